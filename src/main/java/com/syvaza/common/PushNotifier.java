/*
 * Starts a background NoticeLoop thread once per process and turns a pushed JSON message into a
 * status-bar notification. showPushNotification strips HTML from the text and reads the first
 * entry of its Data array. It then posts a notification that opens PushInfoListActivity and saves
 * that entry's id in the user_info preferences. start must be called first, because it sets the
 * context that the notification code uses.
 */
package com.syvaza.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvaza.hyeyservice.PushInfoListActivity;
import com.syvaza.hyeyservice.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {

	Context context;
	String noticeUrl;

	public void start(Context context) {
		this.context = context;
		// The shared flag stops later calls from starting a second thread, but the context is
		// still replaced on every call.
		if (!AppGlobals.pushServiceStarted) {
			NoticeLoop nl = new NoticeLoop(this);
			Thread t = new Thread(nl);
			t.start();
			AppGlobals.pushServiceStarted = true;
		}
	}

	public void showPushNotification(String msg) {
		String sTitle = "";
		String sContent = "";
		int infoId = 0;

		// The literal text NULL means there is nothing to show.
		if (!msg.equals("NULL")) {
			msg = msg.replace("&nbsp;", "");
			// Tags are removed before parsing, so a trailing <br/> does not break the JSON; any
			// text between angle brackets inside the JSON values is removed as well.
			Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(msg);
			msg = m.replaceAll("");

			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(msg);
				JSONArray array = jsonObject.getJSONArray("Data");
				if (array.length() > 0) {
					JSONObject obj = (JSONObject) array.opt(0);
					infoId = obj.getInt("id");
					sTitle = obj.getString("title");
					sContent = obj.getString("content");
					// The content is cut to 20 characters for the notification body, while the
					// title is shown in full.
					if (sContent.length() > 20) {
						sContent = sContent.substring(0, 20);
					}

					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					long when = System.currentTimeMillis();
					Notification notification = new Notification(
							R.drawable.ic_launcher, sTitle, when);
					Intent notificationIntent = new Intent(context,
							PushInfoListActivity.class);

					PendingIntent contentIntent = PendingIntent.getActivity(
							context, 0, notificationIntent, 0);

					notification.setLatestEventInfo(context, sTitle, sContent,
							contentIntent);
					// Because the ID is fixed, each new notification replaces the previous one.
					final int HELLO_ID = 0;
					mNotificationManager.notify(HELLO_ID, notification);

					SharedPreferences shared = context.getSharedPreferences(
							"user_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = shared.edit();
					// Records the id of the entry just shown under lastGetPushInfoId.
					edit.putInt("lastGetPushInfoId", infoId);
					edit.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
