/*
 * Robolectric tests for the factory sales screen, run against the stub server. They open the
 * screen from the factory menu or straight after login, then press its three day buttons and its
 * search button. After each action they check the list rows, the total text and which button has
 * the highlighted background. The shared helper shows waits for the total before reading the list,
 * because rows and total both change only after a load completes. Reading the rows first could see
 * the previous load's rows.
 */
package com.syvaza.hyeyservice;

import static com.syvaza.hyeyservice.FactoryStoreTest.fromMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;

public class FactorySaleTest extends StubTest {

    /** Waits for the total, then checks the row count, each row's date and which day button is lit. */
    static void shows(FactorySaleActivity screen, String sum, int rows, String date, Button lit) {
        ListView list = screen.findViewById(R.id.lvsalef);
        waitFor(() -> sum.equals(screen.sumText.getText().toString()));
        assertEquals(rows, rows(list));
        // The loop tests date before reading any row, so with a null date no item is fetched at
        // all.
        for (int i = 0; date != null && i < rows; i++) assertEquals(date, item(list, i).get("jzrq"));
        for (Button b : new Button[] {screen.todayButton, screen.yesterdayButton, screen.beforeYesterdayButton})
            assertEquals(b == lit ? R.drawable.sale_btn_hover : R.drawable.sale_btn,
                    shadowOf(b.getBackground()).getCreatedFromResId());
    }

    @Test
    public void factorySalesShowAllDaysTotalAndDetails() {
        // Entry 2 of the factory menu is the sales screen, and fromMenu already asserts that this
        // class is the one started.
        FactorySaleActivity screen = fromMenu("factory1", 2, FactorySaleActivity.class);
        ListView list = screen.findViewById(R.id.lvsalef);
        // The first load is asynchronous, so the fixed counts below are read only after some row
        // has arrived.
        waitFor(() -> rows(list) > 0);
        // The unfiltered first load holds 14 rows totalling 48, which is more than yesterday plus
        // the day before (13 + 9).
        assertEquals(14, rows(list));
        assertEquals("48", screen.sumText.getText().toString());
        // The date is built from LocalDate.now() because the stub stamps this row with the current
        // day.
        assertEquals("品名：阿莫西林胶囊\n产地：华北制药\n规格：0.25g*24粒\n数量：1\n日期：" + LocalDate.now(),
                details(list, 0));
    }

    @Test
    public void dayButtonsFilterByTheirDateAndMoveTheHighlight() {
        login("factory1", "123456");
        FactorySaleActivity screen = openList(FactorySaleActivity.class, R.id.lvsalef);
        // Yesterday narrows the list to 3 rows totalling 13, and the day before to 2 rows
        // totalling 9.
        screen.yesterdayButton.performClick();
        shows(screen, "13", 3, LocalDate.now().minusDays(1).toString(), screen.yesterdayButton);
        screen.beforeYesterdayButton.performClick();
        shows(screen, "9", 2, LocalDate.now().minusDays(2).toString(), screen.beforeYesterdayButton);
        // "today" is day offset 0, which loadSales sends as an empty salesDate: no date filter
        screen.todayButton.performClick();
        shows(screen, "48", 14, null, screen.todayButton);
    }

    @Test
    public void openedOfflineTheButtonsWorkOnceTheNetworkIsBack() {
        login("factory1", "123456");
        // The screen opens while the network is off, and the network returns before any click. A
        // day button alone must then load rows and move the highlight.
        network(false);
        FactorySaleActivity screen = open(FactorySaleActivity.class);
        network(true);
        screen.yesterdayButton.performClick();
        shows(screen, "13", 3, LocalDate.now().minusDays(1).toString(), screen.yesterdayButton);
    }

    @Test
    public void searchIsUpperCasedAndAnEmptyResultShowsThePlaceholderAndZero() throws Exception {
        login("factory1", "123456");
        FactorySaleActivity screen = openList(FactorySaleActivity.class, R.id.lvsalef);
        // Lower-case b is typed, but drugName must hold the GB2312 URL encoding of the upper-case
        // text. This checks both the upper-casing and the encoding at once.
        type(screen, R.id.edt_ypmc_salef, "维生素b");
        screen.searchButton.performClick();
        waitFor(() -> "8".equals(screen.sumText.getText().toString()));
        assertEquals(2, rows(screen.findViewById(R.id.lvsalef)));
        assertEquals(URLEncoder.encode("维生素B", "gb2312"), screen.drugName);

        // A search with no match gives a total of 0 and a single placeholder row whose cdmc field
        // carries the pull-to-refresh hint.
        type(screen, R.id.edt_ypmc_salef, "无此药");
        screen.searchButton.performClick();
        waitFor(() -> "0".equals(screen.sumText.getText().toString()));
        ListView list = screen.findViewById(R.id.lvsalef);
        assertEquals(1, rows(list));
        assertEquals("无数据，下拉刷新", item(list, 0).get("cdmc"));
    }
}
