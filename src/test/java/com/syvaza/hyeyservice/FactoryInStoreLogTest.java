/*
 * End-to-end tests of FactoryInStoreLogActivity against the backend stub. One checks the rows for
 * factory1, including one return and the detail text of a row. The other checks that scrolling to
 * the end of factory2's 50-row first page loads its one remaining entry.
 */
package com.syvaza.hyeyservice;

import static com.syvaza.hyeyservice.FactoryStoreTest.fromMenu;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.syvaza.common.RefMoreListView;

import org.junit.Test;

import java.time.LocalDate;

public class FactoryInStoreLogTest extends StubTest {

    @Test
    public void factoryInStoreLogShowsReceiptsReturnsAndDetails() {
        // The screen is opened through FactoryStoreTest.fromMenu for factory1.
        FactoryInStoreLogActivity screen = fromMenu("factory1", 1, FactoryInStoreLogActivity.class);
        ListView list = screen.findViewById(R.id.lvinstorelogf);
        waitFor(() -> rows(list) > 0);
        assertEquals(12, rows(list));
        int returns = 0;
        // Counts rows whose type is 退货, and exactly one of the 12 is such a return.
        for (int i = 0; i < rows(list); i++) returns += "退货".equals(item(list, i).get("type")) ? 1 : 0;
        assertEquals(1, returns);
        // Dates are relative to today. The first row is two days back, and month holds the
        // yyyy-MM-dd text without its first five characters, leaving MM-dd.
        String day = LocalDate.now().minusDays(2).toString();
        assertEquals(day.substring(5), item(list, 0).get("month"));
        assertEquals("日期：" + day + "\n类别：入库\n品名：头孢氨苄胶囊\n产地：华北制药\n规格：0.125g*24粒\n批号：B230714\n数量：21",
                details(list, 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        login("factory2", "123456");
        FactoryInStoreLogActivity screen = openList(FactoryInStoreLogActivity.class, R.id.lvinstorelogf);
        RefMoreListView list = screen.findViewById(R.id.lvinstorelogf);
        assertEquals(50, rows(list));
        FactoryStoreTest.scrollToEnd(list);
        // 50 rows on the first page plus 1 more after scrolling means factory2 has 51 entries.
        assertEquals(51, rows(list));
    }
}
