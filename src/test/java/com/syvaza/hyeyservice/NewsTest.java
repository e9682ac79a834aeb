/*
 * Tests for the public news screens: the list in MainActivity, the article in NewsInfoActivity and
 * the picture in PicActivity. openNews fetches page 1 over HTTP and passes it in the data extra,
 * so the list starts already filled. touch builds a MotionEvent with one pointer per x, y pair,
 * and drag sends such events in 50-pixel steps. The tests use these for load-more,
 * pull-to-refresh, pinching the article text and dragging and zooming the picture. tapNews opens
 * the list and returns the intent a row tap starts, so the article tests begin from a real tap.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.common.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

public class NewsTest extends StubTest {

    /** Opens the news as LoadingActivity does, with page 1 fetched as the app fetches it. */
    static MainActivity openNews() {
        Context app = RuntimeEnvironment.getApplication();
        String page1 = HttpUtil.fetchText(app.getString(R.string.GetHyNewsList_url) + "&page=1", true);
        return open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("data", page1));
    }

    /** A touch with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // n is half the value count, rounded down, so an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, and precision is 1 on both axes. The action carries no
        // pointer index bits, so POINTER_DOWN and POINTER_UP refer to pointer 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger dragged from y to y, as a user scrolls a list. */
    static void drag(View view, int fromY, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, 100, fromY);
        // The loop ends only on equality, so the distance must be a multiple of 50. For example,
        // 200 to -3000 spans 3200 and sends 64 moves before the up.
        for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * 50) {
            touch(view, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(view, MotionEvent.ACTION_UP, 100, toY);
    }

    static String cell(ListView list, int position, String key) {
        return ((Map) list.getItemAtPosition(position)).get(key).toString();
    }

    static Intent tapNews(int position) {
        MainActivity main = openNews();
        // The shadow click uses the position as given, without adding any header offset.
        shadowOf((ListView) main.findViewById(R.id.lvnews)).performItemClick(position);
        return started(main);
    }

    @Test
    public void newsListLoadsMoreRefreshesAndOpensArticlesAndScreens() {
        MainActivity main = openNews();
        ListView list = main.findViewById(R.id.lvnews);
        assertEquals(10, rows(list));
        assertEquals("执业药师继续教育报名开...", cell(list, 6, "title")); // 12 cut to 11 characters
        assertEquals("处方药网络销售新规解读", cell(list, 10, "title")); // 11 kept whole

        // up to the end: page 2 (short) is appended, the footer goes; down past the top: page 1 again
        drag(list, 200, -3000);
        // The short page 2 adds 3 rows to the 10 already shown, and the 13th row's long title is
        // cut the same way.
        waitFor(() -> rows(list) == 13);
        assertEquals("药品集中带量采购第九批...", cell(list, 12, "title"));
        assertEquals(0, list.getFooterViewsCount());
        // A 3000-pixel drag downwards from the top pulls past the first row, which reloads page 1
        // and drops back to 10 rows.
        drag(list, 20, 3020);
        waitFor(() -> rows(list) == 10);

        // Row 7's tap passes its id as "7" and its picture as a URL under the stub's base address.
        shadowOf(list).performItemClick(7);
        Intent article = started(main);
        assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7", article.getStringExtra("id"));
        assertEquals(stub.base + "img/news1.png", article.getStringExtra("img"));

        // The three buttons are paired by index with the screens they start.
        int[] buttons = {R.id.btn_memberservice, R.id.btn_topsales, R.id.btn_searchdrugs};
        Class[] screens = {LoginActivity.class, TopsalesActivity.class, SearchDrugPubActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }

        // one Back only: the second would leave the app through System.exit
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出掌上示例医药！", toast());
    }

    @Test
    public void withAutoLoginTheNameShowsAndLogoutClearsIt() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // commit writes synchronously, so MainActivity sees the name and flag as soon as it opens.
        prefs.edit().putString("username", "store1").putBoolean("autologin", true).commit();
        MainActivity main = openNews();
        TextView name = main.findViewById(R.id.tv_username_main);
        View logout = main.findViewById(R.id.btn_logout_main);
        assertEquals("store1", name.getText().toString());

        // Logout must write the flag: the default of true in getBoolean means a false can only
        // come from the stored value.
        logout.performClick();
        assertEquals("注销成功！", toast());
        assertFalse(prefs.getBoolean("autologin", true));
        assertEquals(View.GONE, logout.getVisibility());
    }

    /**
     * The xhdpi qualifier fixes the density at 2, which the text-size step below depends on.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void articleShowsTheTappedNewsCleanedUpWithItsPicture() {
        NewsInfoActivity article = open(NewsInfoActivity.class, tapNews(7));
        TextView text = article.findViewById(R.id.tv_info_news);
        // The article text arrives asynchronously after the screen opens.
        waitFor(() -> text.length() > 0);
        assertEquals("GSP认证检查要点汇总", ((TextView) article.findViewById(R.id.tv_title_news)).getText().toString());
        // The article is dated 18 days back, and its text is checked with the line breaks it
        // renders with.
        assertEquals(LocalDate.now().minusDays(18).toString(),
                ((TextView) article.findViewById(R.id.tv_datetime_news)).getText().toString());
        assertEquals("GSP认证现场检查要点：\n一、温湿度自动监测记录完整；\n二、购进票据与实物一致；\n三、执业药师在岗。\n",
                text.getText().toString());
        ImageView picture = article.findViewById(R.id.img_news);
        // The picture also loads asynchronously, and counts as loaded once a BitmapDrawable is
        // set.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        float size = text.getTextSize();
        // The second pointer moves from 110 to 210 while the first stays at 10, so the gap grows
        // from 100 to 200 pixels: a spread.
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_POINTER_DOWN, 10, 10, 110, 10);
        touch(text, MotionEvent.ACTION_MOVE, 10, 10, 210, 10);
        touch(text, MotionEvent.ACTION_POINTER_UP, 10, 10, 210, 10);
        assertEquals(size + 2, text.getTextSize(), 0.01); // one step of 1sp at density 2

        picture.performClick();
        Intent pic = started(article);
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(stub.base + "img/news1.png", pic.getStringExtra("img"));
        // The return button finishes the article screen.
        article.findViewById(R.id.btn_return).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void pictureLoadsAndIsDraggedAndPinchZoomed() {
        NewsInfoActivity article = open(NewsInfoActivity.class, tapNews(7));
        article.findViewById(R.id.img_news).performClick();
        PicActivity screen = open(PicActivity.class, started(article));
        ImageView picture = screen.findViewById(R.id.img_picactivity);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        float[] m = new float[9];

        // A single finger moving from (10, 10) to (60, 40) must shift the matrix by exactly (50,
        // 30), so the picture starts untranslated.
        touch(picture, MotionEvent.ACTION_DOWN, 10, 10);
        touch(picture, MotionEvent.ACTION_MOVE, 60, 40);
        touch(picture, MotionEvent.ACTION_UP, 60, 40);
        picture.getImageMatrix().getValues(m);
        assertEquals(50, m[Matrix.MTRANS_X], 0.01);
        assertEquals(30, m[Matrix.MTRANS_Y], 0.01);

        // The finger gap doubles from 100 to 200 pixels, and scale X must reach 2, so the zoom
        // follows the ratio of finger distances from a scale of 1.
        touch(picture, MotionEvent.ACTION_DOWN, 0, 0);
        touch(picture, MotionEvent.ACTION_POINTER_DOWN, 0, 0, 100, 0);
        touch(picture, MotionEvent.ACTION_MOVE, 0, 0, 200, 0);
        touch(picture, MotionEvent.ACTION_POINTER_UP, 0, 0, 200, 0);
        picture.getImageMatrix().getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);
    }
}
