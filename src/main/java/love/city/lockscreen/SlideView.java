package love.city.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of the lock screen. Dragged to its end it unlocks, or shows the passcode when the
 * PIN lock is on; let go anywhere else it slides back.
 */
public class SlideView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private LockCallback unlockListener;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public final void setUnlockListener(WindowOverlay listener) {
		unlockListener = listener;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (getProgress() == getMax()) {
			if (LockerSettings.isPinLockEnabled(getContext())) {
				// slide > backgroud > LockerView
				((LockerView) getParent().getParent().getParent()).showPasscode();
			} else if (LockerSettings.isHomeLockEnabled(getContext())) {
				unlockListener.onUnlock();
			} else {
				((LockActivity) getContext()).unlock();
			}
		}
		setProgress(0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
