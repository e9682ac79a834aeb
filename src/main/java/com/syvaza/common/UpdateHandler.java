/*
 * Runs UpdateManager steps on the thread whose Looper it was created on, chosen by message code: 0
 * loads the news list, 1 shows the update dialog, 2 moves the progress bar, and 3 installs the
 * APK.
 */
package com.syvaza.common;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager updater;

    UpdateHandler(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                updater.loadNewsList();
                break;
            // 显示更新对话框
            case 1:
                updater.showUpdateDialog();
                break;
            case 2:
                // progressBar is set in showDownloadDialog before the download thread starts, so
                // it exists by the time message 2 arrives.
                updater.progressBar.setProgress(updater.progress);
                break;
            case 3:
                updater.installApk();
                break;
            default:
                break;
        }
    }
}
