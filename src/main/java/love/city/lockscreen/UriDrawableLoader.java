/*
 * Loads a Drawable from a Uri and keeps the last result, returning it again while the same Uri is
 * requested. Content and file Uris are opened through the ContentResolver; any other Uri string is
 * used as a file path.
 */
package love.city.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

public final class UriDrawableLoader {
    private Drawable drawable;
    private Uri lastUri = null;


    public final Drawable load(Uri uri, Context context){
        if(uri != null) {
            // A repeated Uri whose cached drawable is null is loaded again. A null Uri returns
            // whatever was loaded last.
            if(uri.equals(lastUri)){
                if (drawable != null){
                    return drawable;
                }
            }
            else{
                lastUri = uri;
            }
            drawable = loadFromUri(uri, context);
        }
        return drawable;
    }

    private static Drawable loadFromUri(Uri uri, Context context) {
        Drawable d = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if(ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                // try-with-resources closes the stream; a failure to open or decode is caught and
                // leaves d null.
                try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                    d = Drawable.createFromStream(stream, null);
                } catch (Exception e) {
                }
            }
            else{
                // Example: "/sdcard/a.png" has no scheme and is passed unchanged as a path.
                d = Drawable.createFromPath(uri.toString());
            }
        }
        return d;
    }
}
