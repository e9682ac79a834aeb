/*
 * Coordinates the startup check for a newer app version and the launch of the news list.
 * checkVersion starts VersionCheckThread, which fills fileName, updateInfo and loadingImgUrl and
 * sends message 0 or 1 to handler; UpdateHandler then calls loadNewsList or showUpdateDialog on
 * the handler's thread. Confirming leads to showDownloadDialog and ApkDownloadThread, which sets
 * savePath, posts progress as message 2 and sends message 3 to call installApk. The
 * package-private fields are shared state written by those threads and read here, so each must be
 * filled before the step that reads it.
 */
package com.syvaza.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syvaza.hyeyservice.R;

import java.io.File;

public class UpdateManager {
    String loadingImgUrl;
    LinearLayout loadingLayout;
    String fileName;
    String updateInfo;
    Context context;
    /**
     * ApkDownloadThread checks this after each chunk; setting it true stops the copy loop.
     */
    boolean cancelled = false;
    ProgressBar progressBar;
    /**
     * File name in savePath that the download writes and installApk opens.
     */
    String apkName = "ExampleApp.apk";
    String savePath;
    /**
     * Percentage from 0 to 100, written by the download thread and read on message 2.
     */
    int progress;
    Dialog progressDialog;
    // 消息处理
    Handler handler = new UpdateHandler(this);
    /**
     * context must be an Activity whose layout contains layout_loading; that view is looked up
     * once here and later used as the background target for the loading image.
     */
    public UpdateManager(Context context) {
        this.context = context;
        this.loadingLayout = (LinearLayout) ((Activity) context).findViewById(R.id.layout_loading);
    }
    
    /**
     * 显示软件更新对话框
     */
    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage("系统发现新版本，请立即更新！\n" + updateInfo);
        // 更新
        builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
        // 稍后更新
        builder.setNegativeButton(R.string.soft_update_later, new LaterClickListener(this));
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示进度条对话框
     */
    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DownloadCancelListener(this));
        // 显示进度条对话框
        progressDialog = builder.create();
        // The dialog is built and shown before the download starts, so progressBar and
        // progressDialog exist when the thread uses them.
        progressDialog.show();
        // 下载文件
        startDownload();
    }

    private void startDownload() {
        new ApkDownloadThread(this).start();
    }

    /**
     * 安装APK文件
     */
    final void installApk() {
        File apkfile = new File(savePath, apkName);
        // If the file is absent, for example because the download never ran, nothing happens.
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    /* 读取新闻列表 */
    protected void loadNewsList() {
        String url = context.getString(R.string.GetHyNewsList_url);
        // The URL is wrapped in a String[] because FetchContentTask casts its params to String[].
        new FetchContentTask(this).execute(new String[] {
            url
        });
    }

    /*
     * 从服务器获取版本信息并进行比对版本号
     */
    public void checkVersion() {
        new VersionCheckThread(this).start();
    }
}
