package love.city.lockscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog first, then passes the package name to the exit handling with false.
 */
final class ClickListeners$3 implements View.OnClickListener {
    private final LockAdManager lockAdManager;
    private final Dialog dialog;
    private final String packageName;

    ClickListeners$3(Dialog dialog, LockAdManager lockAdManager, String packageName) {
        this.dialog = dialog;
        this.lockAdManager = lockAdManager;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.lockAdManager.handleExit(this.packageName, false);
    }
}
