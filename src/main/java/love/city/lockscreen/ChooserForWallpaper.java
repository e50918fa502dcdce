package love.city.lockscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds the wallpaper chooser, embedded from its layout.
 */
public class ChooserForWallpaper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_wp_chooser_base);
	}
}
