/*
 * Stand-in for the StartApp ad SDK (the ad service is not rebuilt): shows no ad; each call is
 * logged under "StartAppAd".
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void init(Activity activity, String developerId, String appId) {
        Log.i("StartAppAd", "init " + developerId + " " + appId);
    }

    public StartAppAd(Context context) {
        Log.i("StartAppAd", "new for " + context.getClass().getName());
    }

    public void showAd() {
        Log.i("StartAppAd", "showAd");
    }

    public void loadAd() {
        Log.i("StartAppAd", "loadAd");
    }

    public void onResume() {
        Log.i("StartAppAd", "onResume");
    }

    public void onBackPressed() {
        Log.i("StartAppAd", "onBackPressed");
    }
}
