/*
 * Runs a live wallpaper that paints one of the bundled lock-screen images, stretched to the
 * surface, over a black fill. Each engine decodes its bitmap when the surface size changes,
 * reading the image choice from the shared lock preference file. It then paints through draw,
 * which also runs when the wallpaper becomes visible and when the home screen offsets change.
 * Queued redraws on the shared handler are dropped when the engine is hidden, loses its surface or
 * is destroyed.
 */
package love.city.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class LockLiveWallpaper extends WallpaperService {

    /**
     * One handler on the service serves every engine, so removeCallbacks drops only this engine's
     * work because it is keyed on that engine's own Runnable instance.
     */
    private final Handler handler = new Handler();

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    final class WallpaperEngine extends Engine {

        private final Paint paint = new Paint();
        /**
         * Null before the first onSurfaceChanged and after onDestroy; otherwise it is already
         * scaled to the current surface size.
         */
        private Bitmap background;
        private boolean visible;
        private final Runnable redrawTask = new Runnable() {
            public final void run() {
                draw();
            }
        };

        WallpaperEngine() {
            super();
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            paint.setAntiAlias(true);
        }

        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        public final void onDestroy() {
            super.onDestroy();
            // Queued redraws are removed before the bitmap is recycled, since a recycled bitmap
            // cannot be drawn.
            LockLiveWallpaper.this.handler.removeCallbacks(this.redrawTask);
            if (background != null && !background.isRecycled()) {
                background.recycle();
                background = null;
            }
        }

        public final void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                draw();
            } else {
                LockLiveWallpaper.this.handler.removeCallbacks(this.redrawTask);
            }
        }

        public final void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The old bitmap matches the previous size, so it is released before a new one is
            // decoded for the new width and height.
            if (background != null && !background.isRecycled()) {
                background.recycle();
                background = null;
            }
            // MODE_MULTI_PROCESS reloads the file, so a choice saved by another process is seen;
            // the stored value is one-based, e.g. 3 selects wallpapers[2].
            int selectedPhoto = getBaseContext()
                    .getSharedPreferences(
                            getBaseContext().getPackageName()
                                    + "_lock_preference", Context.MODE_MULTI_PROCESS)
                    .getInt("app_select_photo", 1) - 1;
            // 0 (the system wallpaper) has no bundled image; the first one is drawn then.
            if (selectedPhoto < 0) {
                selectedPhoto = 0;
            }
            background = BitmapFactory.decodeResource(getResources(),
                    LockerView.wallpapers[selectedPhoto]);
            // Scaling to exactly width by height stretches the image and ignores its aspect ratio;
            // false turns filtering off.
            background = Bitmap.createScaledBitmap(background, width, height,
                    false);
            draw();
        }

        public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
        }

        public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            LockLiveWallpaper.this.handler.removeCallbacks(this.redrawTask);
            this.visible = false;
        }

        public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            draw();
        }

        final void draw() {
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas may return null, and then nothing is painted; the finally block posts
                // the canvas only when a lock was obtained.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(background, 0.0f, 0.0f, paint);
                    canvas.restore();
                }
            } finally {
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
