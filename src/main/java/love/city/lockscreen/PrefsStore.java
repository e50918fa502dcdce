/*
 * Wraps the SharedPreferences file "apprater" with typed getters and setters that commit. Getters
 * return the default when the key is absent; getBoolean and getLong have fixed defaults of false
 * and 0. Each put commits synchronously before returning, so the next read sees the value.
 */
package love.city.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {


    public static int getInt(Context context, String key, int defaultValue){
        int returnValue = defaultValue;
        SharedPreferences preferences =
                context.getSharedPreferences("apprater", Context.MODE_MULTI_PROCESS);
        if (preferences.contains(key)) {
            returnValue = preferences.getInt(key, defaultValue);
        }
        return returnValue;
    }

    public static boolean getBoolean(Context context, String key) {
        boolean returnValue = false;
        SharedPreferences preferences =
                context.getSharedPreferences("apprater", Context.MODE_MULTI_PROCESS);
        if (preferences.contains(key)) {
            returnValue = preferences.getBoolean(key, false);
        }
        return returnValue;
    }

    /**
     * PromoNotifier uses the 0 returned for a missing key to detect the first run.
     */
    public static long getLong(Context context, String key) {
        long returnValue = 0;
        SharedPreferences preferences =
                context.getSharedPreferences("apprater", Context.MODE_MULTI_PROCESS);
        if (preferences.contains(key)) {
            returnValue = preferences.getLong(key, 0);
        }
        return returnValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        String returnvalue = defaultValue;
        SharedPreferences preferences =
                context.getSharedPreferences("apprater", Context.MODE_MULTI_PROCESS);
        if (preferences.contains(key)) {
            returnvalue = preferences.getString(key, defaultValue);
        }
        return returnvalue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor preferencesEditor = editor(context);
        preferencesEditor.putBoolean(key, value);
        // commit writes on the calling thread, and its boolean result is ignored.
        preferencesEditor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor preferencesEditor = editor(context);
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor preferencesEditor = editor(context);
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor preferencesEditor = editor(context);
        preferencesEditor.putLong(key, value);
        preferencesEditor.commit();
    }

    /**
     * A new editor is taken for every put, so writing several keys makes separate commits that are
     * not applied together.
     */
    private static SharedPreferences.Editor editor(Context context) {
        return context.getSharedPreferences("apprater", Context.MODE_MULTI_PROCESS).edit();
    }

}
