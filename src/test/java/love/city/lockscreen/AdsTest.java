/*
 * Exercises the ad flow under Robolectric. Each test writes online parameters as JSON to a
 * temporary file, points the "umeng.onlineconfig.url" property at it, launches the main screen and
 * waits until the app has stored them. The checks then read the stored preferences, the static
 * lists of AdListLoader, the entry and exit dialogs, the started market intents and the
 * "MobileCore" log lines that mark an offer wall. A local HttpServer, started before every test,
 * serves one bundled PNG for any path so that icon URLs in the parameters can be downloaded. After
 * each test the server is stopped and the property cleared; launchWithParameters, waitFor and
 * install are static so other test classes reuse them.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online parameters, the entry and exit ads, the top apps list, ad images. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each test gets its own folder, which JUnit deletes afterwards, so parameter files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Base URL of the local server, ending in a slash, so a test only appends a file name such as
     * "g.png".
     */
    private String images;

    @Before
    public void serveImages() throws Exception {
        // The body served for every path is this drawable's bytes, read by a relative path, so the
        // tests must run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/wp3_small.png"));
        // Port 0 lets the system choose any free port and backlog 0 takes the default; the chosen
        // port is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 and the same PNG; a length argument of 0 makes HttpServer
        // send the body chunked, while other paths declare the exact byte count.
        server.createContext("/", exchange -> {
            // /chunked.png is sent without a Content-Length
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/chunked.png") ? 0 : png.length);
            // Closing the body stream ends the exchange, so a client is not left waiting for more
            // bytes.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        images = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the parameter source so a later test, in this class or another, does not read
        // this test's file.
        System.clearProperty("umeng.onlineconfig.url");
    }

    /** Hands the app these online parameters, as its server would. */
    void parameters(String json) throws Exception {
        // A new file for every call, so calling twice in one test leaves the property on the
        // second set only.
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("umeng.onlineconfig.url", file.toURI().toString());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, sleeping 10 ms and then running queued main-looper work each
        // round, so background threads can post their results; after about five seconds of
        // sleeping, the final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Activity launchWithParameters() throws InterruptedException {
        Activity activity = MainScreenTest.launch();
        // Waits until the "umeng_updated" flag is true, which these tests take as the sign that
        // the parameters have been stored.
        waitFor(() -> PrefsStore.getBoolean(activity, "umeng_updated"));
        return activity;
    }

    static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adds the package to Robolectric's package manager, so the app sees it as installed; the
        // tests use this to check that installed packages are left out of ad lists.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static List<String> packages(List<AdListLoader.AdItem> ads) {
        List<String> names = new ArrayList<>();
        for (AdListLoader.AdItem ad : ads) {
            names.add(ad.packageName);
        }
        return names;
    }

    @Test
    public void parametersAreStoredAndFillTheAdLists() throws Exception {
        // com.example.installed is on the device before launch, so its enter2 entry is expected to
        // be dropped.
        install(RuntimeEnvironment.getApplication(), "com.example.installed");
        // By the values asserted below, each entry reads package;title;icon;text:
        // "com.example.a;A;;Play A" gives title A, no icon and text Play A, while enter1, with
        // only two fields, is expected to be dropped.
        parameters("{\"v7begin\":\"stpp\",\"v7exit1\":\"myad\",\"v7top\":\"mc\",\"moreappname\":\"Other Studio\","
                + "\"unknown\":\"x\","
                + "\"enter0\":\"com.example.a;A;;Play A\",\"enter1\":\"com.example.broken;B\","
                + "\"enter2\":\"com.example.installed;I;;Play I\",\"enter3\":\"com.example.c;C;;Play C\","
                + "\"exit0\":\"com.example.d;D;;Play D\",\"top0\":\"com.example.e;E;;Play E\"}");
        Activity activity = launchWithParameters();
        assertEquals("stpp", PrefsStore.getString(activity, "v7begin", ""));
        assertEquals("myad", PrefsStore.getString(activity, "v7exit1", ""));
        assertEquals("mc", PrefsStore.getString(activity, "v7top", ""));
        assertEquals("Other Studio", PrefsStore.getString(activity, "moreappname", ""));
        // A key the app does not know, such as "unknown", is not written to the "apprater"
        // preferences.
        assertFalse(activity.getSharedPreferences("apprater", 0).contains("unknown"));
        // Enter keeps only a and c; exit holds those followed by d, and top holds all three
        // followed by e, each in key order.
        assertEquals(List.of("com.example.a", "com.example.c"), packages(AdListLoader.enterAds));
        assertEquals(List.of("com.example.a", "com.example.c", "com.example.d"), packages(AdListLoader.exitAds));
        assertEquals(List.of("com.example.a", "com.example.c", "com.example.d", "com.example.e"),
                packages(AdListLoader.topAds));
        AdListLoader.AdItem first = AdListLoader.enterAds.get(0);
        assertEquals("A", first.title);
        assertEquals("Play A", first.text);
    }

    @Test
    public void entryAdDialogOpensTheMarketOnYesAndIsNotOfferedAgain() throws Exception {
        // v7begin set to "myad" asks for the app's own entry dialog rather than an offer wall.
        parameters("{\"v7begin\":\"myad\",\"enter0\":\"com.example.puzzle;Puzzle;;Try the puzzle\"}");
        Activity activity = launchWithParameters();
        // The dialog appears only after the parameters load, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try the puzzle", ((TextView) dialog.findViewById(R.id.textview)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.puzzle",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Each answered package is appended after a semicolon, so from an empty value
        // "haveshowedapp" becomes ";com.example.puzzle".
        assertEquals(";com.example.puzzle", PrefsStore.getString(activity, "haveshowedapp", ""));

        // the package was answered, so the next launch shows the offer wall instead
        ShadowLog.clear();
        // Resets the dialog record so the null check below sees only dialogs from the second
        // launch.
        ShadowAlertDialog.reset();
        launchWithParameters();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Exactly one "MobileCore" log line stands for the single offer wall shown.
        assertEquals(1, ShadowLog.getLogsForTag("MobileCore").size());
    }

    @Test
    public void backWithMyadShowsTheExitDialogWhoseExitFinishes() throws Exception {
        // With v7exit1 set to "myad", back shows the app's own exit dialog, which lists the exit
        // entries.
        parameters("{\"v7exit1\":\"myad\",\"exit0\":\"com.example.d;Game D;;Play D\","
                + "\"exit1\":\"com.example.f;Game F;;Play F\"}");
        Activity activity = launchWithParameters();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listlayout);
        // Two exit entries give two rows, and row index 1 is the second entry, exit1.
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.app_name);
        assertEquals("Game F", name.getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.exit_btncancel)).getText().toString());
        // The more button opens the publisher search in the market and leaves the activity
        // running.
        dialog.findViewById(R.id.exit_more_btgn).performClick();
        assertEquals("market://search?q=pub:Love City Lock Screen TM",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // Only the exit button finishes the activity.
        dialog.findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAfterTheOfferWallOrWithoutNetworkAndInTheSettings() throws Exception {
        // With "mc", back shows the offer wall and finishes without any dialog.
        parameters("{\"v7exit1\":\"mc\"}");
        Activity activity = launchWithParameters();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        // a second back while that exit is pending shows no offer wall again
        int offerWalls = ShadowLog.getLogsForTag("MobileCore").size();
        activity.onBackPressed();
        assertEquals(offerWalls, ShadowLog.getLogsForTag("MobileCore").size());

        Activity offline = MainScreenTest.launch();
        ConnectivityManager connectivity = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both the Wi-Fi and the mobile network reported absent, back finishes at once.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());

        // The settings screen also finishes on back.
        LockerSettings settings = Robolectric.setupActivity(LockerSettings.class);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void topAppsListShowsIconsAndARowOpensItsMarketPage() throws Exception {
        // Three rows: one whose package starts with this app's package name, one icon served with
        // a length and one served chunked.
        parameters("{\"top0\":\"love.city.lockscreen.china;China;" + images + "china.png;Play\","
                + "\"top1\":\"com.example.g;Game G;" + images + "g.png;Play G\","
                + "\"top2\":\"com.example.h;Game H;" + images + "chunked.png;Play H\"}");
        launchWithParameters();
        // the list comes from the stored parameters alone, loaded off the main thread
        System.clearProperty("umeng.onlineconfig.url");
        MoreListActivity more = Robolectric.setupActivity(MoreListActivity.class);
        ListView list = more.findViewById(R.id.gamelist);
        // The list fills in asynchronously, so the test waits until it has three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View bundled = list.getAdapter().getView(0, null, list);
        ImageView bundledIcon = bundled.findViewById(R.id.appIcon);
        // A width of 64, unlike the 72 of the served PNG, shows that the first row's icon is not
        // the downloaded one.
        assertEquals(64, ((BitmapDrawable) bundledIcon.getDrawable()).getBitmap().getWidth());

        ImageView downloaded = list.getAdapter().getView(1, null, list).findViewById(R.id.appIcon);
        // The downloaded icon is set later, from the main thread.
        waitFor(() -> downloaded.getDrawable() != null);
        assertEquals(72, ((BitmapDrawable) downloaded.getDrawable()).getBitmap().getWidth());
        // Calling ImageLoader directly, with the same package and URL and nulls as the last two
        // arguments, gives the same 72-pixel width.
        assertEquals(72, new ImageLoader().loadImage(more, "com.example.g", images + "g.png", null, null).getWidth());

        ImageView withoutLength = list.getAdapter().getView(2, null, list).findViewById(R.id.appIcon);
        // Waits 300 ms and drains the looper; after that the test expects the chunked icon to
        // still be unset.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(withoutLength.getDrawable());

        // A row click opens the market details page of that row's package.
        bundled.performClick();
        assertEquals("market://details?id=love.city.lockscreen.china",
                shadowOf(more).getNextStartedActivity().getDataString());
    }
}
