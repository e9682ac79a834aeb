/*
 * Downloads the update package on a background thread from updater.fileName into the download
 * folder of external storage, under updater.apkName, and reports progress through the updater's
 * handler. It shares state with UpdateManager: it writes savePath and progress, reads cancelled,
 * and posts message 2 after each read and message 3 at end of stream, which UpdateHandler turns
 * into a progress-bar update and an install. showDownloadDialog must create progressDialog before
 * the thread starts, because run dismisses it at the end whether the copy finished, was cancelled,
 * failed or storage was not mounted.
 */
package com.syvaza.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
    final UpdateManager updater;

    ApkDownloadThread(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            // 判断SD卡能否使用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                // savePath is set only here, and installApk reads it later, so an install works
                // only after this thread has run.
                updater.savePath = sdpath + "download";
                // fileName is the URL that VersionCheckThread copied from the server's FileName
                // field; a malformed value goes to the MalformedURLException catch and nothing is
                // written.
                URL url = new URL(updater.fileName);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();
                File file = new File(updater.savePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }
                // FileOutputStream opens without append, so an earlier file of the same name is
                // overwritten.
                File apkFile = new File(updater.savePath, updater.apkName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    // Running byte total for the percentage below: after 256 full reads of 1024
                    // bytes against a length of 1048576, count is 262144 and progress becomes 25.
                    count += numread;
                    // 计算进度条位置
                    updater.progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    updater.handler.sendEmptyMessage(2);
                    // read returns -1 at end of stream, which ends the loop and sends message 3 to
                    // start the install; a cancel leaves through the while condition instead, so
                    // no message 3 is sent.
                    if (numread <= 0) {
                        // 下载完成
                        updater.handler.sendEmptyMessage(3);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!updater.cancelled);// 点击取消就停止下载.
                fos.close();
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Read and write errors are only printed, so no install message is sent and the dialog
            // below is still dismissed.
            e.printStackTrace();
        }
        // 取消下载对话框显示
        updater.progressDialog.dismiss();
    }
}
