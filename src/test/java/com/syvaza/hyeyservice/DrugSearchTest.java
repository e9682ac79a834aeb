/*
 * End-to-end tests of SearchDrugPubActivity against the backend stub. They cover paging by
 * dragging to the end, filtering by name and manufacturer, the detail dialog of a row, the buttons
 * that open other screens, and the placeholder row for a search with no match.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

public class DrugSearchTest extends StubTest {

    @Test
    public void drugSearchPagesFiltersShowsDetailsAndOpensTheOtherScreens() {
        SearchDrugPubActivity screen = openList(SearchDrugPubActivity.class, R.id.lvsearchpub);
        ListView list = screen.findViewById(R.id.lvsearchpub);
        // The first page holds 50 rows.
        assertEquals(50, rows(list));
        // Dragging far upward scrolls the list to its end, which asks for the next page.
        NewsTest.drag(list, 200, -12000);
        waitFor(() -> rows(list) == 55); // the 5 of page 2 appended

        type(screen, R.id.edtypmc, "阿莫西林");
        type(screen, R.id.edtcdmc, "华北");
        screen.findViewById(R.id.btnsearch).performClick();
        // The name and manufacturer filter leaves 2 rows, and the full name is read from the long
        // key.
        waitFor(() -> rows(list) == 2);
        assertEquals("阿莫西林克拉维酸钾片", NewsTest.cell(list, 2, "ypmclong"));

        // Tapping a row opens a dialog that lists its fields one per line.
        shadowOf(list).performItemClick(1);
        assertEquals("品名：阿莫西林胶囊\n产地：华北制药\n规格：0.25g*24粒\n单位：盒\n包装：10\n零售价：21.60",
                shadowOf(dialog()).getMessage().toString());

        screen.findViewById(R.id.btn_news_searchpub).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        // Opening the top sales screen also finishes the search screen.
        screen.findViewById(R.id.btn_topsales_searchpub).performClick();
        assertEquals(TopsalesActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyRow() {
        SearchDrugPubActivity screen = openList(SearchDrugPubActivity.class, R.id.lvsearchpub);
        ListView list = screen.findViewById(R.id.lvsearchpub);
        // A name that matches nothing leaves only the placeholder row with its message in cdmc.
        type(screen, R.id.edtypmc, "没有这种药");
        screen.findViewById(R.id.btnsearch).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("无数据，下拉刷新", NewsTest.cell(list, 1, "cdmc"));
    }
}
