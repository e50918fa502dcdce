package love.city.lockscreen;

import android.app.Activity;
import android.view.View;

/**
 * Opens the developer page in the market from the given activity.
 */
final class ClickListeners$2 implements View.OnClickListener {
    private final Activity activity;

    ClickListeners$2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MarketHelper.openDeveloperPage(this.activity);
    }
}
