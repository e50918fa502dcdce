/*
 * Shows a list of apps taken from AdListLoader.topAds, each row with a title and an icon, and
 * opens a row's store details by its package name when the row is tapped. onCreate finds the
 * ListView, then runs the loader on a background thread and gives it the handler. The handler
 * installs the adapter when message 1003 arrives. The adapter reads the static topAds list
 * directly, so its count and items are whatever the loader left there.
 */
package love.city.lockscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class MoreListActivity extends Activity {
	AppListAdapter adapter;
	
	/**
	 * Static so the handler, which runs after onCreate, can reach the list; onCreate sets it
	 * before the loader thread starts.
	 */
	static ListView gameList = null;
 
	Handler handler = new Handler() {
        public void handleMessage(Message message) {
          	switch (message.what) {
    		case 1003:  // ui thread: the app list has been loaded
    			// The adapter is created only after the loader reports, so getCount and getItem
    			// read topAds once it has been loaded.
    			adapter = new AppListAdapter();
    	        gameList.setAdapter(adapter);
    	        gameList.invalidate();
    			break;
    		default:
    			break;
    		}
        }
    };

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.lock_moreapp_list_activity);
        
        gameList = (ListView) this.findViewById(R.id.gamelist);  

        RemoteConfigManager.clearListeners();
        AdListLoader loader = new AdListLoader(this, handler);
        new Thread(loader).start();

    }  

    public final class AppListAdapter extends BaseAdapter{  
  
        @Override  
        public int getCount(){  
            return  AdListLoader.topAds.size();
        }  
  
        @Override  
        public Object getItem(int position){  
            return AdListLoader.topAds.get(position);
        }  
  
        @Override  
        public long getItemId(int position){  
            return position;  
        }  
  
        @Override  
    	public View getView (int position, View convertView, ViewGroup group) {
        	// A fresh row view and holder are built on each call, so each row's click listener and
        	// image callback keep their own holder and ImageView.
        	final ImageLoader imageLoader = new ImageLoader();
        	convertView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.lock_moreapp_list_item, null);  
            final ViewHolder holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.appIcon);  
            holder.nameView = (TextView) convertView.findViewById(R.id.appName);
             
            AdListLoader.AdItem item =  AdListLoader.topAds.get(position);
            if (item != null) {
	            holder.nameView.setText(item.title);  
	            holder.packageName = item.packageName;
	            
	            // The loader may return a bitmap at once, which is set just below; otherwise the
	            // callback sets it later on the ImageView passed in. A null bitmap leaves the view
	            // as it was inflated.
	            Bitmap icon = imageLoader.loadImage(MoreListActivity.this, item.packageName, item.imageName, holder.iconView, new ImageLoader.ImageLoadCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, ImageView iv) {
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
	            if (icon != null) {
	            	holder.iconView.setImageBitmap(icon);
	            }
            }
            convertView.setOnClickListener(new View.OnClickListener() {			
          	 
            	@Override
				public void onClick(View clicked) {
					// Uses the package name saved in this row's holder, which stays null if the
					// row's item was null.
					MarketHelper.openMarketDetails(MoreListActivity.this, holder.packageName, false);
				}
			});  

           return convertView;  
        }  
  
        final class ViewHolder{             
            public ImageView iconView;  
            public TextView nameView;
            public String packageName;
        }  
    } 
}
