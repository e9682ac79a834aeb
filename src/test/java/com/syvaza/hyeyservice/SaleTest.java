/*
 * Drives the sales screens under SellActivity's tabs: the daily list's total, name search and
 * empty result, the three day buttons with their highlight, and the monthly summary tab with its
 * amount and fee totals. sales() logs in, starts the first tab by hand and waits for its first
 * rows. StoreTest.reload is the sync point after each click: it waits until the list holds a new
 * adapter, so the assertions read the reloaded data. The counts and sums are those BackendStub
 * serves.
 */
package com.syvaza.hyeyservice;

import static com.syvaza.hyeyservice.StoreTest.reload;
import static com.syvaza.hyeyservice.StoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;

public class SaleTest extends StubTest {

    /**
     * Returns the first tab's screen only after its first load. startTab is needed because the
     * host TabActivity does not start its tab content under Robolectric.
     */
    static SaleActivity sales() throws Exception {
        login("store1", "123456");
        SaleActivity screen = (SaleActivity) ServiceTabsTest.startTab(open(SellActivity.class));
        waitFor(() -> rows(screen.listView) > 0);
        return screen;
    }

    @Test
    public void salesShowAllDaysWithTheirTotalSearchAndDetails() throws Exception {
        SaleActivity screen = sales();
        assertEquals(30, rows(screen.listView));
        assertEquals("2676.20", text(screen, R.id.tv_sum_sale));
        type(screen, R.id.edt_ypmc_sale, "阿莫西林胶囊");
        // A search may leave the row count unchanged, so reload waits on a new adapter object
        // rather than on the count.
        reload(screen.listView, () -> screen.searchButton.performClick());
        assertEquals(3, rows(screen.listView));
        assertEquals("86.40", text(screen, R.id.tv_sum_sale));
        assertTrue(details(screen.listView, 0).matches("(?s)品名：阿莫西林胶囊\n.*票号：XS000.*"));
        type(screen, R.id.edt_ypmc_sale, "无此药品");
        reload(screen.listView, () -> screen.searchButton.performClick());
        // An empty result still gives one row, holding a placeholder text in cdmc, so rows() would
        // be 1 here; the test reads the item instead.
        assertEquals("无数据，下拉刷新", item(screen.listView, 0).get("cdmc"));
        assertEquals("0.00", text(screen, R.id.tv_sum_sale));
    }

    /** Clicks a day button; checks the rows' dates (null: any), the total and the highlight. */
    static void day(SaleActivity screen, Button button, int rows, String date, String total) {
        reload(screen.listView, () -> button.performClick());
        assertEquals(rows, rows(screen.listView));
        // With date null the loop does not run, so only the count and the total are checked.
        for (int i = 0; date != null && i < rows; i++) assertEquals(date, item(screen.listView, i).get("jzrq"));
        assertEquals(total, text(screen, R.id.tv_sum_sale));
        // Exactly one of the three buttons may carry the hover drawable, and it must be the
        // clicked one; the others keep the plain one.
        for (Button b : new Button[] {screen.todayButton, screen.yesterdayButton, screen.beforeYesterdayButton})
            assertEquals(b == button ? R.drawable.sale_btn_hover : R.drawable.sale_btn,
                    shadowOf(b.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dayButtonsFilterByTheirDay() throws Exception {
        SaleActivity screen = sales();
        // Each call clicks a button and waits for its reload, so the three checks run one after
        // another on the same screen.
        day(screen, screen.yesterdayButton, 4, LocalDate.now().minusDays(1).toString(), "481.10");
        // day offset 0, which SaleActivity.loadSales defines as no date filter
        day(screen, screen.todayButton, 30, null, "2676.20");
        day(screen, screen.beforeYesterdayButton, 3, LocalDate.now().minusDays(2).toString(), "80.10");
    }

    @Test
    public void salesByMonthShowAmountAndFeeTotalsAndDetails() throws Exception {
        login("store1", "123456");
        SellActivity host = open(SellActivity.class);
        host.sumRadio.performClick();
        SaleSumActivity screen = (SaleSumActivity) ServiceTabsTest.startTab(host);
        waitFor(() -> rows(screen.listView) > 0);
        assertEquals("2676.20", text(screen, R.id.tv_jehj_salesum));
        BigDecimal fees = BigDecimal.ZERO; // ZFY: the sum of the rows' FYHJ
        // The sum is built from the rows' strings as BigDecimal. When every fyhj has two decimals
        // the scale stays 2, so toPlainString gives a text such as "12.30" to compare with the
        // label, not the 12.3 a double would print.
        for (int i = 0; i < rows(screen.listView); i++) fees = fees.add(new BigDecimal((String) item(screen.listView, i).get("fyhj")));
        assertEquals(fees.toPlainString(), text(screen, R.id.tv_fyhj_salesum));
        // The first row is the current month, written as the yyyy-MM prefix of LocalDate's ISO
        // text.
        assertTrue(details(screen.listView, 0).matches("(?s)月份：" + LocalDate.now().toString().substring(0, 7) + "\n.*费用合计：.*"));
    }
}
