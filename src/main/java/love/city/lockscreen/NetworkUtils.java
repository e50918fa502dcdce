/*
 * Reports whether the Wi-Fi or the mobile network is connected or in the middle of connecting, by
 * reading the state ConnectivityManager gives for each of the two types.
 */
package love.city.lockscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //gprs
        boolean mobNetConnect = false;
        //wifi
        boolean wifiNetConnect = false;

        // getNetworkInfo returns null for a type the device does not support, and that type then
        // counts as not connected.
        if (wifiNetInfo != null) {
            NetworkInfo.State wifi = wifiNetInfo.getState();
            // CONNECTING also counts, so true can be returned before any data can flow.
            if (wifi == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED) {
                wifiNetConnect = true;
            }
        }

        if (mobNetInfo != null) {
            NetworkInfo.State mobile = mobNetInfo.getState();
            if (mobile == NetworkInfo.State.CONNECTING || mobile == NetworkInfo.State.CONNECTED) {
                mobNetConnect = true;
            }
        }
        return wifiNetConnect || mobNetConnect;
    }
}
