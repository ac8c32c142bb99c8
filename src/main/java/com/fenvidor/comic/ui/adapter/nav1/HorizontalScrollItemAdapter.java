/*
 * Shows a row of Topic cells as HorizontalScrollItemView views. Content binding is handed to an
 * OnRefreshLayoutListener. One click listener serves both the whole cell and its subscribe view. A
 * click on the subscribe view toggles the topic's subscription inside a task given to
 * WhenLoggedInTaskManager, and any other click goes to the item click listener with the topic and
 * its adapter position.
 */
package com.fenvidor.comic.ui.adapter.nav1;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.nav1.HorizontalScrollItemView;

public class HorizontalScrollItemAdapter extends BaseRecyclerAdapter<Topic> {
    private OnRecyclerViewItemClickListener<Topic> itemClickListener;
    private OnRefreshLayoutListener refreshListener;
    /**
     * Read in the ViewHolder constructor, so setItemSize must come before holders are created.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Passed as the module name when a topic is subscribed from this row.
     */
    private String sourceName;

    public void setItemClickListener(OnRecyclerViewItemClickListener<Topic> clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setRefreshListener(OnRefreshLayoutListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setItemSize(int w, int h) {
        itemWidth = w;
        itemHeight = h;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new HorizontalScrollItemView(parent.getContext()));
    }


    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private HorizontalScrollItemView scrollView;

        public ViewHolder(HorizontalScrollItemView itemView) {
            super(itemView);
            scrollView = itemView;
            scrollView.setOnClickListener(this);
            scrollView.setItemSize(itemWidth, itemHeight);
            // The cell and its subscribe view share this listener; onClick tells them apart by
            // view id.
            scrollView.getSubscribeView().setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            if (refreshListener != null) {
                refreshListener.onBindItem(scrollView, position);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Declared final so the anonymous login task can capture it; clicks for which getItem
            // yields null stop here.
            final Topic topic = getItem(position);
            if (topic == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_subscribe:
                    WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(itemView.getContext(), new WhenLoggedInTaskManager.Task() {
                        @Override
                        public void run() {

                            // The cell's context is cast to Activity, so the cell must be built
                            // from an Activity context or the cast throws ClassCastException.
                            SubscribeController controller = new SubscribeController((Activity) itemView.getContext(), null);
                            // Unsubscribes if the topic is already a favourite when the task runs,
                            // otherwise subscribes with page "CarefullyChosen" and sourceName as
                            // the module.
                            if (topic.isFavourite()) {
                                controller.unsubscribe(topic);
                            } else {
                                controller.subscribeFromPageAndModule(topic, "CarefullyChosen", sourceName);

                            }
                        }
                    },"CarefullyChosen");
                    break;
                // Covers clicks on the cell itself and on any view other than the subscribe
                // button.
                default:
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(topic, position);
                    }
                    break;
            }

        }
    }

    /**
     * Fills a scroll item for the given position; the Topic is not passed, so implementations look
     * it up themselves.
     */
    public interface OnRefreshLayoutListener {
        void onBindItem(HorizontalScrollItemView scrollItemView, int position);
    }
}
