/*
 * Dialog button handler that dismisses the dialog, finishes the activity held in
 * UpdateManager.context, and then marks the update as cancelled.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager updater;

    DownloadCancelListener(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) updater.context).finish();
        updater.cancelled = true;
    }
}
