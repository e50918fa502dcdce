/*
 * Checks the settings screen. open reaches LockerSettings through the launcher's Enter button and
 * builds it with the intent that the click returned; tap clicks a preference's list row; choose
 * and press act on the latest alert dialog. Assertions read the lock preferences file, the static
 * LockerSettings checks, system settings, toasts and started intents. LockScreenTest reuses open,
 * tap and lockPreferences.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the launcher's Enter button. */
@RunWith(RobolectricTestRunner.class)
public class LockerSettingsTest {

    static LockerSettings open() {
        Intent enter = MainScreenTest.click(MainScreenTest.launch(), R.id.b_enter);
        // Builds the activity from the intent that the Enter button started, so it is created the
        // way the launcher creates it.
        return Robolectric.buildActivity(LockerSettings.class, enter).setup().get();
    }

    /** Taps the row of the preference with this key, as the list does. */
    static void tap(LockerSettings settings, String key) {
        ListView list = settings.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the preference object, so a key that is not on the
            // screen ends in the AssertionError below.
            if (rows.getItem(i) == settings.findPreference(key)) {
                // No view is passed; the position and the id are both the row index.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static void choose(int item) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(null, item, item);
    }

    /** Presses a button of the latest dialog; the dialog tells its listener through the looper. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enterPin(String digits, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(digits);
        press(button);
    }

    static SharedPreferences lockPreferences(Context context) {
        // The lock options live in their own file, named after the package plus
        // "_lock_preference"; LockScreenTest writes PINs and photo choices to the same file.
        return context.getSharedPreferences(context.getPackageName() + "_lock_preference", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void settingsShowTheirPreferences() {
        LockerSettings settings = open();
        assertEquals(10, settings.getListView().getAdapter().getCount());
        // Before any choice, the background row's summary reads App wallpapers.
        assertEquals("App wallpapers", settings.findPreference("select_photo").getSummary());
    }

    @Test
    public void backgroundDialogStoresTheSystemWallpaperOrTheGalleryPhoto() {
        LockerSettings settings = open();
        tap(settings, "select_photo");
        // Item 0, the system wallpaper, stores 0 under both "select_photo" and "app_select_photo"
        // and changes the summary.
        choose(0);
        assertEquals(0, lockPreferences(settings).getInt("select_photo", -1));
        assertEquals(0, lockPreferences(settings).getInt("app_select_photo", -1));
        assertEquals("System wallpaper", settings.findPreference("select_photo").getSummary());

        tap(settings, "select_photo");
        // Item 2 starts a pick for a result; the returned URI is stored under
        // "gallery_select_photo", and "select_photo" becomes 2.
        choose(2);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7",
                lockPreferences(settings).getString("gallery_select_photo", ""));
        assertEquals(2, lockPreferences(settings).getInt("select_photo", -1));

        tap(settings, "select_photo");
        // Item 3 opens the publisher search in the market instead of storing a choice.
        choose(3);
        assertEquals("market://search?q=pub:Love City Lock Screen TM",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void timeFormatDialogWritesTheSystemSetting() {
        LockerSettings settings = open();
        tap(settings, "time_format");
        // Item 1 writes "24" to the system time_12_24 setting, and item 0 writes "12".
        choose(1);
        assertEquals("24", Settings.System.getString(settings.getContentResolver(), "time_12_24"));
        tap(settings, "time_format");
        choose(0);
        assertEquals("12", Settings.System.getString(settings.getContentResolver(), "time_12_24"));
    }

    @Test
    public void pinEnteredTwiceIsStored() {
        LockerSettings settings = open();
        tap(settings, "enable_pin_lock");
        // The PIN is asked for twice, and it is stored only when both entries match.
        enterPin("2580", DialogInterface.BUTTON_POSITIVE);
        enterPin("2580", DialogInterface.BUTTON_POSITIVE);
        assertEquals("2580", lockPreferences(settings).getString("password", ""));
        assertTrue(LockerSettings.isPinLockEnabled(settings));
    }

    @Test
    public void pinOfThreeDigitsOrNotMatchingOrCancelledIsNotStored() {
        LockerSettings settings = open();
        CheckBoxPreference pinLock = (CheckBoxPreference) settings.findPreference("enable_pin_lock");
        tap(settings, "enable_pin_lock");
        // Three digits are refused with the save-failure toast.
        enterPin("258", DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.fail_to_save_passcod_toast), ShadowToast.getTextOfLatestToast());

        tap(settings, "change_pin");
        enterPin("2580", DialogInterface.BUTTON_POSITIVE);
        // Entries that do not match give the match-failure toast and leave the box unchecked.
        enterPin("2581", DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.fail_to_match_passcod_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(pinLock.isChecked());

        press(DialogInterface.BUTTON_NEGATIVE);
        // Tapping the row checks the box at once; cancelling the dialog unchecks it again, and no
        // PIN is stored.
        tap(settings, "enable_pin_lock");
        assertTrue(pinLock.isChecked());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pinLock.isChecked());
        assertEquals("", lockPreferences(settings).getString("password", ""));
        assertFalse(LockerSettings.isPinLockEnabled(settings));
    }

    @Test
    public void homeLockRowStoresTheFlag() {
        LockerSettings settings = open();
        // Each tap flips the stored home lock flag.
        tap(settings, "enable_home_lock");
        assertTrue(LockerSettings.isHomeLockEnabled(settings));
        tap(settings, "enable_home_lock");
        assertFalse(LockerSettings.isHomeLockEnabled(settings));
    }

    @Test
    public void previewWithoutHomeLockOpensTheLockActivity() {
        LockerSettings settings = open();
        // Without home lock, the preview starts LockActivity; LockScreenTest covers the path
        // through the service.
        tap(settings, "preview_lock");
        assertEquals(LockActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemLockRowOpensTheSecuritySettings() {
        LockerSettings settings = open();
        tap(settings, "disable_sys_lock");
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void rateDialogShowsOnceAndRateOpensTheMarketPage() {
        LockerSettings settings = open();
        // The first call shows the dialog; its negative button opens this app's market page and
        // finishes the settings, and a later call, even from a new settings screen, shows nothing.
        assertTrue(MarketHelper.showRateDialog(settings));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=love.city.lockscreen.city.night",
                shadowOf(settings).getNextStartedActivity().getDataString());
        assertTrue(settings.isFinishing());
        assertFalse(MarketHelper.showRateDialog(open()));
    }
}
