package love.city.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.LayoutInflater;

/**
 * Shows the lock screen whenever the screen goes off, or at once for a preview: over everything
 * else under the home lock, else as LockActivity.
 */
public class KeyguardObserver extends Service {
	private WindowOverlay overlay;

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLock();
			new PromoNotifier(KeyguardObserver.this).notifyPromo();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		overlay = new WindowOverlay(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		LockAdManager.fetchConfig(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("start_preview", false)) {
			showLock();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void showLock() {
		if (LockerSettings.isHomeLockEnabled(this)) {
			// One lock screen at a time: the overlay only detaches the view it attached.
			if (!overlay.attached) {
				LockerView lockerView = (LockerView) LayoutInflater.from(this).inflate(
						R.layout.lock_view, null);
				lockerView.setUnlockListener(overlay);
				overlay.setView(lockerView);
				overlay.attach();
			}
		} else {
			Intent intent = new Intent(this, LockActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
