/*
 * Polls a notice URL forever on whatever thread runs it and passes each reply to
 * notifier.showPushNotification. Each round rebuilds the URL from lastGetPushInfoId in the
 * user_info preferences and the current LoginActivity.userName and passkey, so values saved in the
 * meantime are used on the next round. It then sleeps ten minutes.
 */
package com.syvaza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvaza.hyeyservice.LoginActivity;
import com.syvaza.hyeyservice.R;

class NoticeLoop implements Runnable {
    final PushNotifier notifier;

    NoticeLoop(PushNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        // The loop has no exit; an interrupt only cuts the current sleep short.
        while (true) {
            SharedPreferences s = notifier.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // 0 is used when no id has been saved.
            int lastid = s.getInt("lastGetPushInfoId", 0);
            notifier.noticeUrl = notifier.context.getString(R.string.GetNoticeDetail_url) + "&lastid=" + lastid
                    + "&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey;
            // When offline, the string "NULL" is passed on, so showPushNotification always
            // receives a string.
            String notice = "NULL";
            // 后台线程不能弹出网络设置对话框，无网络时等下一轮
            NetworkInfo network = ((ConnectivityManager) notifier.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) {
                notice = HttpUtil.fetchText(notifier.noticeUrl, true);
            }
            notifier.showPushNotification(notice);
            try {
                Thread.sleep(600000L); // 每10分钟查询一次
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
