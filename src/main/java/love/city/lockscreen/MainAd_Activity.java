package love.city.lockscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the launcher activity. The static blocks of its subclasses fill in the ad and publisher
 * configuration; onCreate prepares the app info, the remote config and the ad lists.
 */
public class MainAd_Activity extends Activity {
	public static String mobileCoreId;
	public static String startAppDeveloperId;
	public static String startAppAppId;
	public static String admobId;
	public static String publisherName;
	public static String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MarketHelper.initAppInfo(this);
		RemoteConfigManager.clearListeners();
		AdListLoader remoteRequest = new AdListLoader(this, null);
		new Thread(remoteRequest).start();
	}
}
