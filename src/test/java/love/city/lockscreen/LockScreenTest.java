/*
 * Drives the lock screen under Robolectric, from the screen-off broadcast to unlocking.
 * KeyguardObserver shows LockActivity or, with "enable_home_lock" set, a LockerView added to the
 * window manager; the tests then slide, type PIN digits, drag the camera icon or tap the ad icon.
 * Helpers build a focused LockActivity, replay touch sequences, store a PIN, find overlays and
 * give an overlay a size so it can be touched. Flags written through PrefsStore and the lock
 * preferences file decide which path each test takes. The After method restores the default time
 * zone and clears the online parameter source that the promotion test sets.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen, from screen off to unlock. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test object is created, so restore can undo the zone that the evening test
     * sets.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        System.clearProperty("umeng.onlineconfig.url");
    }

    static LockActivity lockActivity() {
        // Gives the window focus and drains the main looper, so work posted during setup has run
        // before the test reads or touches views.
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger over the view from one point to another, in the view's coordinates. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time and are 100 ms apart, and the move jumps straight
        // to the end point, so the view sees one quick drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static void slideToTheEnd(View root) {
        View slider = root.findViewById(R.id.sliding_unlock);
        // Drags from x = 1 to the full width at mid-height; SlideView acts only when progress
        // equals its max on release, and this drag is meant to reach it.
        drag(slider, 1, slider.getHeight() / 2f, slider.getWidth(), slider.getHeight() / 2f);
    }

    static void setPin(Context context, String pin) {
        // Writes the PIN into the lock preferences file and the on flag through PrefsStore.
        LockerSettingsTest.lockPreferences(context).edit().putString("password", pin).commit();
        PrefsStore.putBoolean(context, "enable_pin_lock", true);
    }

    static void press(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Keys are found by resource name, so digit 2 is the view with id btn2_psw.
            int id = activity.getResources().getIdentifier("btn" + digit + "_psw", "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    /** The lock screens shown over everything else. */
    static List<View> overlays(Context context) {
        // Every view added through the window manager is listed, but only LockerView instances are
        // counted, so other windows do not change the counts.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> locks = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view instanceof LockerView) {
                locks.add(view);
            }
        }
        return locks;
    }

    static View showOverlay(Service observer) {
        // Sending the broadcast through the service reaches its registered screen-off receiver
        // once the main looper is drained.
        observer.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        View lock = overlays(observer).get(0);
        // The overlay is given an exact size of 320 by 470 and laid out, so its slider has a
        // non-zero width for slideToTheEnd to drag across.
        lock.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 320, 470);
        return lock;
    }

    @Test
    public void screenOffShowsTheLockActivityOrUnderHomeLockTheOverlay() {
        KeyguardObserver observer = Robolectric.setupService(KeyguardObserver.class);
        observer.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Without home lock, screen off starts LockActivity and adds no overlay.
        assertEquals(LockActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(overlays(observer).isEmpty());

        PrefsStore.putBoolean(observer, "enable_home_lock", true);
        View lock = showOverlay(observer);
        // The camera icon is hidden in the overlay, while LockActivity shows it.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.camera).getVisibility());
        // A second screen off while the overlay is attached adds no second one, because showLock
        // checks overlay.attached.
        observer.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, overlays(observer).size());
    }

    @Test
    public void previewUnderHomeLockShowsTheOverlay() {
        LockerSettings settings = LockerSettingsTest.open();
        PrefsStore.putBoolean(settings, "enable_home_lock", true);
        // Clears earlier started services, so the next one is the service started by the preview
        // row.
        shadowOf(settings).clearStartedServices();
        LockerSettingsTest.tap(settings, "preview_lock");
        Intent preview = shadowOf(settings).getNextStartedService();
        // onStartCommand shows the lock only when the intent has "start_preview" set, so the
        // overlay appearing proves that the preview intent carries it.
        Robolectric.buildService(KeyguardObserver.class, preview).create().startCommand(0, 1);
        assertEquals(1, overlays(settings).size());
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so getPixel can compare the colours of
     * the backgrounds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockScreenShowsTheChosenBackgroundAndTheDate() throws Exception {
        LockActivity activity = lockActivity();
        View background = activity.findViewById(R.id.backgroud);
        // With no photo chosen, the test expects this colour at one pixel of the background
        // bitmap.
        assertEquals(0xFF1E3A5F, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(1, 1));
        String date = ((TextView) activity.findViewById(R.id.date)).getText().toString();
        // The date text starts with the full weekday name in the default locale, followed by a
        // comma and a space.
        assertTrue(date, date.startsWith(new SimpleDateFormat("EEEE").format(new Date()) + ", "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());

        // a photo picked from the gallery, whose stream is closed once read
        boolean[] closed = {false};
        Uri photo = Uri.parse("content://media/external/images/media/5");
        shadowOf(app.getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/wp5_small.png"))) {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                });
        // Storing the URI under "gallery_select_photo" makes the next LockActivity load that
        // photo, whose pixel is expected to differ from the default.
        LockerSettingsTest.lockPreferences(activity).edit().putString("gallery_select_photo", photo.toString()).commit();
        background = lockActivity().findViewById(R.id.backgroud);
        assertEquals(0xFF45206A, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(1, 1));
        assertTrue(closed[0]);

        // An empty gallery URI together with "app_select_photo" set to 0 selects the system
        // wallpaper.
        LockerSettingsTest.lockPreferences(activity).edit()
                .putString("gallery_select_photo", "").putInt("app_select_photo", 0).commit();
        Bitmap system = ((BitmapDrawable) WallpaperManager.getInstance(app).getDrawable()).getBitmap();
        background = lockActivity().findViewById(R.id.backgroud);
        // assertSame requires the very bitmap that WallpaperManager holds, not an equal copy; the
        // overlay path below is held to the same check.
        assertSame(system, ((BitmapDrawable) background.getBackground()).getBitmap());
        PrefsStore.putBoolean(app, "enable_home_lock", true);
        background = showOverlay(Robolectric.setupService(KeyguardObserver.class)).findViewById(R.id.backgroud);
        assertSame(system, ((BitmapDrawable) background.getBackground()).getBitmap());
    }

    @Test
    public void slidingToTheEndUnlocksOrShowsThePasscode() {
        LockActivity activity = lockActivity();
        View slider = activity.findViewById(R.id.sliding_unlock);
        // Releasing at half width leaves progress below max, so SlideView only resets it to 0 and
        // the activity stays open.
        drag(slider, 1, slider.getHeight() / 2f, slider.getWidth() / 2f, slider.getHeight() / 2f);
        assertFalse(activity.isFinishing());
        slideToTheEnd(activity.getWindow().getDecorView());
        assertTrue(activity.isFinishing());

        setPin(activity, "2580");
        // A fresh activity is built after the PIN is set, so it sees the PIN lock on.
        LockActivity pinLocked = lockActivity();
        slideToTheEnd(pinLocked.getWindow().getDecorView());
        assertFalse(pinLocked.isFinishing());
        // Reaching the end with the PIN lock on replaces the slider with the passcode pad instead
        // of unlocking.
        assertEquals(View.VISIBLE, pinLocked.findViewById(R.id.paw_view).getVisibility());
        assertEquals(View.GONE, pinLocked.findViewById(R.id.slide).getVisibility());
    }

    @Test
    public void slidingTheOverlayDetachesIt() {
        KeyguardObserver observer = Robolectric.setupService(KeyguardObserver.class);
        PrefsStore.putBoolean(observer, "enable_home_lock", true);
        // With home lock on, sliding to the end calls the overlay's onUnlock, after which no
        // LockerView is left in the window manager.
        slideToTheEnd(showOverlay(observer));
        assertTrue(overlays(observer).isEmpty());
    }

    @Test
    public void rightDigitsUnlock() {
        setPin(app, "2580");
        LockActivity activity = lockActivity();
        slideToTheEnd(activity.getWindow().getDecorView());
        // Three of the four digits leave the screen locked; the fourth correct digit unlocks it.
        press(activity, "258");
        assertFalse(activity.isFinishing());
        press(activity, "0");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongDigitsShakeVibrateAndClear() {
        setPin(app, "2580");
        LockActivity activity = lockActivity();
        slideToTheEnd(activity.getWindow().getDecorView());
        // Four wrong digits start a shake animation on the row of fields and a 1100 ms vibration.
        press(activity, "1111");
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.pswd_edits_layout).getAnimation());
        assertEquals(1100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Within two seconds of looper time the fields are expected to be cleared, after which the
        // correct PIN still unlocks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("", ((TextView) activity.findViewById(R.id.password04)).getText().toString());
        press(activity, "2580");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteCancelAndEmergencyKeys() {
        setPin(app, "2580");
        LockActivity activity = lockActivity();
        slideToTheEnd(activity.getWindow().getDecorView());
        press(activity, "2");
        // Each typed digit shows as a dot in its field.
        assertEquals("●", ((TextView) activity.findViewById(R.id.password01)).getText().toString());
        activity.findViewById(R.id.del_key_image).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.password01)).getText().toString());
        // After a delete, the cancel key is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel).getVisibility());

        assertEquals("Emergency call", ((Button) activity.findViewById(R.id.emergency)).getText().toString());
        activity.findViewById(R.id.emergency).performClick();
        // The emergency key starts the phone's emergency dialer action.
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(activity).getNextStartedActivity().getAction());

        // Cancel brings back the slider and hides the passcode pad.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slide).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.paw_view).getVisibility());
    }

    @Test
    public void draggingTheCameraUpOpensTheCamera() {
        LockActivity activity = lockActivity();
        Rect camera = new Rect();
        activity.findViewById(R.id.camera).getGlobalVisibleRect(camera);
        // Drag distances are taken as fractions of the screen height, so the check holds for any
        // display size.
        int screenHeight = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        View root = activity.getWindow().getDecorView();
        // A drag upward of a quarter of the screen starts nothing.
        drag(root, camera.centerX(), camera.centerY(), camera.centerX(), camera.centerY() - screenHeight / 4f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Half the screen plus 10 px opens the still-image camera, so the threshold lies between
        // these two distances.
        drag(root, camera.centerX(), camera.centerY(), camera.centerX(), camera.centerY() - screenHeight / 2f - 10);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void adIconUnlocksAndOpensTheTopAppsList() {
        LockActivity activity = lockActivity();
        // RockIcon finishes LockActivity through unlock and then starts MoreListActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        activity.findViewById(R.id.blick_ad_icon).performClick();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOffInTheEveningPromotesTheFirstAppNotInstalled() throws Exception {
        // The current UTC hour, used to pick a zone where the local time is about 22 o'clock.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset (22 - hour + 36) % 24 - 12 lies between -12 and 11; at 10 UTC it is 48 % 24 -
        // 12 = -12, giving GMT-12 where it is 22:00, and at 3 UTC it is 55 % 24 - 12 = -5, giving
        // 22:00 in GMT-5.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (22 - hour + 36) % 24 - 12)));
        File parameters = folder.newFile();
        // Promotion entries read package;title;text. pu0's package is installed below, so pu1 is
        // the entry expected to be promoted.
        Files.write(parameters.toPath(), ("{\"pu0\":\"com.example.installed;Installed;Have it\","
                + "\"pu1\":\"com.example.promo;Promo;Try Promo\"}").getBytes("UTF-8"));
        System.setProperty("umeng.onlineconfig.url", parameters.toURI().toString());
        AdsTest.install(app, "com.example.installed");
        // Sets the first open time 16 hours back, which is 16 * 3600000 ms.
        PrefsStore.putLong(app, "puad_FirstOpenTime", System.currentTimeMillis() - 16 * 3600000L);

        KeyguardObserver observer = Robolectric.setupService(KeyguardObserver.class);
        // Waits until the call with "pu1" returns a non-empty value before sending screen off.
        AdsTest.waitFor(() -> !com.umeng.a.a_2.a(app, "pu1").isEmpty());
        observer.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification promo = shadowOf(notifications).getNotification(PromoNotifier.NOTIFICATION_ID);
        // The ticker text is the third field of pu1, and tapping the notification opens pu1's
        // market page.
        assertEquals("Try Promo", promo.tickerText.toString());
        assertEquals("market://details?id=com.example.promo",
                shadowOf(promo.contentIntent).getSavedIntent().getDataString());

        // within the hour nothing more is posted
        notifications.cancelAll();
        observer.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }
}
