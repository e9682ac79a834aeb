/*
 * End-to-end tests of Search13KcbsActivity and Cart13Activity against the backend stub, using list
 * and dialog helpers from KcbsSearchTest. They cover adding search results to this separate cart,
 * editing and deleting its lines, and the pack and stock checks that both screens apply to
 * quantities.
 */
package com.syvaza.hyeyservice;

import static com.syvaza.hyeyservice.KcbsSearchTest.added;
import static com.syvaza.hyeyservice.KcbsSearchTest.column;
import static com.syvaza.hyeyservice.KcbsSearchTest.pressOnRow;
import static com.syvaza.hyeyservice.KcbsSearchTest.refused;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;

public class Cart13Test extends StubTest {

    @Test
    public void jointPurchaseSearchAddsToItsOwnCart() {
        login("saler1", "123456");
        Search13KcbsActivity search = openList(Search13KcbsActivity.class, R.id.lvsearch13kcbs);
        ListView found = search.findViewById(R.id.lvsearch13kcbs);
        // Without filters the search lists 8 rows.
        assertEquals(8, rows(found));
        type(search, R.id.edtypmc_search13kcbs, "头孢");
        type(search, R.id.edtcdmc_search13kcbs, "华北");
        search.findViewById(R.id.btnsearch_search13kcbs).performClick();
        // Filtering by name and manufacturer leaves one row, which is then added with quantity 20.
        waitFor(() -> rows(found) == 1);
        added(found, 0, "20", "已经成功加入购物车！"); // 1302
        search.findViewById(R.id.btn_cart_search13kcbs).performClick();
        assertEquals(Cart13Activity.class.getName(), started(search).getComponent().getClassName());
        Cart13Activity screen = openList(Cart13Activity.class, R.id.lvcart13);
        ListView list = screen.findViewById(R.id.lvcart13);
        assertEquals("[头孢克肟分散片]", column(list, "ypmclong").toString());
        assertEquals("658.60", column(list, "je").get(0));
        ListView cart = openList(CartActivity.class, R.id.lvcart).findViewById(R.id.lvcart);
        assertEquals("[无数据，下拉刷新]", column(cart, "cdmc").toString()); // not in the normal cart
        // The positive button with 30 changes the quantity, and the reloaded list shows 30.
        pressOnRow(list, 0, "30", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "[30]".equals(column(list, "buysl").toString()));
        assertEquals("操作成功！", toast());
        // The neutral button deletes the only line, so the reload shows the placeholder row.
        pressOnRow(list, 0, "", AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> "[无数据，下拉刷新]".equals(column(list, "cdmc").toString()));
        assertEquals("操作成功！", toast());
    }

    @Test
    public void jointPurchaseQuantitiesAreChecked() {
        login("saler1", "123456");
        ListView found = openList(Search13KcbsActivity.class, R.id.lvsearch13kcbs).findViewById(R.id.lvsearch13kcbs);
        pressOnRow(found, 1, "x", AlertDialog.BUTTON_POSITIVE); // 1302: whole packs of 10, stock 60
        assertEquals("请输入数字！", toast());
        // With packs of 10 and stock 60, 15 is refused as not whole packs, 70 is refused as above
        // stock, and 60 is accepted.
        refused(found, 1, AlertDialog.BUTTON_POSITIVE, "15", "采购数量必须为整件！");
        refused(found, 1, AlertDialog.BUTTON_POSITIVE, "70", "采购数量不能大于60！");
        added(found, 1, "60", "已经成功加入购物车！");
        added(found, 0, "99999", "已经成功加入购物车！"); // 1301: stock 充足
        ListView list = openList(Cart13Activity.class, R.id.lvcart13).findViewById(R.id.lvcart13);
        // The cart repeats the same checks on the line added from the search.
        refused(list, 0, AlertDialog.BUTTON_POSITIVE, "15", "采购数量必须为整件！");
        refused(list, 0, AlertDialog.BUTTON_POSITIVE, "70", "采购数量不能大于60！");
    }
}
