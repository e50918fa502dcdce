package love.city.lockscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * The lock screen as an activity, used when the home lock is off.
 */
public class LockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_view);
	}

	public final void unlock() {
		finish();
	}

	/**
	 * Back does not leave the lock screen; only unlocking does.
	 */
	public void onBackPressed() {
	}
}
