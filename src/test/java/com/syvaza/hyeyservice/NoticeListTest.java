/*
 * Tests for the pushed-notice list and its detail screen. The first test logs in as store1, checks
 * the four notices, and drives a pull-to-refresh with raw touch events. It waits for the adapter
 * object to be replaced, then opens one notice and checks its title, date and text. The second
 * test opens the list without logging in, sees the single placeholder row, and opens the detail
 * for it. title and pull both account for the list's header, reading rows past it and touching it
 * directly.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class NoticeListTest extends StubTest {

    @Test
    public void listShowsNoticesRefreshesOnPullAndOpensTheRenderedDetail() {
        login("store1", "123456");
        PushInfoListActivity screen = openList(PushInfoListActivity.class, R.id.lvpushinfo);
        ListView list = screen.findViewById(R.id.lvpushinfo);
        assertEquals(4, rows(list));
        assertEquals("春节放假安排", title(list, 0));

        // The row count is 4 before and after the refresh, so a finished refresh is detected by
        // the adapter's identity.
        SimpleAdapter before = screen.adapter;
        // A press at the top, a small move, then a 2000-pixel move pull the list down before
        // release, which starts the refresh.
        pull(list, 0, 0, MotionEvent.ACTION_DOWN);
        pull(list, 0, 40, MotionEvent.ACTION_MOVE);
        pull(list, 0, 2000, MotionEvent.ACTION_MOVE);
        pull(list, 0, 2000, MotionEvent.ACTION_UP);
        waitFor(() -> screen.adapter != before);
        assertEquals(4, rows(list));

        list.performItemClick(null, 3, 3); // the third notice, below the pull header
        Intent tap = started(screen);
        // Position 3 is the third notice under the header, and it carries id "2".
        assertEquals("2", tap.getStringExtra("id"));
        PushInfoDetailActivity detail = open(PushInfoDetailActivity.class, tap);
        TextView text = detail.findViewById(R.id.tv_info_pushinfodetail);
        waitFor(() -> text.length() > 0);
        assertEquals("月底对账提醒", ((TextView) detail.findViewById(R.id.tv_title_pushinfodetail)).getText().toString());
        assertEquals(LocalDate.now().minusDays(10).toString(),
                ((TextView) detail.findViewById(R.id.tv_datetime_pushinfodetail)).getText().toString());
        // The text is trimmed before comparison. NoticeTest checks the same notice untrimmed, with
        // a trailing newline.
        assertEquals("请各门店于本月28日前完成对账。\n如有差异请联系财务部。", text.getText().toString().trim());

        detail.findViewById(R.id.btn_return_pushinfodetail).performClick();
        assertTrue(detail.isFinishing());
        screen.findViewById(R.id.btn_return_pushinfo).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListShowsOneRowToPullAgain() {
        PushInfoListActivity screen = openList(PushInfoListActivity.class, R.id.lvpushinfo); // refused: no login
        ListView list = screen.findViewById(R.id.lvpushinfo);
        assertEquals(1, rows(list));
        assertEquals("无数据，下拉刷新", title(list, 0));

        list.performItemClick(null, 1, 1); // its id 0 gets an empty Data
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the detail loads while it opens
        PushInfoDetailActivity detail = open(PushInfoDetailActivity.class, started(screen));
        // The placeholder's detail renders with an empty title.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_title_pushinfodetail)).getText().toString());
    }

    static String title(ListView list, int row) {
        return (String) ((Map<?, ?>) list.getItemAtPosition(row + list.getHeaderViewsCount())).get("title");
    }

    static void pull(ListView list, float x, float y, int action) {
        // The single-pointer event is built at (x, y) and handed straight to the list, then
        // recycled once onTouchEvent returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }
}
