/*
 * Shows the user's topic list when logged in and a single login prompt row otherwise. Login state
 * is read from the account manager on every call to getItemCount and getItemViewType, so both
 * switch together when it changes. The list must still be notified to redraw. Taps and long
 * presses are passed to the Nav31Listener by adapter position, and hasNewTopic lets callers check
 * whether a given topic is flagged as new.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class Nav31SubAdapter extends BaseRecyclerAdapter<Topic> {
    private Nav31Listener listener;
    /**
     * Passed to the login prompt row through setRedirectUrl when that holder is created, so it
     * must be set before then.
     */
    protected String loginText;
    /**
     * The tracking name of the page that shows this list.
     */
    protected String pageTag;

    public interface Nav31Listener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setListener(Nav31Listener listener) {
        this.listener = listener;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    /**
     * Ids of zero or below always return false. Otherwise it scans every shown row for a matching
     * topic whose new flag is set, so when logged out only the single counted position is checked.
     */
    public boolean hasNewTopic(long topicId) {
        if (topicId > 0) {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Topic topic = getItem(i);
                if (topic != null && topic.getId() == topicId && topic.isShowNew()) return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // When logged out there is exactly one row, the login prompt, whatever the data holds.
        return KKAccountManager.getInstance().isLoggedIn() ? super.getItemCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 0 selects the login prompt holder and 1 the topic
        // row.
        return KKAccountManager.getInstance().isLoggedIn() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                // Reuses the prompt holder declared in Nav3SubAdapter, filled with this adapter's
                // text and loginText.
                final Nav3SubAdapter.NeedLoginViewHolder emptyViewHolder = new Nav3SubAdapter.NeedLoginViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_nav3_login_item));
                emptyViewHolder.setDescribeText(UIUtils.getString(R.string.nav3_my_recently_bought_login));
                emptyViewHolder.setRedirectUrl(loginText);
                return emptyViewHolder;
            default:
                return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_my_subscribe));
        }
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.image)
        SimpleDraweeView ivImage;
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_latest_title)
        TextView tvLatestTitle;

        public ViewHolder(final View view) {
            super(view);
            // The annotated fields must be bound here, before any bindData uses them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void bindData(final int position) {
            final Topic topic = getItem(position);

            if (topic != null) {
                tvTitle.setText(topic.getTitle());
                // The mark shows only for topics flagged new; otherwise it is set to GONE, so
                // recycled rows do not keep it.
                UIUtils.setVisibility(tvMark, topic.isShowNew() ? View.VISIBLE : View.GONE);
                tvLatestTitle.setText(topic.getLatestComicTitle());

                final String imageUrl = topic.getVerticalImageUrl();
                TreatedImageLoader.loadImage(itemView.getContext(), ivImage, imageUrl);
            }
        }

        @Override
        public void onClick(final View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed only when a listener exists; returning false otherwise
            // lets the view handle it normally.
            if (listener != null) {
                listener.onItemLongClick(getAdapterPosition());
                return true;
            }
            return false;
        }
    }
}
