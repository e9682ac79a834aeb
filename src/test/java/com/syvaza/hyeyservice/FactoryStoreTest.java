/*
 * Tests for the factory stock screen, plus two helpers that other test classes reuse. fromMenu
 * logs in, opens the factory menu, taps one grid entry and opens whatever screen that tap started.
 * scrollToEnd imitates a user reaching the bottom of a paged list. The tests cover the first
 * page's count, total and row details, upper-cased GB2312-encoded search, the empty-result
 * placeholder, and the appending of a second page.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.syvaza.common.RefMoreListView;

import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;

public class FactoryStoreTest extends StubTest {

    /** Logs in, opens the factory menu and taps its entry at position; returns the screen it opened. */
    static <T extends Activity> T fromMenu(String user, int position, Class<T> screen) {
        // The intent login returns is the one that starts the user's menu, so the menu opens
        // exactly as after a real login.
        MserviceFactoryActivityNew menu = open(MserviceFactoryActivityNew.class, login(user, "123456"));
        ((GridView) menu.findViewById(R.id.gv_menumain)).performItemClick(null, position, position);
        Intent intent = started(menu);
        // Checking the class before opening gives a clear failure when a menu position points at a
        // different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Scrolls the list to its end, as a user does, and waits for the next page to add rows. */
    static void scrollToEnd(RefMoreListView list) {
        int before = rows(list);
        // Passing first visible 0 and a visible count equal to the total reports every row as
        // shown, i.e. the end is reached. The idle state that follows ends the scroll as a user's
        // fling would.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waiting for any growth rather than a fixed count lets the caller assert the exact number
        // afterwards.
        waitFor(() -> rows(list) > before);
    }

    @Test
    public void factoryStockShowsRowsTotalAndDetails() {
        FactoryStoreActivity screen = fromMenu("factory1", 0, FactoryStoreActivity.class);
        ListView list = screen.findViewById(R.id.lvstoref);
        waitFor(() -> rows(list) > 0);
        // factory1's stock holds 15 rows totalling 898, and row 0's details end with today's date.
        assertEquals(15, rows(list));
        assertEquals("898", screen.totalText.getText().toString());
        assertEquals("品名：维生素B1片\n产地：华北制药\n规格：10mg*100片\n批号：B241117\n数量：52\n包装：10\n日期："
                + LocalDate.now(), details(list, 0));
    }

    @Test
    public void searchIsUpperCasedAndAnEmptyResultShowsThePlaceholderRow() throws Exception {
        login("factory1", "123456");
        FactoryStoreActivity screen = openList(FactoryStoreActivity.class, R.id.lvstoref);
        ListView list = screen.findViewById(R.id.lvstoref);
        type(screen, R.id.edt_ypmc_storef, "维生素c");
        screen.searchButton.performClick();
        waitFor(() -> "87".equals(screen.totalText.getText().toString()));
        assertEquals(2, rows(list));
        assertEquals(URLEncoder.encode("维生素C", "gb2312"), screen.drugName);

        type(screen, R.id.edt_ypmc_storef, "无此药");
        screen.searchButton.performClick();
        // The total is not checked here, so the wait is on the placeholder row itself.
        waitFor(() -> "无数据，下拉刷新".equals(item(list, 0).get("cdmc")));
        assertEquals(1, rows(list));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // factory2 has 51 stock rows. The first page shows 50, and the end-of-list scroll brings
        // in the remaining 1.
        login("factory2", "123456");
        FactoryStoreActivity screen = openList(FactoryStoreActivity.class, R.id.lvstoref);
        RefMoreListView list = screen.findViewById(R.id.lvstoref);
        assertEquals(50, rows(list));
        scrollToEnd(list);
        assertEquals(51, rows(list));
    }
}
