/*
 * Robolectric tests drive the launcher activity. launch() runs it through its full start-up, and
 * click() presses one of its buttons and returns the intent it started. The tests check the four
 * button labels, the service started during start-up and the lines the ad SDK classes log. They
 * also check which intent each button starts. Values written with PrefsStore between launch and
 * click choose which branch a click takes, so they must be stored before the click they are meant
 * to steer.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher activity and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setupActivity runs create, start and resume, so the buttons exist and the start-up side
     * effects (the service start, the ad logs) have already happened by the time it returns.
     */
    static Activity launch() {
        return Robolectric.setupActivity(love.city.lockscreen.city.night.MainActivity.class);
    }

    static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Each call takes the oldest intent still queued, so repeated clicks in one test each see
        // their own intent; null means the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsItsButtonsAndStartsTheKeyguardObserver() {
        Activity activity = launch();
        assertEquals("Enter", ((Button) activity.findViewById(R.id.b_enter)).getText().toString());
        assertEquals("Top Apps", ((Button) activity.findViewById(R.id.b_topapps)).getText().toString());
        assertEquals("More Apps", ((Button) activity.findViewById(R.id.b_ourapps)).getText().toString());
        assertEquals("Share", ((Button) activity.findViewById(R.id.b_shareapps)).getText().toString());
        // Checks that start-up started the KeyguardObserver service.
        assertEquals(KeyguardObserver.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // get(0) is the first line logged under each tag, which is the line written at start-up.
        assertEquals("AdView for YOUR_PUBLISHER_ID", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        assertEquals("init YOUR_SECONDARY_ID YOUR_PRIMARY_ID", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("MobileCore").get(0).msg.contains("YOUR_API_KEY"));
    }

    @Test
    public void enterOpensTheSettings() {
        Intent intent = click(launch(), R.id.b_enter);
        assertEquals(LockerSettings.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void topAppsShowsTheAdsThatV7topNames() {
        Activity activity = launch();
        PrefsStore.putString(activity, "v7top", "mc");
        // Clearing the log after launch drops the start-up lines, so the counts below see only
        // what the click logged: one MobileCore line and no StartAppAd line.
        ShadowLog.clear();
        click(activity, R.id.b_topapps);
        assertEquals(1, ShadowLog.getLogsForTag("MobileCore").size());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
    }

    @Test
    public void moreAppsOpensThePageThatMoreappnameNames() {
        Activity activity = launch();
        // With no stored "moreappname", the button opens the market search for the default
        // publisher name.
        assertEquals("market://search?q=pub:Love City Lock Screen TM",
                click(activity, R.id.b_ourapps).getDataString());
        PrefsStore.putString(activity, "moreappname", "com.example.game");
        // A package name that is not installed opens that app's details page.
        assertEquals("market://details?id=com.example.game", click(activity, R.id.b_ourapps).getDataString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Once that package is installed, the same value falls back to the default publisher
        // search.
        assertEquals("market://search?q=pub:Love City Lock Screen TM",
                click(activity, R.id.b_ourapps).getDataString());
        PrefsStore.putString(activity, "moreappname", "Other Studio");
        // A value like this one is used as the publisher name in the search.
        assertEquals("market://search?q=pub:Other Studio", click(activity, R.id.b_ourapps).getDataString());
    }

    @Test
    public void shareOffersTheAppsMarketLink() {
        Intent chooser = click(launch(), R.id.b_shareapps);
        // Share wraps an ACTION_SEND intent in a chooser. Its text holds the app's Play link
        // followed by a space.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=love.city.lockscreen.city.night "));
    }
}
