/*
 * Builds the lock screen view: it picks a background, shows the weekday and date, and lets the
 * user drag a camera icon upward to open the still camera. The background comes from a gallery URI
 * if it loads; otherwise app_select_photo is used, where 0 gives the system wallpaper and n gives
 * wallpapers[n-1]. While a drag that began on the camera icon lasts, the whole view scrolls with
 * the finger; the icon's bounds are captured on the first window focus change. setUnlockListener
 * hands the unlock callback to child views, and showSlide and showPasscode each show one of the
 * two unlock panels.
 */
package love.city.lockscreen;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class LockerView extends LinearLayout {
	private Context context;
	/**
	 * Bundled backgrounds, also used by LockLiveWallpaper; both index the array with the stored
	 * one-based choice minus one.
	 */
	public static final int wallpapers[] = new int[] { R.drawable.wp1, R.drawable.wp2, R.drawable.wp3, R.drawable.wp4, R.drawable.wp5, R.drawable.wp6, R.drawable.wp7, R.drawable.wp8, R.drawable.wp9, R.drawable.wp10 };

	private ImageView cameraIcon;
	private boolean dragging;
	private float touchStartY;
	private float touchY;
	private Rect cameraBounds;
	private TextView dateText;
	private LinearLayout backgroundLayout;
	private WindowOverlay unlockListener;
	private static UriDrawableLoader imageLoader = new UriDrawableLoader();
	private Bitmap wallpaperBitmap;
	private int screenHeight;

	public LockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onWindowFocusChanged(boolean focused) {
		super.onWindowFocusChanged(focused);
		// Read once, on the first focus change, after layout has placed the icon; until then
		// cameraBounds stays null and no drag can start.
		if (cameraBounds == null) {
			cameraBounds = new Rect();
			cameraIcon.getGlobalVisibleRect(cameraBounds);
			if (screenHeight == 0) {
				screenHeight = ((WindowManager) getContext().getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			}
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		context = getContext();
		backgroundLayout = (LinearLayout) findViewById(R.id.backgroud);
		cameraIcon = (ImageView) backgroundLayout.findViewById(R.id.camera);
		dateText = (TextView) findViewById(R.id.date);

		if (LockerSettings.isHomeLockEnabled(context)) {
			cameraIcon.setVisibility(INVISIBLE);
		}
		SharedPreferences preferences = getContext()
				.getSharedPreferences(
						getContext().getPackageName() + "_lock_preference", Context.MODE_MULTI_PROCESS);
		String photoPath = preferences.getString("gallery_select_photo", "");
		// A URI that fails to load is treated as no URI, so the bundled or system image is used
		// instead.
		if (!photoPath.equals("")) {
			Drawable backgroundImage = imageLoader.load(
					Uri.parse(photoPath), getContext());
			if (backgroundImage != null) {
				backgroundLayout.setBackgroundDrawable(backgroundImage);
			} else {
				photoPath = "";
			}
		}
		if (photoPath.equals("")) {
			BitmapDrawable photoDrawable;
			// A value of 0 means the system wallpaper, otherwise a bundled image
			int selectedPhoto = preferences.getInt("app_select_photo", 1) - 1;
			if (selectedPhoto < 0) {
				WallpaperManager wm = WallpaperManager.getInstance(getContext());
				backgroundLayout.setBackgroundDrawable(wm.getDrawable());
			} else {
				int resId = wallpapers[selectedPhoto];
				// Any bitmap from an earlier inflate is recycled before a new one is decoded.
				if (wallpaperBitmap != null) {
					wallpaperBitmap.recycle();
					wallpaperBitmap = null;
				}
				wallpaperBitmap = BitmapFactory.decodeResource(getResources(),
						resId);
				photoDrawable = new BitmapDrawable(wallpaperBitmap);
				backgroundLayout.setBackgroundDrawable(photoDrawable);
			}
		}

		String weekday = DateUtils.formatDateTime(getContext(), Calendar
				.getInstance().getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
		String date = DateUtils.formatDateTime(getContext(), Calendar
				.getInstance().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
		// The text is built from two separately formatted parts, e.g. the weekday, a comma, then
		// the date.
		dateText.setText(weekday + ", " + date);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	public final boolean handleTouch(MotionEvent event) {
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			// The comparisons are strict, so a touch exactly on an edge of the icon does not start
			// a drag.
			if (cameraBounds != null && cameraBounds.right > event.getX()
					&& cameraBounds.left < event.getX()
					&& cameraBounds.bottom > event.getY()
					&& cameraBounds.top < event.getY()) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// Moves scrollY to the upward distance from the touch start. For example, a start
				// at 900, the finger at 700 and scrollY 150 give delta 50, so scrollY becomes 200.
				int delta = (int) (touchStartY - touchY) - getScrollY();
				// At rest, moving below the start point is ignored, so the view does not scroll
				// downward from zero.
				if (getScrollY() == 0 && delta < 0) {
					break;
				}
				scrollBy(0, delta);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Dragging the camera icon past half the screen opens the camera
				if (getScrollY() > screenHeight / 2) {
					// For example, on a 1280 px screen the scroll must pass 640 px; the view is
					// reset right after the intent is sent.
					Intent intent = new Intent(
							MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
					intent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					scrollTo(0, 0);
				} else if (getScrollY() > 0) {
					// The scroll snaps to 0 at once, while the animation starts from the old
					// offset, so the view appears to fall back into place.
					animateBack(-getScrollY());
					scrollTo(0, 0);
				} else {
					// A tap on the icon without upward scroll plays a 100 px bounce as a hint.
					animateBack(-100);
				}
			}
			dragging = false;
			touchY = 0.0f;
			break;
		}
		// Returns true during a drag so later events keep arriving here; after up or cancel it
		// returns false because the flag is reset first.
		return dragging;
	}

	private void animateBack(float distance) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, distance, 0);
		// With fill enabled, the default fill-before holds the view at the start offset through
		// the 300 ms delay before the 900 ms bounce.
		animation.setFillEnabled(true);
		animation.setDuration(900);
		animation.setStartOffset(300);
		Interpolator interpolator = AnimationUtils.loadInterpolator(
				getContext(), android.R.anim.bounce_interpolator);
		animation.setInterpolator(interpolator);
		startAnimation(animation);
	}

	public final void setUnlockListener(WindowOverlay listener) {
		unlockListener = listener;
		SlideView slideView = (SlideView) findViewById(R.id.sliding_unlock);
		slideView.setUnlockListener(listener);
		((RockIcon) findViewById(R.id.blick_ad_icon))
				.setLockCallback(listener);
		// The passcode view gets the listener only when the PIN lock is enabled and a listener is
		// set.
		if (LockerSettings
				.isPinLockEnabled(context)) {
			if (this.unlockListener != null) {
				PasscodeView passcodeView = (PasscodeView) findViewById(R.id.paw_view);
				passcodeView.setListener(unlockListener);
			}
		}
	}

	public final void showSlide() {
		findViewById(R.id.slide).setVisibility(View.VISIBLE);
		findViewById(R.id.paw_view).setVisibility(View.GONE);
	}

	public final void showPasscode() {
		findViewById(R.id.slide).setVisibility(View.GONE);
		findViewById(R.id.paw_view).setVisibility(View.VISIBLE);
	}
}
