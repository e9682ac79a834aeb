/*
 * Opens HelpActivity and CropActivity, checks that each WebView loaded the URL held in its string
 * resource, and checks that the return button finishes the screen. Each row of ids holds a
 * screen's web view id, return button id and URL string id, in the order of screens.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

public class WebPageTest extends StubTest {

    @Test
    public void helpAndCropLoadTheirPagesAndTheReturnButtonCloses() {
        Class[] screens = {HelpActivity.class, CropActivity.class};
        int[][] ids = {{R.id.wv_help, R.id.btn_return_help, R.string.help_url},
                {R.id.wv_crop, R.id.btn_return_crop, R.string.crop_url}};
        for (int i = 0; i < screens.length; i++) {
            // The array holds raw Class values, so each one is cast to Class<Activity> for open.
            Activity screen = open((Class<Activity>) screens[i]);
            WebView page = screen.findViewById(ids[i][0]);
            assertEquals(screen.getString(ids[i][2]), shadowOf(page).getLastLoadedUrl());
            screen.findViewById(ids[i][1]).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
