/*
 * Recycler adapter over Topic items that shows each one in a BookListRecommendView but leaves
 * filling that view to an external OnRefreshLayoutListener. That listener is handed the view and
 * its position on every bind. A click resolves the holder's position to its Topic and forwards
 * both to the item click listener. Image size is applied once, when each holder is built, from the
 * width and height stored by setItemSize.
 */
package com.fenvidor.comic.features.topic.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;

public class BookListRecommendAdapter extends BaseRecyclerAdapter<Topic> {

    private OnRecyclerViewItemClickListener<Topic> itemClickListener;
    private OnRefreshLayoutListener refreshListener;
    /**
     * Both sizes stay zero until setItemSize is called.
     */
    private int itemWidth;
    private int itemHeight;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<Topic> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnRefreshLayoutListener(OnRefreshLayoutListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Must be called before any holders are created, because each ViewHolder reads these values
     * only in its constructor; later calls do not resize views that already exist.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view is constructed in code from the parent's context alone, without inflating it
        // into the parent.
        return new ViewHolder(new BookListRecommendView(parent.getContext()));
    }

    public interface OnRefreshLayoutListener {
        void onBindView(BookListRecommendView mView, int position);
    }

    /**
     * An inner class so that it can read the adapter's sizes and listeners.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        private BookListRecommendView view;

        public ViewHolder(BookListRecommendView mView) {
            super(mView);
            view = mView;
            view.setOnClickListener(this);
            view.setImageSize(itemWidth, itemHeight);
        }

        @Override
        public void bindData(int position) {
            // Without a refresh listener, binding does nothing and the view keeps whatever content
            // it held before.
            if (refreshListener != null) {
                refreshListener.onBindView(view, position);
            }
        }

        @Override
        public void onClick(View view) {
            int pos = getItemPosition();
            Topic item = getItem(pos);
            // Stops when no Topic is found at the position, so the click listener never receives
            // null.
            if (item == null) return;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, pos);
            }
        }
    }
}
