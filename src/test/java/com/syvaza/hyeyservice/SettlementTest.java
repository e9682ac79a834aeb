/*
 * Checks that the settlement screens show the balance, sales and settlement figures in the first
 * row of their list. shows opens a screen, waits for its list to fill, builds row 0 through the
 * adapter and compares the text of each view id with the text at the same index.
 * SettlementActivity and BalanceActivity use the same ids and must show identical values;
 * Settlement18Activity shows three of those values under its own ids.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

public class SettlementTest extends StubTest {

    static void shows(Class<? extends Activity> screen, int listId, int[] ids, String... texts) {
        ListView list = (ListView) openList(screen, listId).findViewById(listId);
        // A fresh row is built by passing no view to reuse, so no layout pass of the list is
        // needed.
        View row = list.getAdapter().getView(0, null, list);
        // ids and texts are paired by index, so texts needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void settlementShowsTheBalanceAndTheLastDaysSales() {
        login("store1", "123456");
        for (Class<? extends Activity> c : new Class[] {SettlementActivity.class, BalanceActivity.class})
            shows(c, R.id.lvbalance, new int[] {R.id.tvmonth_balance, R.id.tvyue_balance, R.id.tvtoday_balance,
                    R.id.tvjiesuan_balance, R.id.tvinfo1_balance, R.id.tvinfo2_balance, R.id.tvinfo3_balance},
                    LocalDate.now().toString(), "1200.00", "155.50", "1493.60", "第一天销售金额（大前）    293.60",
                    "第二天销售金额（前天）    80.10", "第三天销售金额（昨天）    481.10");
        shows(Settlement18Activity.class, R.id.lv_Amount, new int[] {R.id.tv_ye_Amount, R.id.tv_xse_Amount,
                R.id.tv_kjsje_Amount}, "1200.00", "155.50", "1493.60");
    }
}
