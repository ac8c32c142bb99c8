/*
 * Shows reading history as Nav3SubAdapter rows, followed by one extra row that clears the history.
 * getItemCount adds that row only when there is at least one topic. getItemViewType marks the last
 * position as type 2, which onCreateViewHolder turns into the clear row; every other position uses
 * ReadHistoryViewHolder. That holder runs the shared bind first, then groups rows under timeline
 * headers and sets the new mark by comparing the latest chapter's creation time with the last read
 * time. Tapping the clear row calls the listener given to setClearHistoryListener.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class Nav33SubAdapter extends Nav3SubAdapter {

    public interface OnClearHistoryListener {
        void onClearHistory();
    }

    private OnClearHistoryListener clearListener;

    public void setClearHistoryListener(OnClearHistoryListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // For example, 3 topics give 4 rows: positions 0 to 2 are topics and 3 is the clear row.
        // An empty list gives no rows at all, not even the clear row.
        return (count > 0) ? (count+1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // Uses the overall count, including the extra row, so only the final position is type 2.
        return (count > 0 && position == count-1) ? 2 : 1;
    }

    public Topic getTopic(int position) {
        return super.getItem(position);
    }

    /**
     * Overriding getItem routes every lookup through getTopic, including calls made from inherited
     * code.
     */
    @Override
    public Topic getItem(int position) {
        return getTopic(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 2: return new ClearHistoryHolder(ViewHolderUtils.inflate(parent, R.layout.item_nav33_clear_all_read));
            default: return new ReadHistoryViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_read_histroy));
        }
    }

    @Override
    protected void onBindAction(TextView actionView) {
        // NO-OP
    }

    @Override
    protected void onBindSummary(TextView summaryView) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        summaryView.requestLayout();
    }

    @Override
    protected void onBindTopic(Topic topic, ViewHolder holder) {
        holder.titleView.setText(topic.getTitle());

        // When logged in, the summary shows read progress from the read and total counts. When
        // logged out, it shows the latest chapter title, or hides while keeping its space if that
        // title is empty.
        if (KKAccountManager.getInstance().isLoggedIn()) {
            final String summary = UIUtils.formatString(R.string.nav3_my_recently_read_progress, topic.getReadComicCount(), topic.getTotalComicCount());
            holder.summaryView.setText(summary);
        } else {
            final String latestTitle = topic.getLatestComicTitle();
            if (TextUtils.isEmpty(latestTitle)) {
                holder.summaryView.setVisibility(View.INVISIBLE);
            } else {
                holder.summaryView.setVisibility(View.VISIBLE);

                final String summary = UIUtils.formatString(R.string.nav3_my_recently_update, latestTitle);
                holder.summaryView.setText(summary);
            }
        }

        if (topic.isShowContinueReadButton()) {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText(UIUtils.getString(R.string.read_again));
        } else {
            holder.actionView.setVisibility(View.INVISIBLE);
        }

        // The subtitle width is fixed at 64dp on every bind.
        UIUtils.setViewWidth(holder.subtitleView, UIUtils.getDimensionPixelSize(R.dimen.dimens_64dp));
        // The continue line shows only when there is a chapter title to continue from.
        if (TextUtils.isEmpty(topic.getContinueReadComicTitle())) {
            holder.buyView.setVisibility(View.GONE);
        } else {
            holder.buyView.setVisibility(View.VISIBLE);
            holder.buyView.setText(UIUtils.formatString(R.string.continue_read_comic_title, topic.getContinueReadComicTitle()));
        }
    }

    class ReadHistoryViewHolder extends ViewHolder {
        TextView timeLineView;

        public ReadHistoryViewHolder(final View view) {
            super(view);
            timeLineView = (TextView) view.findViewById(R.id.time_line);
            subtitleView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(int position) {
            // The first row uses the 28dp timeline height and later rows use 33dp.
            UIUtils.setViewHeight(timeLineView, UIUtils.getDimensionPixelSize(position == 0 ?
                    R.dimen.dimens_28dp : R.dimen.dimens_33dp));

            // The shared bind runs first, so the checks below decide markView's final visibility.
            super.bindData(position);

            final Topic topic = getTopic(position);
            if (topic != null) {
                // A header shows on the first row and wherever a row's timeline differs from the
                // row above. For timelines A, A, B, only rows 0 and 2 show one. An empty timeline
                // hides the header.
                final String timeLine = ((position == 0) ? topic.getTimeLine() :
                        TextUtils.equals(topic.getTimeLine(), getTopic(position-1).getTimeLine()) ?
                                null : topic.getTimeLine());
                if (TextUtils.isEmpty(timeLine)) {
                    timeLineView.setVisibility(View.GONE);
                } else {
                    timeLineView.setVisibility(View.VISIBLE);
                    timeLineView.setText(timeLine);
                }

                // The mark shows only when a latest chapter exists and was created after the topic
                // was last read; equal times count as read.
                if (topic.getLatestComic() != null &&
                        topic.getLatestComic().getCreated() > topic.getLastReadTime()) {
                    markView.setVisibility(View.VISIBLE);
                } else {
                    markView.setVisibility(View.GONE);
                }
            }
        }
    }

    class ClearHistoryHolder extends BaseViewHolder implements View.OnClickListener {
        public ClearHistoryHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        /**
         * The clear row has no data to show, so binding leaves its fixed layout unchanged.
         */
        @Override
        public void bindData(int position) {
            // NO-OP
        }

        @Override
        public void onClick(View view) {
            if (clearListener != null) {
                clearListener.onClearHistory();
            }
        }
    }
}
