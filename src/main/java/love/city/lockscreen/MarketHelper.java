package love.city.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.widget.Button;

public final class MarketHelper{

    /**
     * Class variables
     */
    static AlertDialog rateDialog = null;

    private static String TAG = "RateHelpUtil";

    public static void initAppInfo(Activity activity)
    {
        appName = activity.getResources().getString(R.string.app_name);
        packageName = activity.getPackageName();
    }

    public static void openDeveloperPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,    Uri.parse("market://search?q=pub:" + MainAd_Activity.publisherName)));
    }

    public static void openMarketDetails(Context context, String packageName, boolean fromserver) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that is not an
        // Activity. The callers shown pass false together with an Activity.
        if(fromserver)
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }

    public static String appName = "YOUR-APP-NAME";
    public static String packageName = "YOUR-PACKAGE-NAME";


    public static boolean showRateDialog(final Activity activity) {
	final String KEY = "dontshowagain";
	
        // A missing key reads as false, so the dialog appears on every call until one of its
        // buttons has been pressed. Without a network nothing is shown.
        boolean dontshowagain = PrefsStore.getBoolean(activity, KEY);
        
        if (!dontshowagain && NetworkUtils.isNetworkAvailable(activity)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.rate_exit_title);

            builder.setMessage(R.string.rate_exit_msg);
			
			// Labels and roles differ: the positive button (rate_exit_cancel) only stores the
			// answer, and the negative button (rate_exit) opens the store.
			builder.setPositiveButton(R.string.rate_exit_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            PrefsStore.putBoolean(activity, KEY, true);
                            MarketHelper.rateDialog.dismiss();
                            activity.finish();
                        }
                    });


            builder.setNegativeButton(R.string.rate_exit,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            MarketHelper.rateDialog.dismiss();
                            PrefsStore.putBoolean(activity, KEY, true);
                            openMarketPage(activity);
                            activity.finish();
                        }
                    });

            builder.setNeutralButton(R.string.rate_exit_need_work,
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            MarketHelper.rateDialog.dismiss();
                            PrefsStore.putBoolean(activity, KEY, true);
                            activity.finish();
                        }
                    });

            rateDialog = builder.create();
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.show();

            // The negative button, the one that opens the store page, is tinted green once the
            // dialog is shown.
            Button rateButton = rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            int okColor = Color.GREEN;
            rateButton.getBackground().setColorFilter(okColor, PorterDuff.Mode.MULTIPLY);

            // true means the dialog is up; each of its three buttons finishes the activity.
            return true;

        } else {
            return false; //return false if already answered or no network
        }

    }


	
    public static void openMarketPage(Context context) {
	    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
	
    public static void openDeveloperPage(Context context, String DeveloperName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,    Uri.parse("market://search?q=pub:" + DeveloperName)));
    }
	
}
