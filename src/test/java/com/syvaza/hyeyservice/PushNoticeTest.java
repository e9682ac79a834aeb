/*
 * Checks the notice poll from login to tap: a login with the poll allowed to start leads to
 * exactly one posted notification with the title and text the backend serves. Tapping it opens
 * PushInfoListActivity, which cancels it. The notification manager's shadow is read before and
 * after opening the list, so the count goes from 1 to 0.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.syvaza.common.AppGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushNoticeTest extends StubTest {

    @Test
    public void loginPostsTheNewNoticeAndItsTapOpensTheListWhichClearsIt() {
        // StubTest's setup sets this flag so that no other test polls; clearing it here lets the
        // login start the poll.
        AppGlobals.pushServiceStarted = false;
        login("store1", "123456");
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager posted =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The poll works off the main thread, so the stored id is the only point the test can wait
        // on.
        waitFor(() -> app.getSharedPreferences("user_info", 0).getInt("lastGetPushInfoId", 0) == 4); // after the post
        assertEquals(1, posted.size());
        Notification notice = posted.getAllNotifications().get(0);
        assertEquals("春节放假安排", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("春节期间配送中心放假7天，请各门店提前备", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The PendingIntent is not fired under Robolectric, so its saved Intent is taken out and
        // the test opens the target screen with it.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(PushInfoListActivity.class.getName(), tap.getComponent().getClassName());
        open(PushInfoListActivity.class, tap);
        assertEquals(0, posted.size());
    }
}
