/*
 * Settings screen for the lock screen, built from a preference XML with an ad banner added above
 * it. onPreferenceTreeClick routes each click by key to a numbered dialog (1 background, 2 clock
 * format, 3 enter PIN, 4 confirm PIN), an intent, or a flag write through PrefsStore. The
 * background and password choices go into the file named after the package plus
 * "_lock_preference", while the lock toggles live in PrefsStore. pinEnabled is refreshed in
 * onResume from the stored password and decides whether ticking the PIN lock must first run
 * dialogs 3 and 4. A new PIN is saved only when both entries match.
 */
package love.city.lockscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.umeng.analytics.MobclickAgent;

public class LockerSettings extends PreferenceActivity {
	private AdView adView;
	private LockAdManager helper;
	/**
	 * True while a non-empty password is stored; it is set in onResume and after a matching
	 * confirmation.
	 */
	private boolean pinEnabled;
	private EditText passwordField;
	private EditText confirmField;
	/**
	 * The four-character PIN from dialog 3, kept until dialog 4 compares the re-entered value with
	 * it.
	 */
	private String pendingPassword = "";
	/**
	 * Index of the checked background row; it picks the summary text and the preselected row of
	 * dialog 1.
	 */
	private int selectedPhoto;
	private boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locksettings);
		addPreferencesFromResource(R.xml.lock_settings);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adview);
		adView = new AdView(this, AdSize.a, MainAd_Activity.admobId);
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		MarketHelper.initAppInfo(this);
		RemoteConfigManager.clearListeners();
		AdListLoader remoteRequest = new AdListLoader(this, null);
		// AdListLoader runs on its own thread, so onCreate does not wait for it.
		new Thread(remoteRequest).start();
		helper = new LockAdManager(this, new Handler());
	}

	/**
	 * Writes the enable_pin_lock key, the same one isPinLockEnabled reads, so the PIN dialogs use
	 * this to switch the PIN lock.
	 */
	public static void setHomeLock(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "enable_pin_lock", enable);
	}

	public static boolean isHomeLockEnabled(Context context) {
		return PrefsStore.getBoolean(context, "enable_home_lock");
	}

	public static boolean isPinLockEnabled(Context context) {
		return PrefsStore.getBoolean(context, "enable_pin_lock");
	}

	private SharedPreferences.Editor preferencesEditor() {
		return getSharedPreferences(getPackageName() + "_lock_preference", Context.MODE_MULTI_PROCESS)
				.edit();
	}

	protected void onResume() {
		super.onResume();
		// A PIN counts as set for any non-empty stored password; the empty default means none.
		pinEnabled = !"".equals(getSharedPreferences(getPackageName() + "_lock_preference",
				Context.MODE_MULTI_PROCESS).getString("password", ""));
		refreshPhotoSummary();
		MobclickAgent.onResume(this);
		helper.onResumeAds();
	}

	private void refreshPhotoSummary() {
		// select_photo defaults to 1 and is used directly as the index into
		// select_background_items, so onActivityResult's value 2 shows the gallery row.
		selectedPhoto = getSharedPreferences(getPackageName() + "_lock_preference",
				Context.MODE_MULTI_PROCESS).getInt("select_photo", 1);
		String values[] = getResources().getStringArray(
				R.array.select_background_items);
		getPreferenceScreen().getPreferenceManager().findPreference(
				"select_photo").setSummary(values[selectedPhoto]);
		CheckBoxPreference enableHomeLock = (CheckBoxPreference) getPreferenceScreen()
				.getPreferenceManager().findPreference("enable_home_lock");
		// The checkbox is resynced from PrefsStore on every resume, so a value changed elsewhere
		// shows on return.
		enableHomeLock.setChecked(PrefsStore.getBoolean(getApplicationContext(),
				"enable_home_lock"));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		if (adView != null) {
			adView.a();
		}
		super.onDestroy();
	}

	public void onBackPressed() {
		// super.onBackPressed is not called, so this method does not finish the activity itself;
		// it hands the exit tag and false to helper.handleExit.
		helper.handleExit("v7exit2", false);
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The branch is chosen by key, and every click still reaches the superclass call at the
		// end.
		if (preference == findPreference("select_photo")) {
			showDialog(1);
		} else {
			if (preference == findPreference("time_format")) {
				showDialog(2);
			} else if (preference == findPreference("share")) {
				try {
					Intent intent = new Intent(
							android.content.Intent.ACTION_SEND);
					String subject = MarketHelper.appName;
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							subject);
					intent.setType("text/plain");
					String text = "\nRecommend this app to you, and you will love it!!\n\nhttps://play.google.com/store/apps/details?id="
							+ MarketHelper.packageName + " \n\n";
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							text);
					startActivity(Intent.createChooser(intent, "choose"));
				} catch (Exception e) {
				}
			} else if (preference == findPreference("preview_lock")) {
				// With the home lock on, the preview goes through KeyguardObserver with
				// start_preview set; otherwise LockActivity is opened directly.
				if (PrefsStore.getBoolean(this, "enable_home_lock")) {
					Intent intent = new Intent(this, KeyguardObserver.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("start_preview", true);
					startService(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, LockActivity.class);
					startActivity(intent);
				}
			} else if (preference == findPreference("moreapps")) {
				helper.openMoreApps();
			} else if (preference == findPreference("enable_pin_lock")) {
				// Ticking with no stored PIN opens dialog 3 and leaves the flag for dialog 4 to
				// set. With a PIN already stored the flag is set at once, and unticking always
				// clears it.
				if (((CheckBoxPreference) preference).isChecked() && !pinEnabled) {
					showDialog(3);
				} else if (((CheckBoxPreference) preference).isChecked() && pinEnabled) {
					PrefsStore.putBoolean(getApplicationContext(),
							"enable_pin_lock", true);
				}
				if (!((CheckBoxPreference) preference).isChecked()) {
					PrefsStore.putBoolean(getApplicationContext(),
							"enable_pin_lock", false);
				}
			} else {
				if (preference == findPreference("enable_home_lock")) {
					if (((CheckBoxPreference) preference).isChecked()) {
						PrefsStore.putBoolean(getApplicationContext(),
								"enable_home_lock", true);
					} else {
						PrefsStore.putBoolean(getApplicationContext(),
								"enable_home_lock", false);
					}
				} else if (preference == findPreference("change_pin")) {
					showDialog(3);
				} else if (preference == findPreference("topapps")) {
					helper.showTopAds();
				} else if (preference == findPreference("disable_sys_lock")) {
					try {
						startActivity(new Intent(
								Settings.ACTION_SECURITY_SETTINGS));
					} catch (Exception e) {
					}
				}
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery pick from dialog 1 is the only startActivityForResult here, so returned data
		// is that image URI; select_photo becomes 2, the gallery row. Null data leaves the
		// preferences untouched.
		if (data != null) {
			SharedPreferences.Editor editor = preferencesEditor();
			editor.putString("gallery_select_photo", data.getDataString());
			editor.putInt("select_photo", 2);
			editor.commit();
		}
	}

	/**
	 * showDialog calls this only the first time an id is shown and reuses the dialog after that.
	 * Values read here, such as selectedPhoto for the preselected row or the stored PIN, are
	 * therefore those of the first showing.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					// Row 3 is not a background; it opens the developer page and stores nothing.
					if (which == 3) {
						MarketHelper.openDeveloperPage(LockerSettings.this);
					} else {
						selectedPhoto = which;
						SharedPreferences.Editor editor = preferencesEditor();
						switch (which) {
						// Row 0 clears the gallery URI and stores app_select_photo 0, which
						// LockerView turns into the system wallpaper. The summary is refreshed
						// here because no other screen opens.
						case 0: {
							editor.putString("gallery_select_photo", "");
							editor.putInt("app_select_photo", 0);
							editor.putInt("select_photo", which);
							editor.commit();
							refreshPhotoSummary();
						}
							break;
						// Row 1 saves nothing here; ChooserForWallpaper makes the choice, and
						// refreshPhotoSummary shows it on the next resume.
						case 1: {
							Intent intent = new Intent();
							intent.setClass(LockerSettings.this, ChooserForWallpaper.class);
							startActivity(intent);
						}
							break;
						case 2: {
							Intent intent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// The picked image comes back through onActivityResult.
							startActivityForResult(intent, 1);
						}
							break;
						default:
							break;
						}
					}
					dialog.dismiss();
				}
			};
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.select_photo_titile_dialog)
					.setSingleChoiceItems(R.array.select_background_items,
							selectedPhoto, listener)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public final void onClick(
										DialogInterface dialog, int which) {
								}
							}).create();
			break;
		case 2: {
			listener = new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int i) {
					// Writes the system-wide TIME_12_24 setting: row 1 gives "24" and any other
					// row gives "12". The preselected row follows the current system format.
					Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24,
							i == 1 ? "24" : "12");
					dialog.dismiss();
				}
			};
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.time_format_titile_dialog)
					.setSingleChoiceItems(R.array.time_format_items,
							DateFormat.is24HourFormat(this) ? 1 : 0, listener)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public final void onClick(
										DialogInterface dialog, int which) {
								}
							}).create();
		}
			break;
		case 3: {
			View v = LayoutInflater.from(this).inflate(R.layout.change_pin, null);
			passwordField = (EditText) v.findViewById(R.id.password);
			// When a PIN exists, the field is prefilled with it, so the same dialog serves for
			// changing the PIN.
			if (pinEnabled) {
				SharedPreferences prefs = getSharedPreferences(
						getPackageName() + "_lock_preference", Context.MODE_MULTI_PROCESS);
				passwordField.setText(prefs.getString("password", ""));
			}
			listener = new DialogInterface.OnClickListener() {

				public final void onClick(DialogInterface dialog, int i) {
					// Exactly four characters are accepted. For example, "123" or "12345" only
					// shows a toast, and the dialog closes without saving.
					if (passwordField.length() == 4) {
						pendingPassword = passwordField.getText().toString();
						showDialog(4);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.fail_to_save_passcod_toast,
								Toast.LENGTH_LONG).show();
					}
				}
			};
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.set_change_pswd)
					.setView(v)
					.setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public final void onClick(
										DialogInterface dialog, int which) {
									// Cancelling during first-time setup unticks the box; the flag
									// was never set on that path.
									if (!pinEnabled) {
										((CheckBoxPreference) findPreference("enable_pin_lock"))
												.setChecked(false);
									}
								}
							}).create();
		}
			break;
		case 4: {
			View v = LayoutInflater.from(this).inflate(R.layout.change_pin,
					null);
			confirmField = (EditText) v.findViewById(R.id.password);
			listener = new DialogInterface.OnClickListener() {

				public final void onClick(DialogInterface dialog, int i) {
					// Saving needs four characters that equal pendingPassword. For example, 1234
					// then 1234 saves, and 1234 then 1243 does not.
					if (confirmField.length() == 4
							&& confirmField.getText().toString()
									.equals(pendingPassword)) {
						SharedPreferences.Editor editor = preferencesEditor();
						String password = confirmField.getText().toString();
						editor.putString("password", password);
						editor.commit();
						pinEnabled = !"".equals(confirmField.getText()
								.toString());
						// setHomeLock writes enable_pin_lock, so a confirmed PIN also switches the
						// PIN lock on.
						setHomeLock(getApplicationContext(), true);
					} else {
						// Dialog 3 is a reused object, so clearing passwordField empties the field
						// shown again by showDialog(3).
						passwordField.setText("");
						confirmField.setText("");
						showDialog(3);
						Toast.makeText(
								getApplicationContext(),
								R.string.fail_to_match_passcod_toast,
								Toast.LENGTH_LONG).show();
						// Only a first-time setup is rolled back; an earlier PIN stays saved and
						// its lock stays on.
						if (!pinEnabled) {
							((CheckBoxPreference) findPreference("enable_pin_lock"))
									.setChecked(false);
							setHomeLock(getApplicationContext(),
									false);
						}
					}
				}
			};
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.reenter_pin)
					.setView(v)
					.setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public final void onClick(
										DialogInterface dialog, int which) {
									// Cancel rolls back the same way as a mismatch when no PIN was
									// stored before.
									if (!pinEnabled) {
										((CheckBoxPreference) findPreference("enable_pin_lock"))
												.setChecked(false);
										setHomeLock(
												getApplicationContext(),
												false);
									}
								}
							}).create();
		}
			break;
		}
		return dialog;
	}

}
