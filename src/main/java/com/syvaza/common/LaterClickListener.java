/*
 * Handles the "later" button of the update dialog: it closes the dialog and finishes the Activity
 * held by the updater, so declining leaves the screen.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
    final UpdateManager updater;

    LaterClickListener(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) updater.context).finish();
    }
}
