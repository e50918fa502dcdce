/*
 * Shows one view as a full-screen window over other apps through WindowManager and removes it on
 * unlock. attached records whether the view counts as shown. attach adds the view only when one is
 * set and it is not yet attached. detach removes it and clears RemoteConfigManager's listeners.
 */
package love.city.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class WindowOverlay implements LockCallback {

    public WindowManager windowManager;
    public View view;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    public boolean attached;

    public WindowOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attached = false;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TYPE_SYSTEM_ERROR is a system window type that is layered above ordinary app windows and
        // needs the system-alert-window permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    public final synchronized void attach() {
        if ((view != null) && (!attached)) {
            windowManager.addView(view, layoutParams);
        }
        attached = true;
    }

    public final synchronized void detach() {
        try {
            if ((windowManager != null) && (attached)) {
                // Any exception from removeView is caught, so attached is still reset and the
                // listeners are still cleared.
                windowManager.removeView(view);
            }
        } catch (Exception ex) {
        }

        attached = false;
        RemoteConfigManager.clearListeners();
    }

    @Override
    public final void onUnlock() {
        detach();
    }

    public final synchronized void setView(View view) {
        this.view = view;
    }
}
