package com.syvaza.common;

import android.content.SharedPreferences;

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
            NetworkChecker checker = new NetworkChecker();
            if (checker.isNetworkAvailable(n.context)) {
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
