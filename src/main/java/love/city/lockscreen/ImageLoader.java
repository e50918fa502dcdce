/*
 * Fetches ad icons as bitmaps and keeps them in AdListLoader.imageCache, keyed by image URL.
 * loadImage first tries that cache, then a drawable resource named after the package, and
 * otherwise starts a background download. It returns a bitmap only in the first two cases and null
 * otherwise. With a callback, the download thread posts its result through a Handler made on the
 * calling thread, so the callback runs there. Without a callback, the result only fills the cache
 * for a later call.
 */
package love.city.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoader {
    private HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // getContentLength gives -1 when the response declares no length; then nothing is read
            // and the method falls through to return null.
            int length = conn.getContentLength();
            int chunkSize = 512;

            int readLen = 0, desPos = 0;
            if (length != -1) {
                ByteArrayOutputStream img = new ByteArrayOutputStream(Math.min(length, chunkSize));
                byte[] chunk = new byte[chunkSize];
                // The loop stops once the declared length is reached or read returns -1 at end of
                // stream. Each read asks for at most 512 bytes and never more than remains: a
                // 1300-byte body is read as 512, 512, then 276, if each read fills its request.
                while (desPos < length && (readLen = is.read(chunk, 0, Math.min(chunkSize, length - desPos))) > 0) {
                    img.write(chunk, 0, readLen);
                    desPos += readLen;
                }
                byte[] data = img.toByteArray();
                // decodeByteArray returns null when the bytes are not a decodable image, so a body
                // that is not an image also ends in null.
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the response stream and the connection, whether the download succeeded or not.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public final Bitmap loadImage(final Context context, final String packageName, final String imageUrl, final ImageView imageView, final ImageLoadCallback callback) {
        // An empty URL ends the call before any cache lookup or download; a null URL throws here.
        if (imageUrl.equals("")) {
            return null;
        }
        if (AdListLoader.imageCache.get(imageUrl) != null) {
            Bitmap cacheBitmap = AdListLoader.imageCache.get(imageUrl);
            if (cacheBitmap != null) {
                return cacheBitmap;
            }
        }
        // a drawable named after the package takes the place of the download
        String pkgDrawable = packageName.replace(".", "_");
        int resId = context.getResources().getIdentifier(pkgDrawable, "drawable", context.getPackageName());
        if (resId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            AdListLoader.imageCache.put(imageUrl, bitmap);
            return bitmap;
        } else if (callback == null) {
            // Without a callback nothing needs the calling thread's looper; the image only goes
            // into the cache.
            new CacheLoadThread(this, imageUrl).start();
        } else {
            // A Handler made without a looper argument binds to the calling thread's looper, so a
            // call that passes a callback must come from a thread with a looper, such as the UI
            // thread.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (callback != null) {
                        callback.onImageLoaded((Bitmap) msg.obj, imageView);
                    }
                }
            };
            Thread loader = new Thread() {
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    if (bitmap == null) {
                        // After a failed download the cache is read again, in case another load
                        // has stored this URL meanwhile; the callback may still receive null.
                        bitmap = AdListLoader.imageCache.get(imageUrl);
                    } else {
                        AdListLoader.imageCache.put(imageUrl, bitmap);
                    }
                    Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                }
            };
            loader.setPriority(Thread.MAX_PRIORITY);
            loader.start();
        }

        return null;
    }

    public interface ImageLoadCallback {
        public void onImageLoaded(Bitmap imageBitmap, ImageView imageView);
    }

    static final class CacheLoadThread extends Thread {
        final ImageLoader imageLoader;
        private final String imageUrl;

        CacheLoadThread(ImageLoader imageLoader, String imageUrl) {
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
}
