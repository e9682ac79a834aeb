/*
 * Base for all these tests. Each test runs under Robolectric with a fresh BackendStub on port
 * 18080, reset login statics and the notice poll blocked, and the stub is stopped afterwards. The
 * helpers let a test act as a user: open screens, log in, type, tap rows and dialog buttons,
 * switch the network and read toasts. waitFor is the one sync point between the app's background
 * tasks and the main looper; most helpers then read Robolectric shadows.
 */
package com.syvaza.hyeyservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaza.common.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.BackendStub;

/** Starts the backend stand-in afresh for each test and drives the app's screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
    /**
     * Set anew before every test; a test may stop it and put a new one in its place.
     */
    protected BackendStub stub;

    @Before
    public void startStub() throws Exception {
        stub = BackendStub.start(18080);
        // These fields are static, so an earlier test's login would otherwise carry over into the
        // next one.
        LoginActivity.userName = "";
        LoginActivity.passkey = "";
        MainActivity.launchData = "";
        // the notice poll is started only by the tests that look at it
        AppGlobals.pushServiceStarted = true;
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds, while the app's tasks work in the background. */
    public static void waitFor(BooleanSupplier done) {
        // After 10 seconds the wait throws AssertionError, so a load that never ends fails the
        // test instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the main-thread work the background tasks have posted, such as setting a
            // new adapter. The 20 ms sleep gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs any work posted along with the change
        // before the test's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen and waits until its list shows rows (header and footer views aside). */
    static <T extends Activity> T openList(Class<T> screen, int listId) {
        T activity = open(screen);
        // A list with no adapter counts as 0 rows, so the wait goes on until data arrives.
        waitFor(() -> rows((ListView) activity.findViewById(listId)) > 0);
        return activity;
    }

    static int rows(ListView list) {
        // Positions include the header and footer views, e.g. 52 adapter positions - 1 header - 1
        // footer = 50 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The data of the list's row (0 is the first row, after the pull-to-refresh header). */
    static Map<?, ?> item(ListView list, int row) {
        // The row is shifted past the header views, because list positions count them.
        return (Map<?, ?>) list.getItemAtPosition(row + list.getHeaderViewsCount());
    }

    /** Taps the row and returns the message of the detail dialog it shows. */
    static String details(ListView list, int row) {
        // Passes a null view and id 0. The dialog read is the latest alert dialog, so the click
        // must show its dialog before returning.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        return shadowOf(dialog()).getMessage().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on LoginActivity as a user does and returns the Intent of the menu it opens. */
    public static Intent login(String user, String password) {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edtUserName, user);
        type(screen, R.id.edtpwd, password);
        screen.findViewById(R.id.btnLogin).performClick();
        // The login runs in the background; the wait ends when the screen has started the next
        // activity, and that intent is then popped and returned.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent started(Activity activity) {
        // Pops the next intent: repeated calls return later ones, then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        // The latest alert dialog of the whole test, which may belong to an earlier screen.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button and lets the dialog's handler run it. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The idle runs the handler work the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets mobile and wifi, and the active network, connected or disconnected, as NetworkChecker and NoticeLoop read them. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types get the same state. The active network is set on each pass, so it ends as the
        // wifi entry.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED
                    : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(type, info);
            shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    static String toast() {
        // Idles first, so toasts shown from background task callbacks have appeared before the
        // latest is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
