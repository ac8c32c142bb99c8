/*
 * Creates HorizontalCardItemView cells for a row of Banner items, sized from setItemSize. All
 * content binding is handed to an OnRefreshLayoutListener, and clicks go to an
 * OnRecyclerViewItemClickListener with the clicked Banner and its position. Either listener may be
 * left null, in which case binding or clicks do nothing.
 */
package com.fenvidor.comic.ui.adapter.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.nav1.HorizontalCardItemView;

public class HorizontalCardItemAdapter  extends BaseRecyclerAdapter<Banner> {
    private OnRecyclerViewItemClickListener<Banner> itemClickListener;
    private OnRefreshLayoutListener refreshListener;

    /**
     * Read in the ViewHolder constructor, so the size must be set before holders are created.
     */
    private int itemWidth;
    private int itemHeight;

    public void setItemClickListener(OnRecyclerViewItemClickListener<Banner> clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setRefreshListener(OnRefreshLayoutListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void setItemSize(int w, int h) {
        itemWidth = w;
        itemHeight = h;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new HorizontalCardItemView(parent.getContext()));
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private HorizontalCardItemView cardView;

        public ViewHolder(HorizontalCardItemView itemView) {
            super(itemView);
            cardView = itemView;
            cardView.setOnClickListener(this);
            cardView.setItemSize(itemWidth, itemHeight);
        }

        @Override
        public void bindData(int position) {
            // Without a refresh listener, a recycled card keeps whatever a previous bind put into
            // it.
            if (refreshListener != null) {
                refreshListener.onBindItem(cardView, position);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The adapter position is read at click time, so the listener gets the item's
                // current index rather than the one it had when bound.
                int position = getAdapterPosition();
                itemClickListener.onItemClick(getItem(position), position);
            }
        }
    }

    /**
     * Fills a card for the given position; the adapter passes only the view and index, not the
     * Banner.
     */
    public interface OnRefreshLayoutListener {
        void onBindItem(HorizontalCardItemView cardItemView, int position);
    }
}
