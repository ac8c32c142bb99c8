/*
 * Adapts the shared Nav3SubAdapter rows to a list of purchased topics, or shows one login prompt
 * row when logged out. Its hooks put the latest chapter title in the subtitle and the last
 * purchase date in the summary. A bought-count line appears when any chapters were paid for, and
 * the new mark and action button appear only for topics flagged new. The summary view is moved to
 * the bottom left on each bind.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class Nav32SubAdapter extends Nav3SubAdapter {
    @Override
    protected void onBindAction(TextView actionView) {
        actionView.setText(R.string.catch_instantly);
    }

    @Override
    public int getItemCount() {
        // When logged out there is one row only, which getItemViewType maps to type 0.
        return KKAccountManager.getInstance().isLoggedIn() ? super.getItemCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return KKAccountManager.getInstance().isLoggedIn() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                NeedLoginViewHolder emptyViewHolder = new NeedLoginViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_nav3_login_item));
                emptyViewHolder.setDescribeText(UIUtils.getString(R.string.nav3_my_recently_bought_login));
                // The prompt gets the inherited sourceTag as its redirect value.
                emptyViewHolder.setRedirectUrl(sourceTag);
                return emptyViewHolder;
            // Topic rows come from Nav3SubAdapter's own holder creation.
            default: return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindSummary(TextView summaryView) {
        // The cast assumes the summary view sits inside a FrameLayout.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        summaryView.requestLayout();
    }

    @Override
    protected void onBindTopic(Topic topic, ViewHolder holder) {
        final String subtitle = UIUtils.formatString(R.string.nav3_my_recently_latest, topic.getLatestComicTitle());
        holder.subtitleView.setText(subtitle);

        final String summary = DateUtils.formatDateYmd(topic.getLastBuyTime());
        holder.summaryView.setText(summary);

        final int boughtCount = topic.getPaidComicCount();
        // A count of zero or below hides the line with GONE, so it takes no space.
        if (boughtCount > 0) {
            final String text = UIUtils.formatString(R.string.has_buy_comic_count, boughtCount);
            holder.buyView.setText(text);
            holder.buyView.setVisibility(View.VISIBLE);
        } else {
            holder.buyView.setVisibility(View.GONE);
        }

        if (topic.isShowNew()) {
            holder.markView.setVisibility(View.VISIBLE);
            holder.actionView.setText(UIUtils.getString(R.string.catch_instantly));
            holder.actionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space of the mark and action, so the row layout does not shift
            // between new and old topics.
            holder.markView.setVisibility(View.INVISIBLE);
            holder.actionView.setVisibility(View.INVISIBLE);
        }
    }
}
