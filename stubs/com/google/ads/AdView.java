/*
 * Stand-in for the AdMob banner view (the ad service is not rebuilt): an empty view that shows
 * no ad; each call is logged under "AdMob".
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        Log.i("AdMob", "AdView for " + adUnitId);
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "loadAd");
    }

    /** Destroys the banner. */
    public void a() {
        Log.i("AdMob", "destroy");
    }
}
