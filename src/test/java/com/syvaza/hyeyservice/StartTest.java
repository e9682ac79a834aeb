/*
 * Covers the app's start. LoadingActivity is the only launcher entry; it shows the loading image
 * and then starts MainActivity. The tests also cover a start with the backend stopped, the update
 * offer with its download and install, the later and cancel paths, the offline dialog, and the
 * same offline dialog reached from a list refresh. Each test sets BackendStub fields such as
 * loadingImg or version before it opens LoadingActivity, so the backend already answers with those
 * values during the start.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import stubs.BackendStub;

public class StartTest extends StubTest {

    @Test
    public void launcherIsLoadingActivityAndItStarts() throws Exception {
        // Limiting the query to the app's package keeps other launcher activities out of the
        // result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.syvaza.hyeyservice");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(LoadingActivity.class, launcher);
        assertNotNull(Robolectric.buildActivity(launcher).setup().get().findViewById(R.id.layout_loading));
    }

    @Test
    public void startShowsTheLoadingImageThenOpensTheNews() {
        stub.loadingImg = stub.base + "img/loading.png";
        network(true); // a wifi-only device: wifi on, no mobile network at all
        // Removing the mobile entry makes the mobile lookup return null, and the start must still
        // go through.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        LoadingActivity loading = open(LoadingActivity.class);
        // The background is set only once the image has arrived, so this wait shows the image was
        // fetched.
        waitFor(() -> loading.findViewById(R.id.layout_loading).getBackground() != null);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent news = started(loading);
        assertEquals(MainActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The intent LoadingActivity started is used to open MainActivity, so the news screen gets
        // the same extras.
        MainActivity main = open(MainActivity.class, news);
        assertEquals(10, rows((ListView) main.findViewById(R.id.lvnews)));
    }

    @Test
    public void withTheServerDownTheStartStillOpensTheNews() {
        // Every request now fails. The backend is restarted at the end, so stopStub in the @After
        // method stops a running backend.
        stub.stop();
        LoadingActivity loading = open(LoadingActivity.class);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, started(loading));
        assertEquals(0, rows((ListView) main.findViewById(R.id.lvnews)));
        stub = BackendStub.start(18080);
    }

    @Test
    public void newerVersionDownloadsAndInstallsTheUpdate() throws Exception {
        // The backend reports version "2", so the app sees a newer version and offers the update.
        stub.version = "2";
        // Mounted external storage lets the download go to the download folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadingActivity loading = open(LoadingActivity.class);
        waitFor(() -> dialog() != null);
        AlertDialog offer = dialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("系统发现新版本"));
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // Waits for the progress dialog, which has update_progress, to replace the offer.
        waitFor(() -> dialog() != offer && dialog().findViewById(R.id.update_progress) != null);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent install = started(loading);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "download"), apk.getParentFile());
        // The installed file must equal, byte for byte, the APK the backend serves from
        // stubs/data/app.apk.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/app.apk")), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void laterAndCancelCloseTheScreenWithoutInstalling() {
        stub.version = "2";
        LoadingActivity later = open(LoadingActivity.class);
        waitFor(() -> dialog() != null);
        AlertDialog first = dialog();
        // Later on the offer closes the screen; started returning null shows that no install or
        // news screen was started.
        press(first, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later.isFinishing());
        assertNull(started(later));

        LoadingActivity cancel = open(LoadingActivity.class);
        // dialog() returns the latest dialog of the whole test, so waiting until it differs from
        // first makes sure it is the new screen's offer.
        waitFor(() -> dialog() != first);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog progress = dialog();
        assertNotNull(progress.findViewById(R.id.update_progress));
        // The negative button of the progress dialog stops the update and closes the screen.
        press(progress, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogOffersSettingsOrClose() {
        network(false);
        LoadingActivity loading = open(LoadingActivity.class);
        // No wait is needed: the offline dialog is already shown when setup returns.
        AlertDialog offline = dialog();
        assertEquals("网络状态", shadowOf(offline).getTitle().toString());
        press(offline, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(loading).getAction());
        // The same dialog is pressed a second time. started pops intents, so its null below means
        // close started nothing after the settings screen.
        press(offline, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(loading.isFinishing());
        assertNull(started(loading));
    }

    @Test
    public void theNoNetworkDialogOfAListCallbackClosesItsScreen() throws Exception {
        StoreActivity screen = StoreTest.stock();
        network(false);
        // With the network off, the refresh shows the same network dialog, and its close button
        // finishes the list screen.
        screen.onRefresh(); // what the list calls when pulled down
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }
}
