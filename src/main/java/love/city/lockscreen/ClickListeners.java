/*
 * Holds three button listeners. Each keeps the object it acts on from construction and does one
 * thing when clicked: it closes the dialog, or opens the developer page through MarketHelper, or
 * closes the dialog and then passes the package name to LockAdManager.handleExit with false.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The click listeners of the exit dialog's buttons.
 */
public final class ClickListeners {

    static final class CancelClickListener implements View.OnClickListener {
        private final Dialog dialog;

        CancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    static final class MoreAppsClickListener implements View.OnClickListener {
        private final Activity activity;

        MoreAppsClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            MarketHelper.openDeveloperPage(this.activity);
        }
    }

    static final class ExitClickListener implements View.OnClickListener {
        private final LockAdManager lockAdManager;
        private final Dialog dialog;
        private final String packageName;

        ExitClickListener(Dialog dialog, LockAdManager lockAdManager, String packageName) {
            this.dialog = dialog;
            this.lockAdManager = lockAdManager;
            this.packageName = packageName;
        }

        @Override
        public final void onClick(View v) {
            // The dialog is dismissed first, so it is already closed when handleExit runs, even if
            // that call throws.
            this.dialog.dismiss();
            this.lockAdManager.handleExit(this.packageName, false);
        }
    }
}
