package love.city.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The ad icon of the lock screen: a tap unlocks and opens the list of top apps.
 */
public class RockIcon extends ImageView implements View.OnClickListener {
	private LockCallback lockCallback;

	public RockIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public final void setLockCallback(WindowOverlay callback) {
		lockCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (LockerSettings.isHomeLockEnabled(getContext())) {
			lockCallback.onUnlock();
		} else {
			((LockActivity) getContext()).unlock();
		}
		Intent intent = new Intent(getContext(), MoreListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
