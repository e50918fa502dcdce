package love.city.lockscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on click.
 */
final class ClickListeners$1 implements View.OnClickListener {
    private final Dialog dialog;

    ClickListeners$1(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
