/*
 * Compares the installed version code with the server's on a background thread and tells the UI
 * which way to go. It fetches the version URL, URL-decodes the reply as GB2312 and parses it as
 * JSON. It copies FileName, UpdateInfo and LoadingImg into the updater and starts loading the
 * splash image if there is one. It then sends message 1 if the server's version is newer, or 0 to
 * go straight to the news list.
 */
package com.syvaza.common;

import android.content.pm.PackageManager;

import com.syvaza.hyeyservice.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckThread extends Thread {
    final UpdateManager updater;

    VersionCheckThread(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            // If this package name is not found, no message is sent, so neither the update dialog
            // nor the news list starts.
            int versionCode = updater.context.getPackageManager().getPackageInfo("com.syvaza.hyeyservice", 0).versionCode;
            String packageInfo = HttpUtil.fetchText(updater.context.getString(R.string.version_url), false);
            try {
                // If decoding fails, the raw text is parsed as it is.
                packageInfo = URLDecoder.decode(packageInfo, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(packageInfo);
                // Version must be a JSON string of digits.
                int serverCode = Integer.parseInt(jsonObject.getString("Version"));
                updater.fileName = jsonObject.getString("FileName");
                updater.updateInfo = jsonObject.getString("UpdateInfo");
                updater.loadingImgUrl = jsonObject.getString("LoadingImg");
                
                // An empty LoadingImg skips the image load.
                if (updater.loadingImgUrl.length() > 0) {
                    ImageLoadTask loadImgTask = new ImageLoadTask();
                    loadImgTask.setBackgroundTarget(updater.loadingLayout, updater.context);
                    loadImgTask.execute(new String[] {
                        updater.loadingImgUrl
                    });
                }

                // 版本判断
                if ( serverCode > versionCode ) {
                    // For example, installed 12 and server 13 sends 1 and shows the update dialog;
                    // an equal or lower server version sends 0.
                    updater.handler.sendEmptyMessage(1);
                } else {
                    updater.handler.sendEmptyMessage(0); // 启动新闻列表
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // getString throws JSONException for a missing key too, so a reply without any of
                // the four keys also falls back to the news list.
                updater.handler.sendEmptyMessage(0); // 版本信息有误时照常启动新闻列表
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
