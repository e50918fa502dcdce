/*
 * Fills a list view with one row per ad item, taken from the list given at construction. Each row
 * shows the item's title and icon, and tapping it opens the market details of its package. Icons
 * come from ImageLoader. It either returns a cached bitmap at once or later hands a downloaded
 * bitmap to a callback, which sets it on the row's ImageView.
 */
package love.city.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 退出的列表适配器
 */
public final class ExitAdListAdapter extends BaseAdapter {

    public ArrayList<AdListLoader.AdItem> items = new ArrayList<>();
    Context context;

    public ExitAdListAdapter(Context context, ArrayList<AdListLoader.AdItem> itemList) {
        this.context = context;
        // The items are added to this adapter's own list, so later adds or removes on the caller's
        // list do not show up here.
        items.addAll(itemList);
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each holder
        // belongs to exactly one row and its packageName cannot be swapped by reuse.
        View localView = LayoutInflater.from(this.context).inflate(R.layout.exitad_list_item, null);
        ExitAdViewHolder holder = new ExitAdViewHolder();
        holder.nameView = (TextView) localView.findViewById(R.id.app_name);
        holder.iconView = (ImageView) localView.findViewById(R.id.appp_icon);

        AdListLoader.AdItem ad = this.items.get(position);
        if (null != ad) {
            holder.nameView.setText(ad.title);
            holder.packageName = ad.packageName;
            Bitmap cachedBitmap = new ImageLoader().loadImage(this.context, ad.packageName, ad.imageName, holder.iconView, new ImageLoader.ImageLoadCallback() {
                @Override
                public final void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });

            // Only a bitmap from the cache or from a packaged drawable comes back here; a
            // downloaded one arrives through the callback above.
            if (cachedBitmap != null) {
                holder.iconView.setImageBitmap(cachedBitmap);
            }
        }

        localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MarketHelper.openMarketDetails(context, holder.packageName, false);
            }
        });

        return localView;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    final class ExitAdViewHolder {
        public String packageName;
        public TextView nameView;
        public ImageView iconView;
    }
}
