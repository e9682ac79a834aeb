/*
 * Covers the stock screens under MyStoreActivity: the stock value and near-expiry marking, name
 * search, paging with a load-more footer, the monthly stock tab and the receipts log. It also
 * holds the text, reload and stock helpers that SaleTest and StartTest reuse. reload keeps the
 * current adapter, runs the click and waits for a different adapter object.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

public class StoreTest extends StubTest {

    /**
     * Reads the text of a TextView by id; the cast fails if the id names any other view.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The adapter is compared by identity, so the wait ends even when the new data matches the
     * old. A screen that only refilled its adapter would time out after 10 seconds.
     */
    static void reload(ListView list, Runnable click) {
        Object before = list.getAdapter();
        click.run();
        waitFor(() -> list.getAdapter() != before);
    }

    /**
     * Logs in, starts MyStoreActivity's first tab by hand, and returns it once its first page is
     * shown.
     */
    static StoreActivity stock() throws Exception {
        login("store1", "123456");
        StoreActivity screen = (StoreActivity) ServiceTabsTest.startTab(open(MyStoreActivity.class));
        waitFor(() -> rows(screen.listView) > 0);
        return screen;
    }

    @Test
    public void stockShowsItsValueMarksNearExpiryAndSearchesByName() throws Exception {
        StoreActivity screen = stock();
        assertEquals("51239.43", text(screen, R.id.tv_je_store));
        // the stand-in's first row expires in 170 days, its second in 500
        for (int i = 0; i < 2; i++)
            assertEquals(screen.getColor(i == 0 ? R.color.black_overlay : R.color.white),
                    ((ColorDrawable) screen.adapter.getView(i, null, screen.listView).getBackground()).getColor());

        type(screen, R.id.edt_ypmc_store, "阿莫");
        reload(screen.listView, () -> screen.searchButton.performClick());
        assertEquals(3, rows(screen.listView));
        assertEquals("1656.13", text(screen, R.id.tv_je_store));
        // Every result's full name starts with the typed prefix extended.
        for (int i = 0; i < 3; i++) assertTrue(item(screen.listView, i).get("ypmclong").toString().startsWith("阿莫西林"));
        assertTrue(details(screen.listView, 0).startsWith("品名：阿莫西林"));
    }

    @Test
    public void fullPagesOfferMoreUntilAShortPage() throws Exception {
        StoreActivity screen = stock();
        // A full first page of 50 rows shows the load-more footer.
        assertEquals(50, rows(screen.listView));
        assertEquals(1, screen.listView.getFooterViewsCount());
        screen.onLoadMore(); // what the list calls when scrolled to its footer
        // The second page adds only 6 rows, fewer than a full page, so the footer is removed: 50 +
        // 6 = 56.
        waitFor(() -> rows(screen.listView) == 56);
        assertEquals(0, screen.listView.getFooterViewsCount());
        type(screen, R.id.edt_ypmc_store, "阿莫"); // a search after page 2 starts at page 1
        reload(screen.listView, () -> screen.searchButton.performClick());
        assertEquals(3, rows(screen.listView));
    }

    @Test
    public void stockByMonthShowsItsTotalAndDetails() throws Exception {
        login("store1", "123456");
        MyStoreActivity host = open(MyStoreActivity.class);
        host.tab1Button.performClick();
        StoreMonthActivity screen = (StoreMonthActivity) ServiceTabsTest.startTab(host);
        waitFor(() -> rows(screen.listView) > 0);
        assertEquals("45749.70", text(screen, R.id.tv_je_monthstore));
        assertTrue(details(screen.listView, 0).startsWith("月份：" + LocalDate.now().toString().substring(0, 7) + "\n品名："));
    }

    @Test
    public void inStoreLogTellsReceiptsFromReturns() {
        login("store1", "123456");
        InStoreLogActivity screen = openList(InStoreLogActivity.class, R.id.lvinstorelog);
        ListView list = screen.refreshList;
        assertEquals(15, rows(list));
        // 15 rows do not fill a page, so no load-more footer is added.
        assertEquals(0, list.getFooterViewsCount());
        int returns = 0;
        // Counts the rows whose type field is the return label; the rest carry the receipt label.
        for (int i = 0; i < 15; i++) if (item(list, i).get("type").equals("退货")) returns++;
        assertEquals(2, returns); // th00006 and th00012; the other DJH start with "rk"
        assertEquals("入库", item(list, 0).get("type")); // rk00007, yesterday
        assertTrue(details(list, 1).contains("类别：退货\n品名：")); // th00006
    }
}
