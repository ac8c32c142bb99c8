/*
 * Lists recommended topics, each with its vertical cover, title and recommendation text, in views
 * sized by setItemSize; a tap opens the topic through the router. The sizes are read when a holder
 * is created, so setItemSize must be called before the first rows are made, and holders already
 * built keep their old size.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * Horizontal row of recommended topics inside a notification; a tap opens the topic page.
 */
public class RecommendTopicAdapter extends BaseRecyclerAdapter<Topic> {
    /**
     * Both start at zero; holders built before setItemSize get those zeros.
     */
    private int itemWidth, itemHeight;

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_expired_coin_recommend));
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        SimpleDraweeView ivTopic;
        TextView tvTitle;
        TextView tvReason;

        public ViewHolder(View itemView) {
            super(itemView);
            ivTopic = (SimpleDraweeView) itemView.findViewById(R.id.image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            itemView.setOnClickListener(this);
            // The cover takes both dimensions, while the title and reason only take its width, so
            // the text is no wider than the image.
            UIUtils.setViewSize(ivTopic, itemWidth, itemHeight);
            UIUtils.setViewWidth(tvTitle, itemWidth);
            UIUtils.setViewWidth(tvReason, itemWidth);
        }

        @Override
        public void bindData(int position) {
            Topic topic = getItem(position);
            if (topic != null) {
                tvTitle.setText(topic.getTitle());
                tvReason.setText(topic.getRecommendText());
                TreatedImageLoader.loadImage(itemView.getContext(), ivTopic, topic.getVerticalImageUrl());
            }
        }

        @Override
        public void onClick(View v) {
            // Looks the topic up at click time; a position with no item does nothing.
            Topic topic = getItem(getItemPosition());
            if (topic != null) {
                Router.fromActionType(3)
                        .withObject(topic)
                        .launch(v.getContext());
            }
        }
    }
}
