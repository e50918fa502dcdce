/*
 * Stand-in for the ironSource MobileCore SDK (the ad service is not rebuilt): the offer wall shows
 * nothing and tells its callback at once that it closed; each call is logged under "MobileCore".
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public final class MobileCore {

    public enum LOG_TYPE {
        PRODUCTION
    }

    public static void init(Activity activity, String developerHash, LOG_TYPE logType) {
        Log.i("MobileCore", "init " + developerHash + " " + logType);
    }

    public static void showOfferWall(Activity activity, CallbackResponse callback) {
        Log.i("MobileCore", "showOfferWall");
        if (callback != null) {
            callback.onConfirmation(CallbackResponse.TYPE.WALL_CLOSED);
        }
    }
}
