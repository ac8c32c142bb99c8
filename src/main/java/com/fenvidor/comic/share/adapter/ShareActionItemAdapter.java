package com.fenvidor.comic.share.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.share.OnActionItemClickListener;
import com.fenvidor.comic.share.model.ShareItem;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

/**
 * The action row of the share sheet (actions other than sharing, shown above the platforms): each
 * action is shown like a share item, and a tap is passed to the listener with its position.
 */
public class ShareActionItemAdapter extends RecyclerView.Adapter<ShareActionItemAdapter.ActionHolder> {
    private final List<ShareItem> actions;
    private OnActionItemClickListener onActionItemClickListener;

    public ShareActionItemAdapter(List<ShareItem> actions) {
        this.actions = actions;
    }

    public int getActionCount() {
        return Utility.size(actions);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getActionCount();
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position) {
        ShareItem item = actions.get(position);
        if (item != null && !item.isEmpty()) {
            holder.titleView.setText(item.title);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
            holder.titleView.setCompoundDrawablePadding(UIUtils.dp2px(10.0F));
        }
    }

    class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;

        ActionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onActionItemClickListener != null) {
                onActionItemClickListener.onActionItemClick(v, position);
            }
        }
    }
}
