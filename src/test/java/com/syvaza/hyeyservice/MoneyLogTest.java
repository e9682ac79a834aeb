/*
 * Checks the remittance log in both of its screens, MoneyLogActivityNew and MoneyLogActivity, with
 * identical expectations for store1. Each shows six rows, with the first row's month as
 * yesterday's month and day. The first row's detail text names the settlement unit and ends with
 * the amount, and no paging footer appears.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

import java.time.LocalDate;

public class MoneyLogTest extends StubTest {

    @Test
    public void remittancesListAndShowDetails() {
        login("store1", "123456");
        for (Class<? extends Activity> c : new Class[] {MoneyLogActivityNew.class, MoneyLogActivity.class}) {
            Activity screen = openList(c, R.id.lvgetmoneylog);
            ListView list = (ListView) screen.findViewById(R.id.lvgetmoneylog);
            assertEquals(6, rows(list));
            // substring(5) drops the year and dash from the ISO date, turning yyyy-MM-dd into
            // MM-dd.
            assertEquals(LocalDate.now().minusDays(1).toString().substring(5), item(list, 0).get("month"));
            String shown = details(list, 0);
            // Passing the shown text as the failure message prints the whole detail when either
            // part is missing.
            assertTrue(shown, shown.contains("结算单位：示例医药股份有限公司\n") && shown.endsWith("委托人：赵敏\n金额：823.54"));
            assertEquals(0, list.getFooterViewsCount()); // one short page: nothing more to load
        }
    }
}
