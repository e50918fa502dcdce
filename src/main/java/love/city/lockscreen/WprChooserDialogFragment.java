/*
 * Lets the user pick a lock-screen wallpaper from the drawables named in the wallpapersitems
 * array, shown as thumbnails in a Gallery. When the fragment sits in a layout, onCreateView builds
 * the gallery. Each selection starts a WallpaperLoadTask, which decodes the full-size image off
 * the main thread and shows it centred as the view's background through CenteredBitmapDrawable.
 * Choosing a wallpaper stores its position in the lock preferences and finishes the activity;
 * dismissing the dialog finishes the activity as well.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

public class WprChooserDialogFragment extends android.app.DialogFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * thumbnailIds and wallpaperIds run in parallel: index i in both refers to the same wallpaper,
     * and the gallery position is that index.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * The bitmap now drawn as the background; it is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap = null;
    private boolean embedded;
    private CenteredBitmapDrawable backgroundDrawable = new CenteredBitmapDrawable();
    /**
     * The last decode started; cancelLoadTask and a successful onPostExecute set this back to
     * null.
     */
    private WallpaperLoadTask loadTask;

    public static WprChooserDialogFragment newInstance() {
        WprChooserDialogFragment fragment = new WprChooserDialogFragment();
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state keeps the flag from the first creation; otherwise isInLayout tells whether
        // the fragment was declared in a layout.
        if (savedInstanceState != null && savedInstanceState.containsKey(EMBEDDED_KEY)) {
            this.embedded = savedInstanceState.getBoolean(EMBEDDED_KEY);
        } else {
            this.embedded = this.isInLayout();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EMBEDDED_KEY, this.embedded);
    }

    private void cancelLoadTask() {
        // Only an unfinished task is cancelled and dropped; a finished one stays referenced.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Called from both onDetach and onDestroy, so the decode stops at whichever comes first;
        // the second call does nothing once loadTask is null.
        this.cancelLoadTask();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.cancelLoadTask();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each call replaces both id lists with new ones, so running it here and again in
        // onCreateView leaves the same wallpapers.
        this.populateWallpapers();
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.populateWallpapers();
        View view = null;
        if (this.embedded) {
            view = inflater.inflate(R.layout.lock_chooser, container, false);
            view.setBackgroundDrawable(backgroundDrawable);
            final Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
            // With no callbacks during a fling, onItemSelected fires only once the gallery
            // settles, so one decode starts per stop rather than one per item passed.
            gallery.setCallbackDuringFling(false);
            gallery.setOnItemSelectedListener(this);
            gallery.setAdapter(new WallpaperAdapter(this.getActivity()));
            view.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    selectWallpaper(gallery.getSelectedItemPosition());
                }
            });
        }
        return view;
    }

    private void selectWallpaper(int position) {
        Context context = this.getActivity();
        // MODE_MULTI_PROCESS makes other processes that open this preferences file reload it and
        // see the new values.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_lock_preference", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("select_photo", 1);
        editor.putString("gallery_select_photo", "");
        // The position is stored one-based, so gallery position 0 is saved as 1 and position 5 as
        // 6; gallery_select_photo is cleared in the same commit.
        editor.putInt("app_select_photo", position + 1);
        // commit writes before it returns, so the choice is saved before the activity finishes.
        editor.commit();
        this.getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.selectWallpaper(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // A running decode is stopped in both the decoder and the task. If its result still
        // arrives, onPostExecute recycles it instead of showing it.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancelDecode();
        }
        // The gallery position is the only parameter and indexes wallpaperIds in decodeWallpaper.
        this.loadTask = (WallpaperLoadTask) new WallpaperLoadTask().execute(new Integer[]{position});
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void populateWallpapers() {
        this.thumbnailIds = new ArrayList<>(24);
        this.wallpaperIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        this.collectWallpapers(resources, resources.getResourcePackageName(R.array.wallpapersitems));
    }

    private void collectWallpapers(Resources res, String packageName) {
        // A name counts only when both its drawable and one with a _small suffix exist, so "beach"
        // needs beach and beach_small. Other names are skipped, which keeps the two lists aligned.
        for (String name : res.getStringArray(R.array.wallpapersitems)) {
            int resId = res.getIdentifier(name, "drawable", packageName);
            if (resId != 0) {
                int smallResId = res.getIdentifier(name + "_small", "drawable", packageName);
                if (smallResId != 0) {
                    this.thumbnailIds.add(smallResId);
                    this.wallpaperIds.add(resId);
                }
            }
        }
    }

    private static final String EMBEDDED_KEY = "love.city.lockscreen.WallpaperChooserDialogFragment.EMBEDDED_KEY";

    final class WallpaperLoadTask extends AsyncTask {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        @Override
        protected final Object doInBackground(Object... params) {
            return decodeWallpaper((Integer[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                // A bitmap decoded for a selection that has since been replaced is recycled at
                // once and never drawn.
                if (this.isCancelled() || this.decodeOptions.mCancel) {
                    bitmap.recycle();
                } else {
                    if (WprChooserDialogFragment.this.currentBitmap != null) {
                        WprChooserDialogFragment.this.currentBitmap.recycle();
                    }
                    // getView is the fragment's view, null when it was never built or is already
                    // gone; the drawable is then cleared.
                    View wallpaper = getView();
                    if (wallpaper != null) {
                        WprChooserDialogFragment.this.currentBitmap = bitmap;
                        WprChooserDialogFragment.this.backgroundDrawable.setBitmap(bitmap);
                        wallpaper.postInvalidate();
                    } else {
                        WprChooserDialogFragment.this.currentBitmap = null;
                        WprChooserDialogFragment.this.backgroundDrawable.setBitmap(null);
                    }
                    WprChooserDialogFragment.this.loadTask = null;
                }
            }
        }

        WallpaperLoadTask() {
            this.decodeOptions.inDither = false;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        private Bitmap decodeWallpaper(Integer... params) {
            Bitmap bitmap = null;
            if (!this.isCancelled()) {
                try {
                    bitmap = BitmapFactory.decodeResource(WprChooserDialogFragment.this.getResources(),
                            WprChooserDialogFragment.this.wallpaperIds.get(params[0]), this.decodeOptions);
                } catch (OutOfMemoryError e) {
                }
            }
            return bitmap;
        }

        final void cancelDecode() {
            // requestCancelDecode asks BitmapFactory to abandon a decode in progress; cancel(true)
            // also interrupts the background thread.
            this.decodeOptions.requestCancelDecode();
            super.cancel(true);
        }
    }

    static final class CenteredBitmapDrawable extends Drawable {
        Bitmap bitmap;
        int bitmapWidth;
        int bitmapHeight;

        final void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // A null bitmap keeps the old width and height and does not invalidate; draw then
            // skips.
            if (this.bitmap != null) {
                this.bitmapWidth = this.bitmap.getWidth();
                this.bitmapHeight = this.bitmap.getHeight();
                this.invalidateSelf();
            }
        }

        @Override
        public final void draw(Canvas canvas) {
            if (this.bitmap != null) {
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                // Centres without scaling: a 1080x1920 bitmap on a 720x1280 canvas gets left -180
                // and top -320, so equal amounts are cut off each side.
                int left = (canvasWidth - this.bitmapWidth) / 2;
                int top = (canvasHeight - this.bitmapHeight) / 2;
                canvas.drawBitmap(this.bitmap, left, top, null);
            }
        }

        /**
         * Alpha and colour filters are ignored, since the bitmap is always drawn with a null
         * Paint.
         */
        @Override
        public final void setAlpha(int alpha) {
        }

        @Override
        public final void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    private final class WallpaperAdapter extends BaseAdapter implements ListAdapter, SpinnerAdapter {
        private LayoutInflater inflater;

        WallpaperAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public final int getCount() {
            // populateWallpapers fills thumbnailIds in onCreateView before this adapter is
            // created, so the count is set when the gallery first asks.
            return WprChooserDialogFragment.this.thumbnailIds.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = this.inflater.inflate(R.layout.lockwallpaper_item, parent, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.wallpaper_image);
            image.setImageResource(WprChooserDialogFragment.this.thumbnailIds.get(position));
            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                // Dithering reduces colour banding when the thumbnail is drawn at a lower colour
                // depth.
                drawable.setDither(true);
            }
            return view;
        }
    }
}
