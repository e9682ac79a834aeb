package com.syvaza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvaza.hyeyservice.LoginActivity;
import com.syvaza.hyeyservice.R;

class NoticeLoop implements Runnable {
    final PushNotifier n;

    NoticeLoop(PushNotifier notifier) {
        n = notifier;
    }

    @Override
    public void run() {
        while (true) {
            SharedPreferences s = n.context.getSharedPreferences("user_info", 0);
            int lastid = s.getInt("lastGetPushInfoId", 0);
            n.pendingMessage = n.context.getString(R.string.GetNoticeDetail_url) + "&lastid=" + lastid
                    + "&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey;
            String notice = "NULL";
            // 后台线程不能弹出网络设置对话框，无网络时等下一轮
            NetworkInfo network = ((ConnectivityManager) n.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) {
                notice = HttpUtil.fetchText(n.pendingMessage, true);
            }
            n.showPushNotification(notice);
            try {
                Thread.sleep(600000L); // 每10分钟查询一次
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
