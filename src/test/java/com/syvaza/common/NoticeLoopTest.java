/*
 * Robolectric tests that run NoticeLoop on its own thread with a PushNotifier against the backend
 * stub. One test checks that a notice is posted once and that the stored last id moves past it.
 * The other checks that the thread survives a stopped server and a lost network. Both treat the
 * loop as idle once its stack shows a sleep frame while it is in TIMED_WAITING.
 */
package com.syvaza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.syvaza.hyeyservice.StubTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.BackendStub;

public class NoticeLoopTest extends StubTest {

    @Test
    public void aNoticeIsPostedOnceThenThePollAsksPastIt() throws Exception {
        login("saler1", "123456");

        Context app = RuntimeEnvironment.getApplication();
        // Seeding the stored id with 3 makes the first request carry lastid=3. Posting that notice
        // then stores 4.
        app.getSharedPreferences("user_info", 0).edit().putInt("lastGetPushInfoId", 3).commit();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager posted = shadowOf(manager);
        PushNotifier notifier = new PushNotifier();
        notifier.context = app;
        Thread poll = new Thread(new NoticeLoop(notifier));
        poll.start();
        // Waits for exactly one posted notification and for the loop to be asleep again, so the
        // URL and stored id checked next come from that finished round.
        waitFor(() -> posted.size() == 1 && sleeping(poll));
        assertTrue(notifier.noticeUrl.contains("&lastid=3&"));
        assertEquals(4, app.getSharedPreferences("user_info", 0).getInt("lastGetPushInfoId", 0));

        // Clearing the notifications means the count after the second round shows only new posts,
        // and 0 means nothing was posted again.
        manager.cancelAll();
        poll.interrupt(); // the next poll, without waiting 10 minutes
        waitFor(() -> notifier.noticeUrl.contains("&lastid=4&") && sleeping(poll));
        assertEquals(0, posted.size());
    }

    @Test
    public void withTheServerDownOrOfflineThePollWaitsForTheNextRound() {
        // The stub is restarted at the end, so later tests find the backend running again.
        stub.stop();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(pollSurvives(app));

        network(false);
        assertTrue(pollSurvives(app));
        stub = BackendStub.start(18080);
    }

    static boolean pollSurvives(Context app) {
        PushNotifier notifier = new PushNotifier();
        notifier.context = app;
        Thread poll = new Thread(new NoticeLoop(notifier));
        poll.start();
        // Returns once the thread sleeps or ends. isAlive is then true only if the failed request
        // did not end the loop.
        waitFor(() -> sleeping(poll) || !poll.isAlive());
        return poll.isAlive();
    }

    static boolean sleeping(Thread t) {
        // A sleep frame alone is not enough: the thread must also be in TIMED_WAITING for this to
        // return true.
        for (StackTraceElement frame : t.getStackTrace())
            if (frame.getMethodName().startsWith("sleep")) return t.getState() == Thread.State.TIMED_WAITING;
        return false;
    }
}
