/*
 * Walks the three menus that login opens, for a store user, a sales user and a factory user, and
 * checks every grid entry. checkMenu takes its entries as a flat varargs list of triples: label
 * text, icon drawable id and target activity class. It logs in, asserts which menu class the login
 * starts, builds each grid cell through the adapter, compares label and icon, and clicks the cell
 * to check the activity it starts.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class MenuTest extends StubTest {

    @Test
    public void eachMenuShowsItsEntriesAndEachEntryOpensItsScreen() {
        // The store menu has six entries. The sales menu has the same six plus SearchKcbsActivity,
        // Search13KcbsActivity and SendNeedDrugActivity, and its order differs.
        checkMenu("store1", MserviceActivityNew.class, R.id.gv_dls_main, R.id.image_main_dls, R.id.text_main_dls,
                "资讯通知", R.drawable.menuitem3, PushInfoListActivity.class,
                "我的库存", R.drawable.menuitem4, MyStoreActivity.class,
                "入库记录", R.drawable.menuitem5, InStoreLogActivity.class,
                "我的销售", R.drawable.menuitem6, SellActivity.class,
                "结算金额", R.drawable.menuitem8, SettlementActivity.class,
                "汇款记录", R.drawable.menuitem9, MoneyLogActivityNew.class);
        checkMenu("saler1", SalerMainActivity.class, R.id.gv_main_ywy, R.id.image_main_ywy, R.id.text_main_ywy,
                "药品查询", R.drawable.menuitem1, SearchKcbsActivity.class,
                "联采品种", R.drawable.menuitem11, Search13KcbsActivity.class,
                "资讯通知", R.drawable.menuitem3, PushInfoListActivity.class,
                "我的库存", R.drawable.menuitem4, MyStoreActivity.class,
                "入库记录", R.drawable.menuitem5, InStoreLogActivity.class,
                "我的销售", R.drawable.menuitem6, SellActivity.class,
                "需求发布", R.drawable.menuitem7, SendNeedDrugActivity.class,
                "结算金额", R.drawable.menuitem8, SettlementActivity.class,
                "汇款记录", R.drawable.menuitem9, MoneyLogActivityNew.class);
        // The factory menu is the only one whose notice entry opens NoticeActivity instead of
        // PushInfoListActivity.
        checkMenu("factory1", MserviceFactoryActivityNew.class, R.id.gv_menumain, R.id.image_main_fac,
                R.id.text_main_fac,
                "厂家库存", R.drawable.menuitem4, FactoryStoreActivity.class,
                "入库记录", R.drawable.menuitem5, FactoryInStoreLogActivity.class,
                "销售记录", R.drawable.menuitem6, FactorySaleActivity.class,
                "资讯通知", R.drawable.menuitem3, NoticeActivity.class);
    }

    /** Logs in as the user, opens the menu the login opens and taps each entry (text, image, screen). */
    static void checkMenu(String user, Class<? extends Activity> menu, int grid, int image, int text,
            Object... entries) {
        Intent intent = login(user, "123456");
        assertEquals(menu.getName(), intent.getComponent().getClassName());
        Activity screen = open(menu, intent);
        GridView gridView = screen.findViewById(grid);
        // A triple count that disagrees with the grid fails here, before any cell is read: 18
        // values must meet a 6-entry grid.
        assertEquals(entries.length / 3, gridView.getCount());
        for (int i = 0; i < gridView.getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell, so label and icon come
            // straight from the adapter's data.
            View entry = gridView.getAdapter().getView(i, null, gridView);
            assertEquals(entries[3 * i], ((TextView) entry.findViewById(text)).getText().toString());
            assertEquals(entries[3 * i + 1],
                    shadowOf(((ImageView) entry.findViewById(image)).getDrawable()).getCreatedFromResId());
            // Each click starts a new activity from the same menu, and the started intent is read
            // right after each click.
            gridView.performItemClick(entry, i, i);
            assertEquals(((Class<?>) entries[3 * i + 2]).getName(), started(screen).getComponent().getClassName());
        }
    }
}
