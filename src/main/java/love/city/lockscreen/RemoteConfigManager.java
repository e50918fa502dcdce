/*
 * Keeps a static list of config listeners and hands each non-null JSON config to all of them. It
 * caches the latest config so that listeners added later receive it at once. Only the first
 * listener triggers a_2.c and registers the single callback; later listeners just join the list.
 * clearListeners resets the list, cache and flag, so the next addListener repeats that setup.
 */
package love.city.lockscreen;

import android.content.Context;

import com.umeng.a.a_2;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RemoteConfigManager {
    private static boolean initialized = false;
    private static JSONObject cachedConfig = null;
    protected static ArrayList<ConfigListener> listeners = new ArrayList<>();

    public static void addListener(Context context, ConfigListener listener) {
        // Listeners are compared with equals. Callers here pass new anonymous instances, so each
        // registration is kept.
        if (! listeners.contains(listener)) {
            listeners.add(listener);
            // cached value
            if (initialized && cachedConfig != null) {
                listener.onConfigReceived(cachedConfig);
            }
            // first time
            if(listeners.size() == 1) {
                    a_2.c(context);
                    a_2.a(new com.umeng.a.b.a() {
                        @Override
                        public final void a(JSONObject config) {
                            if (config != null) {
                                cachedConfig = config;
                                // initialized is set before delivery, so a listener added during
                                // the loop also gets the cached config.
                                initialized = true;
                                for (int i = 0; i < listeners.size(); i++) {
                                    listeners.get(i).onConfigReceived(config);
                                }
                            }
                        }
                    });
            }
        }
    }

    public static void clearListeners(){
        listeners.clear();
        cachedConfig = null;
        initialized = false;
    }

    public interface ConfigListener {
        public void onConfigReceived(JSONObject config);
    }
}
