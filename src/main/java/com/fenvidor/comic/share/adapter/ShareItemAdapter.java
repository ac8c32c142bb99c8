/*
 * Shows a list of ShareItem entries in an AdapterView, each as a single TextView with its icon
 * drawn above its title. getView inflates list_item_share only when no recycled view is passed in,
 * keeps a ViewHolder in the view's tag, and on every call looks up the item by position and binds
 * it. getCount and getItem go through the Utility helpers rather than reading the list directly.
 */
package com.fenvidor.comic.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.share.model.ShareItem;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
    private Context context;
    private List<ShareItem> items;

    public ShareItemAdapter(final Context context, final List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return Utility.size(items);
    }

    public ShareItem getShareItem(final int position) {
        return Utility.getOrNull(items, position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public Object getItem(final int position) {
        return getShareItem(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_share, parent, false);
            final ViewHolder holder = new ViewHolder();
            // The inflated root itself is cast to TextView, so the layout's root element must be a
            // TextView or this line throws ClassCastException.
            holder.titleView = (TextView) view;
            view.setTag(holder);
        }
        // The tag is read after the inflate branch so fresh and recycled views go through the same
        // binding path.
        final ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            final ShareItem item = getShareItem(position);
            // When there is no item at this position, the view is returned as it was, keeping
            // whatever a recycled view last showed.
            if (item != null) {
                holder.bind(item);
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView titleView;

        public void bind(ShareItem item) {
            // Empty items are not bound, so a recycled view keeps its previous text and icon.
            if(!item.isEmpty()) {
                titleView.setText(item.title);
                // Only the top slot gets the icon; passing 0 for the other three leaves them
                // without a drawable.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
                // The gap between icon and text is 10 dp, converted to pixels for the current
                // screen density.
                titleView.setCompoundDrawablePadding(UIUtils.dp2px(10.0F));
            }
        }
    }
}
