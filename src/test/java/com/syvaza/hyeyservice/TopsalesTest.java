/*
 * Checks the top sales screen, opened without a login. It ranks by quantity, then by money, and
 * the highlight moves to the money button. Its two other buttons leave for the news and drug
 * search screens. The second test opens the screen offline, clicks money once the network is back,
 * and asks for a second page that adds nothing.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class TopsalesTest extends StubTest {

    /**
     * Drawables from the same resource share one ConstantState, so comparing them tells which
     * drawable the button shows.
     */
    static boolean shows(View button, int drawable) {
        return button.getBackground().getConstantState()
                == button.getContext().getDrawable(drawable).getConstantState();
    }

    @Test
    public void topSalesByQuantityThenByMoneyAndTheOtherScreens() {
        TopsalesActivity top = openList(TopsalesActivity.class, R.id.lvtopsales);
        ListView list = top.findViewById(R.id.lvtopsales);
        assertEquals(30, rows(list)); // the drugs sold, fewer than 100
        assertEquals("蒲地蓝消炎口服液", NewsTest.cell(list, 1, "ypmc"));
        assertEquals("14", NewsTest.cell(list, 1, "xj"));

        View number = top.findViewById(R.id.btnnumber_topsales), money = top.findViewById(R.id.btnmoney_topsales);
        money.performClick();
        // The money click reloads in the background, so the test waits for row 1's name to change.
        waitFor(() -> NewsTest.cell(list, 1, "ypmc").equals("阿司匹林肠溶片"));
        assertEquals("345.00", NewsTest.cell(list, 1, "xj"));
        assertTrue(shows(money, R.drawable.sale_btn_hover) && shows(number, R.drawable.sale_btn));

        top.findViewById(R.id.btn_news_topsales).performClick();
        assertEquals(MainActivity.class.getName(), started(top).getComponent().getClassName());
        // The drug search button starts SearchDrugPubActivity and also finishes this screen.
        top.findViewById(R.id.btn_searchdrugs_topsales).performClick();
        assertEquals(SearchDrugPubActivity.class.getName(), started(top).getComponent().getClassName());
        assertTrue(top.isFinishing());
    }

    @Test
    public void openedOfflineTheButtonsWorkOnceOnlineAndLoadMoreAsksTheNextPage() {
        network(false);
        // Opened offline the screen loads nothing. The network is back before the click, so the
        // money button loads the 30 rows.
        TopsalesActivity top = open(TopsalesActivity.class);
        network(true);
        top.btnMoney.performClick();
        ListView list = top.findViewById(R.id.lvtopsales);
        waitFor(() -> rows(list) == 30);
        boolean[] changed = {false};
        // The observer's flag shows that the load-more response reached the adapter, even though
        // the row count stays 30.
        top.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changed[0] = true; }
        });
        top.onLoadMore(); // what the list calls at its footer
        waitFor(() -> changed[0]);
        assertEquals(30, rows(list)); // page 2 is empty: page 1 is not added again
    }
}
