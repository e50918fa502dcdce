/*
 * Entry screen: on create it shows a lock ad, loads a banner and starts the KeyguardObserver
 * service. Its buttons open the settings, ad lists, the app list or a share sheet. The static
 * block fills the ad and publisher fields of MainAd_Activity when this class loads, so other
 * classes such as LockerSettings read these values afterwards.
 */
package love.city.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends MainAd_Activity {
	private AdView adView;
	private LockAdManager helper;

	static {
		// The key is assembled from pieces at class load time
		int code = Integer.valueOf("5").intValue() + Integer.valueOf("-2").intValue();
		// 5 plus -2 gives 3, placed before the key text; 8 minus 5 gives another 3, appended at
		// the end.
		mobileCoreId = code + "YOUR_API_KEY";
		code = Integer.valueOf("8").intValue() - Integer.valueOf("5").intValue();
		mobileCoreId = mobileCoreId + code;
		startAppAppId = "YOUR_APP_ID";
		publisherName = "Love City Lock Screen TM";
		packageName = "love.city.lockscreen";
		startAppDeveloperId = "xx";
		admobId = "xx";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enteractivity);
		helper = new LockAdManager(this, new Handler());
		helper.showLockAd();

		LinearLayout layout = (LinearLayout) findViewById(R.id.adview);
		adView = new AdView(this, AdSize.a, MainAd_Activity.admobId);
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		Intent intent = new Intent(this, KeyguardObserver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Runs on every creation of this activity; starting a service that is already running only
		// delivers the intent again.
		startService(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_enter: {
			Intent intent = new Intent();
			intent.setClass(this, LockerSettings.class);
			startActivity(intent);
		}
			break;
		case R.id.b_topapps:
			helper.showTopAds();
			break;
		case R.id.b_ourapps:
			helper.openMoreApps();
			break;
		case R.id.b_shareapps:
			try {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				String text = MarketHelper.appName;
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, text);
				intent.setType("text/plain");
				// Same share text as in LockerSettings; any failure to start the chooser is
				// swallowed.
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "\nRecommend this app to you, and you will love it!!\n\nhttps://play.google.com/store/apps/details?id=" + MarketHelper.packageName + " \n\n");
				startActivity(Intent.createChooser(intent, "choose"));
			} catch (Exception e) {
			}
			break;
		}
	}

	public void onBackPressed() {
		// Without a network the exit ad flow is skipped and back behaves normally.
		if (NetworkUtils.isNetworkAvailable(this)) {
			helper.handleExit("v7exit1", true);
		} else {
			super.onBackPressed();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		helper.onResumeAds();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.a();
		}
	}
}
