package love.city.lockscreen;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host, not app code: a Robolectric shadow of WallpaperManager that stands in for the
 * device's wallpaper. Robolectric 4.18.1's own shadow of WallpaperManager refers to
 * android.app.wallpaper.WallpaperDescription, an SDK 36 class that android-all 15 lacks, so under
 * it WallpaperManager can't initialise. This one replaces it for every run (robolectric.properties)
 * and gives the framework's default wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        return Resources.getSystem().getDrawable(com.android.internal.R.drawable.default_wallpaper, null);
    }
}
