/*
 * Base RecyclerView adapter for Topic rows; each row shows a title and a vertical cover image, and
 * subclasses override hooks to fill the other views. The holder hands row, cover and action-button
 * clicks to OnNavSubAdapterListener with the adapter position. NeedLoginViewHolder is a standalone
 * holder whose login button starts a login flow that returns to a path set by the caller.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class Nav3SubAdapter extends BaseRecyclerAdapter<Topic> {
    protected String sourceTag;
    private OnNavSubAdapterListener navListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_nav3_item_2));
    }

    public void setNavListener(OnNavSubAdapterListener navListener) {
        this.navListener = navListener;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Callbacks for taps on a row; onClick skips all of them while no listener is set.
     */
    public interface OnNavSubAdapterListener {
        /**
         * 操作按钮被点击
         */
        void onActionClick(int position);

        /**
         * 图片被点击
         */
        void onImageClick(int position);

        /**
         * 点击了Item
         */
        void onItemClick(Topic topic, int position);
    }

    /**
     * Called at the end of each bind, after the title and cover are set, so overrides can fill the
     * remaining views per topic; the base version does nothing.
     */
    protected void onBindTopic(Topic topic, ViewHolder holder) {

    }


    /**
     * Called once from the holder constructor, not on each bind, so overrides suit fixed setup of
     * the summary view rather than per-item text.
     */
    protected void onBindSummary(TextView summaryView) {

    }


    /**
     * Also called only from the holder constructor, once per created holder.
     */
    protected void onBindAction(TextView actionView) {

    }

    /**
     * Its views are public so onBindTopic overrides can reach them.
     */
    protected class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public SimpleDraweeView coverImage;
        public TextView titleView, summaryView, subtitleView, actionView, markView, buyView;

        public ViewHolder(View view) {
            super(view);
            coverImage = (SimpleDraweeView) findView(R.id.image);
            titleView = (TextView) findView(R.id.title);
            summaryView = (TextView) findView(R.id.summary);
            subtitleView = (TextView) findView(R.id.subtitle);
            actionView = (TextView) findView(R.id.action);
            markView = (TextView) findView(R.id.mark);
            buyView = (TextView) findView(R.id.buy);

            view.setOnClickListener(this);
            coverImage.setOnClickListener(this);
            // The row, cover and action button share one handler, which tells them apart by view
            // id.
            actionView.setOnClickListener(this);

            // These run while the holder is being constructed, before any item is bound.
            onBindAction(actionView);
            onBindSummary(summaryView);
        }

        @Override
        public void bindData(final int position) {
            Topic topic = Nav3SubAdapter.this.getItem(position);
            if (topic == null) {
                return;
            }
            titleView.setText(topic.getTitle());

            String url = topic.getVerticalImageUrl();
            // Loaded on every bind, so a recycled holder always gets the current topic's cover.
            TreatedImageLoader.loadImage(itemView.getContext(), coverImage, url);

            onBindTopic(topic, this);
        }

        @Override
        public void onClick(View view) {
            if (navListener == null) {
                return;
            }
            int position = getAdapterPosition();
            Topic topic = Nav3SubAdapter.this.getItem(position);
            // Action and image clicks report only the position; any other click, such as on the
            // row itself, also passes the topic, which is not null-checked here.
            switch (view.getId()) {
                case R.id.action:
                    navListener.onActionClick(position);
                    break;
                case R.id.image:
                    navListener.onImageClick(position);
                    break;
                default:
                    navListener.onItemClick(topic, position);
                    break;
            }
        }
    }

    /**
     * onCreateViewHolder here never creates it; its constructor is package-private, and since
     * bindData does nothing, its text and redirect path come only through the setters.
     */
    public static class NeedLoginViewHolder extends BaseViewHolder implements View
            .OnClickListener {
        private String redirectUrl;
        private TextView describeView;
        private QMUIRoundButton loginButton;

        NeedLoginViewHolder(View view) {
            super(view);
            describeView = (TextView) view.findViewById(R.id.login_describe_tv);
            loginButton = (QMUIRoundButton) view.findViewById(R.id.login_rb);
            loginButton.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {

        }

        public void setDescribeText(String describeText) {
            describeView.setText(describeText);
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_rb) {
                // Starts login with the path from setRedirectUrl, which stays null if that setter
                // was never called.
                KKAccountManager.getInstance().startLoginWithPath(v.getContext(), redirectUrl);
            }
        }
    }
}
