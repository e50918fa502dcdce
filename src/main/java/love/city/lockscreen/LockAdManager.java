/*
 * Chooses and shows ads at start, at exit and on demand, driven by string settings kept in
 * PrefsStore. applyConfig copies selected keys from a remote JSON config into preferences. The
 * constructor initialises MobileCore and StartApp and registers a listener that stores the config
 * and then calls showLockAd. Each setting is matched by substring: "myad" selects an in-app dialog
 * built from the AdListLoader lists, "mc" the MobileCore offer wall and "stpp" a StartApp ad.
 * Packages already offered in the start dialog are appended to haveshowedapp so that later calls
 * skip them.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

import org.json.JSONException;
import org.json.JSONObject;

import love.city.lockscreen.AdListLoader.AdItem;

public final class LockAdManager {
    private int selectedIndex = -1;
    /**
     * Set when handleExit starts a network ad instead of the dialog. A later call that would not
     * show the dialog then finishes at once, and onResumeAds clears the flag.
     */
    private boolean exitPending = false;
    private Handler handler = null;
    /**
     * Cleared by the first showLockAd call that finds the config stored, so the start ad is
     * offered at most once per manager.
     */
    boolean initPending = true;
    /**
     * Assigned inside the posted Runnable when the enter dialog is created; both of its buttons
     * dismiss through this field.
     */
    AlertDialog currentDialog = null;
    Activity activity;
    private StartAppAd startAppAd;

    public LockAdManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.selectedIndex = -1;
        this.handler = handler;

        Log.v("NetConfigHelper", "ad id admob = " + MainAd_Activity.admobId + "; "
                        + "mc = " + MainAd_Activity.mobileCoreId + "; "
                        + "stpp = " + MainAd_Activity.startAppAppId
        );

        // Init MobileCore
        MobileCore.init(this.activity, MainAd_Activity.mobileCoreId, MobileCore.LOG_TYPE.PRODUCTION);
        // Init StartApp
        StartAppAd.init(this.activity, MainAd_Activity.startAppDeveloperId, MainAd_Activity.startAppAppId);
        // This single instance is reused by showStartAppAd, handleExit and onResumeAds.
        startAppAd = new StartAppAd(this.activity);

        // setup config listener for showing ads
        RemoteConfigManager.addListener(activity, new RemoteConfigManager.ConfigListener() {
            @Override
            public final void onConfigReceived(JSONObject config) {
                if (config != null) {
                    // before preparing ad index, save remote config parameters first.
                    applyConfig(activity, config);
                    // This sets the flag even when applyConfig stopped on a JSONException, so the
                    // flag check in showLockAd still passes.
                    PrefsStore.putBoolean(LockAdManager.this.activity, "umeng_updated", true);
                    showLockAd();
                }
            }
        });
    }


    /** Shows the configured lock screen ad once, after the remote config has been stored.
     */
    public final void showLockAd() {
        if (PrefsStore.getBoolean(this.activity, "umeng_updated") && this.initPending) {
            this.initPending = false;

            // Without a stored setting the start ad is the MobileCore offer wall.
            String begin = PrefsStore.getString(this.activity, "v7begin", "mc");

            // A semicolon-joined list of package names. The scan below tests it with contains, so
            // matching is by substring.
            String shown = PrefsStore.getString(this.activity, "haveshowedapp", "");
            int selectedIndex = 0;
            AdItem selectedAdItem = null;
            // find an unshown ad of a package that is not installed
            while (selectedIndex < AdListLoader.enterAds.size()) {
                AdItem adItem = AdListLoader.enterAds.get(selectedIndex);
                if (! shown.contains(adItem.packageName)
                        && ! PackageUtils.isPackageInstalled(this.activity, adItem.packageName)) {
                    selectedAdItem = adItem;
                    break;
                }
                selectedIndex++;
            }
            // Example: "myad;mc" with an eligible enter ad shows only the dialog. With no eligible
            // ad it falls through and opens the offer wall.
            if (begin.contains("myad") && selectedAdItem != null && this.handler != null) {
                final AdItem item = selectedAdItem;
                // build
                View adView = LayoutInflater.from(this.activity).inflate(R.layout.lock_enter_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                // setup
                TextView txtDetails = (TextView)adView.findViewById(R.id.textview);
                txtDetails.setText(selectedAdItem.text);
                final ImageView imageView = (ImageView)adView.findViewById(R.id.imgview);
                // The image stays hidden until a bitmap arrives, either returned at once by
                // loadImage or later through its callback.
                imageView.setVisibility(View.GONE);
                builder.setTitle(selectedAdItem.title);
                builder.setView(adView);
                // Both buttons record the package in haveshowedapp, so it is not offered again
                // whichever is chosen; only Yes opens its market page.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        LockAdManager.this.currentDialog.dismiss();
                        String shown = PrefsStore.getString(LockAdManager.this.activity, "haveshowedapp", "");
                        PrefsStore.putString(LockAdManager.this.activity, "haveshowedapp", shown + ";" + item.packageName);
                        MarketHelper.openMarketDetails(LockAdManager.this.activity, item.packageName, false);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        LockAdManager.this.currentDialog.dismiss();
                        String shown = PrefsStore.getString(LockAdManager.this.activity, "haveshowedapp", "");
                        PrefsStore.putString(LockAdManager.this.activity, "haveshowedapp", shown + ";" + item.packageName);
                    }
                });
                if (this.handler != null) {
                    // The dialog is created and shown on the handler's thread. currentDialog is
                    // assigned there before show, which the button listeners depend on.
                    this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            LockAdManager.this.currentDialog = builder.create();
                            LockAdManager.this.currentDialog.show();
                            // tint the positive button
                            Button positiveButton = LockAdManager.this.currentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            // The tint follows show() because an AlertDialog's buttons exist only
                            // once it has been shown.
                            positiveButton.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);

                            ImageLoader imageLoader = new ImageLoader();
                            Bitmap bitmap = imageLoader.loadImage(LockAdManager.this.activity, item.packageName, item.imageName, null, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public final void onImageLoaded(Bitmap bitmap, ImageView model) {
                                    if (bitmap != null) {
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                            if (bitmap != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
            else
            {
                // show control ad
                if (begin.contains("mc"))
                {
                    this.showOfferWall();
                }
                if (begin.contains("stpp"))
                {
                    this.showStartAppAd();
                }
            }// endif
        }// endif
    }


    /**
     * Each call adds a new listener. Because RemoteConfigManager hands a cached config to late
     * listeners at once, a call after the first fetch still stores it.
     */
    public static void fetchConfig(Context context){
        // Store the remote config whenever it arrives
        RemoteConfigManager.addListener(context, new RemoteConfigManager.ConfigListener() {
            @Override
            public final void onConfigReceived(JSONObject config) {
                if (config != null) {
                    applyConfig(context, config);
                }
            }
        });
    }

    /** Open more apps:
     *  a configured package opens its market page (or the own publisher page if it is installed),
     *  any other configured name opens that publisher's search page.
     */
    public final void openMoreApps() {
        // Example: "com.x.game" opens its details page if not installed, otherwise the own
        // publisher page. "default", or no stored value, opens the own publisher page. Any other
        // name, such as "SomeStudio", opens a publisher search for that name.
        String moreApp = PrefsStore.getString(this.activity, "moreappname", "default");
        // is package name, e.g.:  com.hdfvjgh.kjhgghj
        if (moreApp.startsWith("com.") || moreApp.startsWith("love.city"))
        {
            if(PackageUtils.isPackageInstalled(this.activity, moreApp) )
            {
                MarketHelper.openDeveloperPage(this.activity);
            }
            else
            {
                MarketHelper.openMarketDetails(this.activity, moreApp, false);
            }
        }
        else
        {
            if (moreApp.equals("default"))
            {
                MarketHelper.openDeveloperPage(this.activity);
            }
            else
            {
                MarketHelper.openDeveloperPage(this.activity, moreApp);
            }
        }
    }


    /**
     * Copies only the six listed keys; settings absent from the config keep their stored values. A
     * JSONException stops the copy part-way: earlier keys stay written, and later keys and the
     * umeng_updated flag are skipped.
     */
    protected static void applyConfig(Context context, JSONObject config) {
        try {
            // config parameter is json object.(example): {"v7begin":"mc", "v7top":"stpp;mc"}
            if (config.has("moreappname")) {
                PrefsStore.putString(context, "moreappname", config.getString("moreappname"));
            }
            if (config.has("v7done")) {
                PrefsStore.putString(context, "v7done", config.getString("v7done"));
            }
            if (config.has("v7begin")) {
                PrefsStore.putString(context, "v7begin", config.getString("v7begin"));
            }
            if (config.has("v7exit1")) {
                PrefsStore.putString(context, "v7exit1", config.getString("v7exit1"));
            }
            if (config.has("v7exit2")) {
                PrefsStore.putString(context, "v7exit2", config.getString("v7exit2"));
            }
            if (config.has("v7top")) {
                PrefsStore.putString(context, "v7top", config.getString("v7top"));
            }
            // config updated
            PrefsStore.putBoolean(context, "umeng_updated", true);
        }
        catch (JSONException ignored) {
        }
    }


    /**
     * SDK exceptions are printed and swallowed, so showLockAd and showTopAds still go on to the
     * StartApp check.
     */
    private void showOfferWall() {
        try {
            MobileCore.showOfferWall(this.activity,
                    null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Shows the ads configured for the given exit setting,
     *  finishing the activity when nothing has to wait for an ad.
     */
    public final void handleExit(String exitID, boolean autoExit) {
        // Any other exitID leaves this empty, so no ad matches and the else branch simply finishes
        // the activity.
        String exit = "";
        if (exitID.equals("v7exit1")) {
            // Defaults: v7exit1 shows the offer wall and v7exit2 a StartApp ad.
            exit = PrefsStore.getString(this.activity, "v7exit1", "mc");
        }
        else if (exitID.equals("v7exit2")) {
            exit = PrefsStore.getString(this.activity, "v7exit2", "stpp");
        }

        // the own exit dialog is used when "myad" is configured and allowed
        boolean hasMyAd = autoExit && exit.contains("myad");
        if (this.exitPending && !hasMyAd) {
            // exiting.
            this.activity.finish();
            return;
        }

        // if no available network? quit!
        if (! NetworkUtils.isNetworkAvailable(this.activity)) {
            this.activity.finish();
            return;
        }

        // in case the exit setting is empty
        if (exit == null || exit.equals("-") || exit.equals(";")) {
            this.activity.finish();
        }


        // show the own exit dialog, or the offer wall / StartApp ad
        if (hasMyAd) {
            // The dialog path clears exitPending, so the next call makes the full ad choice again.
            this.exitPending = false;
            // exit dialog ad.
            // dialog
            final Dialog dialog = new Dialog(this.activity);
            LayoutInflater layoutInflater = (LayoutInflater)(this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            LinearLayout mydialogLayout = (LinearLayout)layoutInflater.inflate(R.layout.lock_mydialog, null);
            // list view
            ExitAdListAdapter adapter = new ExitAdListAdapter(this.activity, AdListLoader.exitAds);
            ListView listView = (ListView)mydialogLayout.findViewById(R.id.listlayout);
            listView.setAdapter(adapter);

            // Cancel button.
            Button cancelButton = (Button)mydialogLayout.findViewById(R.id.exit_btncancel);
            cancelButton.setText("Cancel");
            cancelButton.setOnClickListener(new ClickListeners.CancelClickListener(dialog));

            // More button
            Button moreButton = (Button)mydialogLayout.findViewById(R.id.exit_more_btgn);
            moreButton.setText("MORE APPS");
            moreButton.setOnClickListener(new ClickListeners.MoreAppsClickListener(this.activity));

            // Exit button
            Button exitBtn = (Button)mydialogLayout.findViewById(R.id.exit_btn);
            exitBtn.setText("Exit");
            exitBtn.setOnClickListener(new ClickListeners.ExitClickListener(dialog, this, exitID));

            dialog.setTitle("Feature Games");
            dialog.setContentView(mydialogLayout);
            dialog.show();
        }
        else {
            // or, then we just need to finish.
            this.exitPending = true;

            // offer wall control
            boolean needWait = false;
            if(exit.contains("mc")) {
                needWait = true;
                try {
                    // pending exit when MC ad is shown
                    MobileCore.showOfferWall(this.activity, new CallbackResponse() {
                        @Override
                        public final void onConfirmation(CallbackResponse.TYPE type) {
                            LockAdManager.this.activity.finish();
                        }
                    });
                }
                catch (Exception e) {
                    // in case MobileCore throws an exception
                    e.printStackTrace();
                }
            }

            if(exit.contains("stpp")) {
                needWait = true;
                this.startAppAd.onBackPressed();
                this.activity.finish();
            }

            if(!needWait) {
                this.activity.finish();
            }
        }
    }


    /** StartApp ad control
     */
    private void showStartAppAd() {
        this.startAppAd.showAd();
        this.startAppAd.loadAd();
    }

    /**
     * Resets exitPending so the next handleExit makes the full ad choice again, and passes the
     * resume on to the StartApp instance.
     */
    public final void onResumeAds() {
        this.exitPending = false;
        this.startAppAd.onResume();
    }

    public final void showTopAds() {
        // The default "stpp;mc" shows both the offer wall and a StartApp ad; a stored "mc" alone
        // shows only the offer wall.
        String top = PrefsStore.getString(this.activity, "v7top", "stpp;mc");
        if (top.contains("mc")) {
            this.showOfferWall();
        }
        if (top.contains("stpp")) {
            this.showStartAppAd();
        }
    }
}
