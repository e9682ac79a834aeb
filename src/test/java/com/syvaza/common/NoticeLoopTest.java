package com.syvaza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.syvaza.hyeyservice.LoginActivity;
import com.syvaza.hyeyservice.R;
import com.syvaza.hyeyservice.StubTest;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class NoticeLoopTest extends StubTest {

    @Test
    public void aNoticeIsPostedOnceThenThePollAsksPastIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("saler1");
        ((EditText) login.findViewById(R.id.edtpwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> !LoginActivity.passkey.isEmpty());

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info", 0).edit().putInt("lastGetPushInfoId", 3).commit();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager posted = shadowOf(manager);
        PushNotifier notifier = new PushNotifier();
        notifier.context = app;
        Thread poll = new Thread(new NoticeLoop(notifier));
        poll.start();
        until(() -> posted.size() == 1 && sleeping(poll));
        assertTrue(notifier.pendingMessage.contains("&lastid=3&"));
        assertEquals(4, app.getSharedPreferences("user_info", 0).getInt("lastGetPushInfoId", 0));

        manager.cancelAll();
        poll.interrupt(); // the next poll, without waiting 10 minutes
        until(() -> notifier.pendingMessage.contains("&lastid=4&") && sleeping(poll));
        assertEquals(0, posted.size());
    }

    static boolean sleeping(Thread t) {
        for (StackTraceElement frame : t.getStackTrace())
            if (frame.getMethodName().startsWith("sleep")) return t.getState() == Thread.State.TIMED_WAITING;
        return false;
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
