/*
 * Posts at most one store-link notification per call, gated by time since the first run, time
 * since the last notification and the hour of day. notifyPromo records the first-run time, then
 * rebuilds the static promoItems list from keys pu0 to pu9, skipping packages already notified or
 * installed. If every gate passes, it notifies for the first item. That package is appended to a
 * semicolon list in preferences so later calls skip it, and the time is stored for the one-hour
 * gap.
 */
package love.city.lockscreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class PromoNotifier {
    NotificationManager notificationManager;
    private Context context;
    /**
     * A fixed id, so a new promo notification replaces the previous one instead of stacking.
     */
    public static int NOTIFICATION_ID = 999;
    private static String FIRST_OPEN_KEY = "puad_FirstOpenTime";
    private static String LAST_OPEN_KEY = "puad_LastOpenTime";
    private final String clickedKey = "pu_ad_hasclickedmap";
    public static ArrayList<PromoItem> promoItems = new ArrayList<>();

    public final class PromoItem {
        public String packageName;
        public String text;
        public String title;
    }

    /**
     * Rebuilt from clickedList on each notifyPromo and used as a set of package names; every value
     * is true.
     */
    private HashMap<String, Boolean> clickedMap = new HashMap<>();
    private String clickedList;
    private int[] iconIds = new int[]{
            R.drawable.famusstar
    };


    public PromoNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public final void notifyPromo() {

        // Stores the first-run time once and never overwrites it, because only a missing key reads
        // as 0.
        if (PrefsStore.getLong(this.context, FIRST_OPEN_KEY) == 0){
            PrefsStore.putLong(this.context, FIRST_OPEN_KEY, Calendar.getInstance().getTime().getTime());
        }

        // The first-run time is saved before this check, so the 15-hour count starts even on an
        // offline first call.
        if (!NetworkUtils.isNetworkAvailable(this.context))
        {
            return;
        }

        this.clickedList = PrefsStore.getString(this.context, clickedKey, "");
        this.clickedMap.clear();
        // Example: ";com.a;com.b" splits into "", "com.a" and "com.b"; the empty piece is skipped.
        String[] clickedArray = this.clickedList.split(";");
        for (String clicked : clickedArray) {
            if (!clicked.equals("")) {
                this.clickedMap.put(clicked, true);
            }
        }
        {
            // loading product items
            ArrayList<PromoItem> promoList = new ArrayList<>();

            for (int i = 0; i < 10; i++) {
                String adValue = a_2.a(context.getApplicationContext(), "pu" + i);
                // Each entry needs package, title and text, in that order.
                String[] adItems = adValue.split(";");
                // keep items not yet shown whose package is not installed
                if (adItems != null
                        && adItems.length >= 3
                        && !adItems[0].equals("")
                        && !this.clickedMap.containsKey(adItems[0])
                        && !PackageUtils.isPackageInstalled(this.context, adItems[0])) {
                    PromoItem ad = new PromoItem();
                    ad.packageName = adItems[0];
                    ad.title = adItems[1];
                    ad.text = adItems[2];
                    promoList.add(ad);
                }
            }
            promoItems.clear();
            promoItems.addAll(promoList);
        }

//-----------------------------------------------------
        long lastOpen = PrefsStore.getLong(this.context, LAST_OPEN_KEY);
        long firstOpen = PrefsStore.getLong(this.context, FIRST_OPEN_KEY);
        long now = Calendar.getInstance().getTime().getTime();
        // getHours gives the local hour from 0 to 23.
        int hour = Calendar.getInstance().getTime().getHours();

        // 检查第一次安装这个包是否打开15小时以上,并且上次显示通知已经超过一小时
        boolean bFirstFifteenHour = (((now - firstOpen) / 3600000F) > 15);
        boolean bLastMoreOneHour = (((now - lastOpen) / 3600000F) > 1);



        // only late in the evening (from 21:00)
        boolean bInValidTime = false;
        if (hour > 20){
            bInValidTime = true;
        }

        // promoItems.size() , 检查是否有可以推荐的数据
        //---------------------------------------------------------------------------
        if (bFirstFifteenHour && bLastMoreOneHour && bInValidTime && promoItems.size() > 0)
        {

            // pick the first of list item
            final PromoNotifier.PromoItem item = promoItems.get(0);
            // The time is stored before notify, so the one-hour gap counts from this call.
            long time = Calendar.getInstance().getTime().getTime();
            PrefsStore.putLong(this.context, LAST_OPEN_KEY, time);
            String adPackage = item.packageName;
            // promoItems already excludes clicked packages, so this check passes. Example:
            // ";com.a" becomes ";com.a;com.c".
            if (!this.clickedMap.containsKey(adPackage)) {
                this.clickedList += ";" + adPackage;
                PrefsStore.putString(this.context, clickedKey, this.clickedList);
            }

            final String tickerText = item.text;
            final String contentTitle = item.title;
            String contentText = item.text;

            Notification notification = new Notification(this.iconIds[0], contentTitle, System.currentTimeMillis());

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setData(Uri.parse("market://details?id=" + adPackage));
            final PendingIntent intent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);

            // AUTO_CANCEL removes the notification when it is tapped; ONLY_ALERT_ONCE keeps a
            // repost of the same id from alerting again.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            notification.tickerText = tickerText;
            notification.setLatestEventInfo(this.context, contentTitle, contentText, intent);
            this.notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
