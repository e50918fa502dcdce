package love.city.lockscreen;

import android.graphics.Bitmap;

/**
 * Downloads into the shared cache with no callback; failures are dropped.
 */
final class ImageLoader$3 extends Thread {
    final ImageLoader imageLoader;
    private final String imageUrl;

    ImageLoader$3(ImageLoader imageLoader, String imageUrl) {
        this.imageLoader = imageLoader;
        this.imageUrl = imageUrl;
    }

    public final void run() {
        Bitmap bitmap = ImageLoader.downloadBitmap(this.imageUrl);
        if (bitmap != null) {
            AdListLoader.imageCache.put(imageUrl, bitmap);
        }
    }
}
