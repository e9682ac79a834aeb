/*
 * Tests for the drug search screen used by sales staff. They cover searching by name and maker,
 * the quantity dialog's checks, and adding items to the cart. pressOnRow taps a row, fills the
 * dialog's EditText and presses a button. refused and added build on pressOnRow to check the toast
 * and whether the dialog stays open. column collects one key from every data row, and put adds to
 * the cart directly through the addcart URL using the static userName and passkey held on
 * LoginActivity.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaza.common.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KcbsSearchTest extends StubTest {

    @Test
    public void searchByNameAndMakerThenAddToCart() throws Exception {
        login("saler1", "123456");
        SearchKcbsActivity screen = open(SearchKcbsActivity.class);
        ListView list = screen.findViewById(R.id.lvsearchkcbs);
        waitFor(() -> rows(list) > 0); // the unfiltered first page loads at once
        // Both name and maker filters are set before the search, so only capsules from that maker
        // remain: two rows, in the order asserted.
        type(screen, R.id.edtypmc_searchkcbs, "胶囊");
        type(screen, R.id.edtcdmc_searchkcbs, "华北");
        StoreTest.reload(list, () -> screen.findViewById(R.id.btnsearch_searchkcbs).performClick());
        assertEquals("[阿莫西林胶囊, 头孢氨苄胶囊]", column(list, "ypmclong").toString());
        // Quantity 20 is confirmed on row 0, and the dialog's message must name the drug and its
        // maker.
        AlertDialog d = pressOnRow(list, 0, "20", AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(d).getMessage().toString().contains("品名：阿莫西林胶囊\n产地：华北制药"));
        waitFor(() -> "已经成功加入购物车！".equals(toast()));
        screen.findViewById(R.id.btn_cart_searchkcbs).performClick();
        assertEquals(CartActivity.class.getName(), started(screen).getComponent().getClassName());
        // The new cart screen's buysl column holds just the 20 added above.
        ListView cart = openList(CartActivity.class, R.id.lvcart).findViewById(R.id.lvcart);
        assertEquals("[20]", column(cart, "buysl").toString());
    }

    @Test
    public void quantityMustBeANumberWholePacksAndInStock() {
        login("saler1", "123456");
        SearchKcbsActivity screen = open(SearchKcbsActivity.class);
        ListView list = screen.findViewById(R.id.lvsearchkcbs);
        screen.findViewById(R.id.btnsearch_searchkcbs).performClick();
        waitFor(() -> rows(list) > 0);
        pressOnRow(list, 1, "x", AlertDialog.BUTTON_POSITIVE); // 1002: whole packs of 10, stock 35
        // Non-digits are refused before any pack or stock rule applies.
        assertEquals("请输入数字！", toast());
        // 15 is not a multiple of the pack of 10. 40 is whole packs but exceeds the stock of 35,
        // and the message names that stock.
        refused(list, 1, AlertDialog.BUTTON_POSITIVE, "15", "采购数量必须为整件！");
        refused(list, 1, AlertDialog.BUTTON_POSITIVE, "40", "采购数量不能大于35！");
        added(list, 2, "8", "已经成功加入购物车！"); // 1003: stock 8, sold in units
        added(list, 0, "99999", "已经成功加入购物车！"); // 1001: stock 充足
        // A stale passkey makes the add fail on the server side. It is set last so that the
        // earlier adds use the real one.
        LoginActivity.passkey = "stale";
        added(list, 1, "30", "加入购物车失败！");
    }

    /** Taps the row, types the quantity into its dialog and presses the button. */
    static AlertDialog pressOnRow(ListView list, int row, String quantity, int button) {
        // Clearing earlier toasts keeps an old message from satisfying the check that follows.
        ShadowToast.reset();
        // Header views shift adapter positions, so the data row index is offset by the header
        // count.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText(quantity);
        d.getButton(button).performClick();
        return d;
    }

    static void refused(ListView list, int row, int button, String quantity, String message) {
        AlertDialog d = pressOnRow(list, row, quantity, button);
        assertEquals(message, toast());
        // A refused quantity leaves the dialog showing so that the user can correct it.
        assertTrue(d.isShowing());
    }

    static void added(ListView list, int row, String quantity, String message) {
        pressOnRow(list, row, quantity, AlertDialog.BUTTON_POSITIVE);
        // Adding is asynchronous, so this waits for the toast, whereas refused reads its toast at
        // once because validation happens on the click.
        waitFor(() -> message.equals(toast()));
    }

    static List<Object> column(ListView list, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < rows(list); i++)
            values.add(((Map<?, ?>) list.getItemAtPosition(i + list.getHeaderViewsCount())).get(key));
        return values;
    }

    /** Puts a drug into the logged-in user's cart straight through addcart (extra: "&orderType=1"). */
    static void put(String id, int quantity, String price, String extra) {
        // quantity and price are appended unencoded, and extra goes in raw, so it must begin with
        // an ampersand.
        HttpUtil.fetchText(RuntimeEnvironment.getApplication().getString(R.string.addcart_url) + "&drugid=" + id
                + "&sl=" + quantity + "&dj=" + price + extra + "&userName=" + LoginActivity.userName
                + "&passkey=" + LoginActivity.passkey, true);
    }
}
