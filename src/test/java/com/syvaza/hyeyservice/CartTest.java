/*
 * End-to-end tests of CartActivity against the backend stub, with cart lines seeded through
 * KcbsSearchTest.put. They check line amounts, the detail text for changed prices and short stock,
 * editing and deleting lines, the checks on entered quantities, and the server's refusal message.
 */
package com.syvaza.hyeyservice;

import static com.syvaza.hyeyservice.KcbsSearchTest.column;
import static com.syvaza.hyeyservice.KcbsSearchTest.pressOnRow;
import static com.syvaza.hyeyservice.KcbsSearchTest.put;
import static com.syvaza.hyeyservice.KcbsSearchTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;

public class CartTest extends StubTest {

    @Test
    public void cartShowsItsLinesAndChangesAndDeletesThem() {
        login("saler1", "123456");
        put("1001", 20, "15.00", ""); // added before the price rose to 16.02
        put("1003", 8, "4.70", "");
        put("1003", 8, "4.70", ""); // 16 wanted, 8 in stock
        CartActivity screen = openList(CartActivity.class, R.id.lvcart);
        ListView list = screen.findViewById(R.id.lvcart);
        // 20 × 15.00 = 300.00. The two puts of 1003 merge into one line of 16, so 16 × 4.70 =
        // 75.20.
        assertEquals("[300.00, 75.20]", column(list, "je").toString());
        // The negative button opens the line's detail dialog, whose message notes the changed
        // price and the stock shortfall.
        assertTrue(message(pressOnRow(list, 0, "", AlertDialog.BUTTON_NEGATIVE)).contains("单价：15.00，单价变化，现价16.02\n数量：20\n"));
        assertTrue(message(pressOnRow(list, 1, "", AlertDialog.BUTTON_NEGATIVE)).contains("单价：4.70\n数量：16，库存不足，现库存8\n"));
        pressOnRow(list, 0, "30", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "[30, 16]".equals(column(list, "buysl").toString()));
        assertEquals("操作成功！", toast());
        // After the edit, the line is priced at the current 16.02, so 30 × 16.02 = 480.60.
        assertEquals("480.60", column(list, "je").get(0));
        // Deleting the second line leaves one row, and deleting the last one leaves the
        // placeholder row.
        pressOnRow(list, 1, "", AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> rows(list) == 1);
        assertEquals("操作成功！", toast());
        pressOnRow(list, 0, "", AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> "[无数据，下拉刷新]".equals(column(list, "cdmc").toString()));
        // The search button opens SearchKcbsActivity.
        screen.findViewById(R.id.btn_searchkcbs_cart).performClick();
        assertEquals(SearchKcbsActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void editIsCheckedAndTheServersRefusalShown() {
        login("saler1", "123456");
        put("1002", 10, "40.99", ""); // whole packs of 10, stock 35
        CartActivity screen = openList(CartActivity.class, R.id.lvcart);
        ListView list = screen.findViewById(R.id.lvcart);
        // With packs of 10 and stock 35, 15 fails the whole-pack check and 40 fails the stock
        // check.
        refused(list, 0, AlertDialog.BUTTON_POSITIVE, "15", "采购数量必须为整件！");
        refused(list, 0, AlertDialog.BUTTON_POSITIVE, "40", "采购数量不能大于35！");
        AlertDialog d = pressOnRow(list, 0, "", AlertDialog.BUTTON_NEUTRAL);
        // The placeholder row is recognised by its empty drugid.
        waitFor(() -> rows(list) == 1 && "".equals(column(list, "drugid").get(0)));
        // The adapter is kept, so that a different instance afterwards proves the list was
        // reloaded.
        Object shown = screen.adapter;
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // the same line deleted again
        waitFor(() -> screen.adapter != shown); // reloaded after a refusal too
        assertEquals("购物车中没有该品种", toast());
    }

    /**
     * Reads the dialog's message text through its Robolectric shadow.
     */
    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }
}
