/*
 * Shows a list of Topic rows with a cover, tags, latest-update line and a subscribe action,
 * passing clicks to an OnSecondLevelAdapterListener. It reports impressions and item clicks
 * through KKContentTracker under trackName. Impressions are recorded only when a ViewImpHelper has
 * been set, so the setters should be called before rows are bound.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.features.tracker.listener.IViewImpListener;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class SecondLevelListAdapter extends BaseRecyclerAdapter<Topic> {

    private OnSecondLevelAdapterListener listener;

    private String trackName;
    private ViewImpHelper impHelper;

    public void setImpHelper(ViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    public void setListener(OnSecondLevelAdapterListener listener) {
        this.listener = listener;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHolderUtils.inflate(parent, R.layout.item_second_level);
        return new ViewHolder(view);
    }


    /**
     * Registers the row view with the helper under pos; when it counts as seen, an event is cached
     * with itemPos 1 and a 1-based inItemPos, so pos 0 becomes 1.
     */
    public void trackItemImpression(View itemView, final Topic topics, final int pos, final String showName) {
        if (impHelper != null) {
            impHelper.addSection(pos, itemView, new IViewImpListener() {
                @Override
                public void onImpression() {
                    KKContentTracker.createTopicEvent(topics).itemPos(1).inItemPos(pos + 1).itemName(showName)
                            .cacheItemImp();
                }
            });
        }
    }

    public class ViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {

        @BindView(R.id.image)
        public SimpleDraweeView ivTopic;
        @BindView(R.id.mark)
        public TextView ivMark;
        @BindView(R.id.title)
        public TextView tvTitle;
        @BindView(R.id.subtitle)
        public TextView tvSubtitle;
        @BindView(R.id.summary)
        public TextView tvSummary;
        @BindView(R.id.action)
        public TextView btnAction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            // Requires the summary's parent to be a FrameLayout, since its layout params are cast
            // to that type to pin it to the bottom-left.
            FrameLayout.LayoutParams lpSummary = (FrameLayout.LayoutParams) tvSummary.getLayoutParams();
            lpSummary.gravity = Gravity.LEFT | Gravity.BOTTOM;
            tvSummary.requestLayout();

            // The mark is hidden and the action text set once here, because they are the same for
            // every row.
            ivMark.setVisibility(View.INVISIBLE);
            btnAction.setText(R.string.action_subscribe);
        }

        @Override
        public void bindData(int position) {
            Topic topic = getItem(position);
            // A null topic leaves the recycled row showing its previous contents.
            if (topic == null) {
                return;
            }

            tvTitle.setText(topic.getTitle());
            TreatedImageLoader.loadImage(itemView.getContext(), ivTopic, topic.getVerticalImageUrl());
            tvSubtitle.setText(topic.getTags(3));
            String summary = topic.getLatestComicTitle();

            // INVISIBLE rather than GONE keeps the summary's space, so rows keep the same layout
            // with or without an update.
            if(TextUtils.isEmpty(summary)){
                tvSummary.setVisibility(View.INVISIBLE);
            }else {
                tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText(UIUtils.formatString(R.string.nav3_my_recently_update, new Object[]{summary}));
            }

            // The subscribe action is shown only for topics not yet favourited.
            btnAction.setVisibility(topic.isFavourite() ? View.INVISIBLE : View.VISIBLE);

            // The impression is registered again on every bind, so a recycled view is re-tied to
            // its new position.
            trackItemImpression(itemView, topic, position, trackName);
        }

        /**
         * Reached both through the item view's own listener and through the layout_item binding;
         * the branch taken depends on the clicked view's id.
         */
        @Override
        @OnClick(R.id.layout_item)
        public void onClick(View v) {
            int pos = getAdapterPosition();
            Topic topic = getItem(pos);
            if (topic == null)
                return;

            switch (v.getId()) {
                case R.id.action:
                    if (listener != null) {
                        listener.onActionClick(topic, pos);
                    }
                    break;
                case R.id.layout_item:
                    if(listener != null){
                        listener.onItemClick(v, topic);
                    }

                    // Only item clicks are tracked, with a 1-based position under the adapter's
                    // track name.
                    KKContentTracker.createTopicEvent(topic).itemPos(pos + 1)
                            .itemName(trackName)
                            .trackItemClk();
                    break;
            }
        }
    }

    public interface OnSecondLevelAdapterListener{
        void onItemClick(View view, Topic item);
        void onActionClick(Topic topic, int pos);
    }
}
