/*
 * Two tests check wallpaper display. The first goes from the settings screen to the wallpaper
 * chooser, stores the choice, and checks that the lock screen shows it. The second gives the
 * live-wallpaper engine a bitmap-backed surface holder, set by reflection, and reads back the
 * pixels it drew. The helpers from LockerSettingsTest, LockScreenTest and AdsTest open the
 * screens, tap the options and poll.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a bundled wallpaper and showing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * The colour at pixel (1,1) of the wallpaper at gallery index 2, which is stored as selection
     * 3. Gallery index i is stored as i + 1.
     */
    static final int WP3 = 0xFF1B6A3A;

    /**
     * Samples one pixel near the top-left corner, so the bitmap must be at least 2×2.
     */
    static int pixel(BitmapDrawable drawable) {
        return drawable.getBitmap().getPixel(1, 1);
    }

    @Test
    public void chosenAppWallpaperIsStoredAndShownOnTheLockScreen() throws Exception {
        LockerSettings settings = LockerSettingsTest.open();
        // Tapping "select_photo" and choosing dialog item 1 makes the settings screen start the
        // chooser. Its intent is then passed to buildActivity.
        LockerSettingsTest.tap(settings, "select_photo");
        LockerSettingsTest.choose(1);
        Activity chooser = Robolectric.buildActivity(ChooserForWallpaper.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        Gallery gallery = chooser.findViewById(R.id.gallery);
        // There are ten bundled wallpapers, and each thumbnail is 72 px wide.
        assertEquals(10, gallery.getAdapter().getCount());
        ImageView third = (ImageView) gallery.getAdapter().getView(2, null, gallery);
        assertEquals(WP3, pixel((BitmapDrawable) third.getDrawable()));
        assertEquals(72, ((BitmapDrawable) third.getDrawable()).getBitmap().getWidth());

        // Selecting index 2 updates the preview drawn as the background of the gallery's parent.
        gallery.setSelection(2);
        WprChooserDialogFragment.CenteredBitmapDrawable preview =
                (WprChooserDialogFragment.CenteredBitmapDrawable) ((View) gallery.getParent()).getBackground();
        // Polls because the preview bitmap is filled in after the selection, not at once.
        AdsTest.waitFor(() -> preview.bitmap != null && preview.bitmap.getPixel(1, 1) == WP3);

        // Set stores 3 under "app_select_photo" and finishes the chooser. A lock activity built
        // afterwards shows that wallpaper as its background.
        chooser.findViewById(R.id.set).performClick();
        assertEquals(3, LockerSettingsTest.lockPreferences(chooser).getInt("app_select_photo", 0));
        assertTrue(chooser.isFinishing());
        View background = LockScreenTest.lockActivity().findViewById(R.id.backgroud);
        assertEquals(WP3, pixel((BitmapDrawable) background.getBackground()));
    }

    /** Stands in for the wallpaper host's surface: a bitmap of the surface's size. */
    static final class BitmapSurface extends BaseSurfaceHolder {
        /**
         * 720×1280 matches the size passed to onSurfaceChanged, so (719,1279) is the bottom-right
         * corner.
         */
        final Bitmap pixels = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            // Every lockCanvas draws into the same bitmap, so the test reads what the engine drew.
            // Posting does nothing because there is no real surface.
            return new Canvas(pixels);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    @Test
    public void liveWallpaperDrawsTheChosenWallpaperScaledToTheSurface() throws Exception {
        LockLiveWallpaper service = Robolectric.setupService(LockLiveWallpaper.class);
        LockerSettingsTest.lockPreferences(service).edit().putInt("app_select_photo", 3).commit();
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        // Replaces the engine's surface holder so its drawing lands in this bitmap, without
        // attaching the engine to a wallpaper host.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, surface);

        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 720, 1280);
        // Runs the drawing work posted by onSurfaceChanged. The match at both corners shows the
        // image fills the whole surface.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WP3, surface.pixels.getPixel(1, 1));
        assertEquals(WP3, surface.pixels.getPixel(719, 1279));

        // the system wallpaper (0) has no bundled image: the first one is drawn
        LockerSettingsTest.lockPreferences(service).edit().putInt("app_select_photo", 0).commit();
        // The same engine redraws after the preference changes, so the selection is read again on
        // each surface change.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF1E3A5F, surface.pixels.getPixel(1, 1));
    }
}
