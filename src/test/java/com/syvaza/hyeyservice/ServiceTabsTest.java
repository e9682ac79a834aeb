/*
 * Shared tab helpers and tests for the TabActivity hosts. startTab launches the current tab's
 * activity by hand from its TabSpec intent. checkTabs clicks each radio button in order, starts
 * that tab and waits for its list to fill, then swipes across the host to check wrap-around at
 * both ends and the minimum swipe distance. list finds a ListView depth-first, and swipe sends a
 * three-event gesture and checks both the tab index and the radio button. SaleTest and StoreTest
 * reuse startTab.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceTabsTest extends StubTest {

    /** Starts the tab's Intent (Robolectric's TabHost does not) and gives the tab a view (else getCurrentView is null). */
    static Activity startTab(TabActivity host) throws Exception {
        TabHost.TabSpec spec = shadowOf(host.getTabHost()).getCurrentTabSpec();
        Intent intent = shadowOf(spec).getContentAsIntent();
        // The class name comes from the intent's component. asSubclass throws at once if the class
        // is not an Activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The content factory returns the started activity's content view, so the TabHost has a
        // view for this tab.
        spec.setContent(tag -> screen.findViewById(android.R.id.content));
        return screen;
    }

    static ListView list(View v) {
        // Descends only into ViewGroups that are not ListViews, because a ListView's children are
        // its rows. The first match in child order wins, and null comes back when no ListView
        // exists.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    static void swipe(TabActivity host, float dx, int tab, int radio) {
        long t = SystemClock.uptimeMillis();
        // Down, a move halfway, and up: the finger travels dx horizontally at a fixed height of
        // 300, all within 20 ms.
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
        // The condition is true at once, so waitFor skips its loop and only idles the main looper
        // once.
        waitFor(() -> true); // runs the tab animations
        assertEquals(tab, host.getTabHost().getCurrentTab());
        assertTrue(((CompoundButton) host.findViewById(radio)).isChecked());
    }

    /** Each radio button picks its tab, whose screen loads; swipes move one tab, wrapping at the ends. */
    static void checkTabs(TabActivity host, int... radios) throws Exception {
        for (int i = 0; i < radios.length; i++) {
            host.findViewById(radios[i]).performClick();
            assertEquals(i, host.getTabHost().getCurrentTab());
            // The click switches the tab but does not start its activity under Robolectric, so
            // startTab runs after every click. The decor view holds the whole window, so any list
            // on the tab is found.
            ListView rows = list(startTab(host).getWindow().getDecorView());
            waitFor(() -> rows(rows) > 0);
        }
        // The swipes use last - 1, so at least two radio buttons are needed; every caller passes
        // two or more.
        int last = radios.length - 1;
        swipe(host, -150, 0, radios[0]); // finger to the left: the next tab, wrapping to the first
        swipe(host, 150, last, radios[last]); // to the right: the previous tab, wrapping to the last
        // From the last tab, a right swipe steps back one. With two tabs this lands on tab 0.
        swipe(host, 150, last - 1, radios[last - 1]);
        swipe(host, 60, last - 1, radios[last - 1]); // under 90 pixels: no change
    }

    @Test
    public void memberServiceTabs() throws Exception {
        login("store1", "123456");
        checkTabs(open(MserviceActivity.class), R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
                R.id.radio_button3, R.id.radio_button4, R.id.radio_button5, R.id.radio_button6, R.id.radio_button7);
    }

    @Test
    public void factoryServiceTabs() throws Exception {
        login("factory1", "123456");
        checkTabs(open(MserviceFactoryActivity.class), R.id.radio_button0f, R.id.radio_button1f,
                R.id.radio_button2f, R.id.radio_button3f);
    }

    @Test
    public void myStoreAndMySalesTabs() throws Exception {
        login("store1", "123456");
        checkTabs(open(MyStoreActivity.class), R.id.radio_mystore_1, R.id.radio_mystore_2);
        checkTabs(open(SellActivity.class), R.id.radio_sell_1, R.id.radio_sell_2);
    }
}
