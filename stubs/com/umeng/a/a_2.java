/*
 * Stand-in for the Umeng online parameters (its server can't be had here), a working replacement:
 * c(Context) reads a JSON object of parameters from the URL in the system property
 * umeng.onlineconfig.url (unset or unreadable: nothing happens) off the main thread, stores each
 * parameter, then hands the object to the listener on the main looper; a(Context, key) gives a
 * stored parameter, "" when absent.
 */
package com.umeng.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

public final class a_2 {
    private static final String PREFS = "umeng_online_params";
    private static volatile com.umeng.a.b.a listener;

    /** Fetches the online parameters. */
    public static void c(Context context) {
        final String url = System.getProperty("umeng.onlineconfig.url");
        if (url == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread() {
            public void run() {
                final JSONObject config;
                try (InputStream in = new URL(url).openStream()) {
                    config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.w("OnlineConfig", "no parameters from " + url, e);
                    return;
                }
                SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
                for (Iterator<String> keys = config.keys(); keys.hasNext();) {
                    String key = keys.next();
                    editor.putString(key, config.optString(key));
                }
                editor.commit();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.a(config);
                        }
                    }
                });
            }
        }.start();
    }

    /** Sets the listener of the parameters. */
    public static void a(com.umeng.a.b.a configListener) {
        listener = configListener;
    }

    /** The stored parameter, "" when absent. */
    public static String a(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
