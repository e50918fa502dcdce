/*
 * Builds three static ad lists from keyed strings and tells a Handler which lists have entries.
 * The constructor registers with RemoteConfigManager so that each non-null config triggers
 * refresh, and run() does the same. reloadAll fills the enter, exit and top lists, then merges
 * them. Other classes read the static lists directly; for example, LockAdManager picks its ad from
 * enterAds.
 */
package love.city.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.umeng.a.a_2;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdListLoader implements Runnable {

    public static ArrayList<AdItem> enterAds = new ArrayList<AdItem>();
    public static ArrayList<AdItem> exitAds = new ArrayList<AdItem>();
    public static ArrayList<AdItem> topAds = new ArrayList<AdItem>();

    public static WeakValueCache<String, Bitmap> imageCache = new WeakValueCache<>();

    private boolean loaded = false;
    private Context context;
    private Handler handler;

    public final class AdItem {
        public String packageName;
        public String title;
        public String imageName;
        public String text;
    }

    public AdListLoader(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        RemoteConfigManager.addListener(this.context, new RemoteConfigManager.ConfigListener(){
            @Override
            public final void onConfigReceived(JSONObject config) {
                if (config != null)
                    refresh();
            }
        });
    }

    @Override
    public final void run(){
        refresh();
    }

    private void refresh() {
        reloadAll();
        this.loaded = true;
        // tell the handler which ad lists are ready
        if(this.handler != null){
            // Messages go out only for non-empty lists. Because of the merge, a non-empty enterAds
            // means all three messages are sent.
            if(topAds.size()>0)
                this.handler.sendEmptyMessage(1003);
            if(exitAds.size()>0)
                this.handler.sendEmptyMessage(1002);
            if(enterAds.size()>0)
                this.handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Synchronized so that two refreshes of this loader do not interleave. The merge must come
     * after all three loads, because each load clears its target first.
     */
    private synchronized void reloadAll(){
        loadAdList("enter", 5, enterAds, false);
        loadAdList("exit", 5, exitAds, true);
        loadAdList("top", 10, topAds, true);
        // merge
        exitAds.addAll(0, enterAds);
        topAds.addAll(0, exitAds);
    }

    private void loadAdList(String prefix, int count, ArrayList<AdItem> target, boolean isExit){
        ArrayList<AdItem> adList = new ArrayList<AdItem>();
        for (int i = 0; i < count; i++) {
            String adValue = a_2.a(this.context.getApplicationContext(), prefix + i);
            // Keys run from prefix0 to prefix(count-1), such as exit0 to exit4. Fields are
            // package, title, image name and text, in that order.
            String[] adItems = adValue.split(";");
            // keep items whose package is not installed
            if (adItems != null
                    && adItems.length >= 4
                    && !adItems[0].equals("")
                    && !PackageUtils.isPackageInstalled(this.context, adItems[0])) {
                AdItem ad = new AdItem();
                ad.packageName = adItems[0];
                ad.title = adItems[1];
                ad.imageName = adItems[2];
                ad.text = adItems[3];
                adList.add(ad);
                // preload the image
                if(isExit){
                    new ImageLoader().loadImage(this.context, ad.packageName, ad.imageName, null, null);
                }
            }
        }
        target.clear();
        target.addAll(adList);
    }
}
