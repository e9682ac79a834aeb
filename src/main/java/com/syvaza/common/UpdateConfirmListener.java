/*
 * Handles the confirm button of the update dialog: it closes the dialog and calls
 * showDownloadDialog, which shows the progress dialog and starts the download thread.
 */
package com.syvaza.common;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager updater;

    UpdateConfirmListener(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.showDownloadDialog();
    }
}
