/*
 * Adapter that places a header row showing a total count above a list of Topic rows, so adapter
 * positions are list positions shifted by one. getItemCount adds the header and getItemViewType
 * marks position 0 as type 1. onCreateViewHolder picks the header or content holder from that
 * type, and getTopic maps a position back to a list index, returning null for the header. Content
 * rows show the cover, title, tags, update day and an update-status badge. The badge's look and
 * its click target depend on getUpdateSchedule. The header reads totalCount each time it is bound.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * 每日更新适配器
 */

public class DailyUpdateSubAdapterA extends BaseRecyclerAdapter {

    /**
     * Set by setTotalCount and read only when the header is bound.
     */
    private int totalCount;

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the header type and 2 the content type. onCreateViewHolder treats any value other
        // than 1 as content.
        return position == 0 ? 1 : 2;
    }

    public Topic getTopic(int position) {
        if (position == 0) {
            return null;
        } else {
            // super.getItem is required here, since calling this class's getItem would come
            // straight back and recurse. Adapter position 3 reads list index 2, and indexes
            // outside the list give null.
            return (Topic) super.getItem(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted even when the list is empty, so position 0 always exists.
        return super.getItemCount() + 1;
    }

    public void setTotalCount(int totalCount) {
        // No notification is sent. A header already on screen keeps its old text until it is
        // rebound.
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_daily_update_a_header));
        } else {
            return new ContentViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_daily_udpate_a));
        }
    }

    public class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_total_count)
        TextView tvTotalCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            // Formats daily_update_total_count with whatever totalCount holds at bind time.
            tvTotalCount.setText(UIUtils.formatString(R.string.daily_update_total_count, totalCount));
        }
    }

    public class ContentViewHolder extends BaseViewHolder {

        @BindView(R.id.image)
        SimpleDraweeView ivImage;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_tag)
        TextView tvTag;

        @BindView(R.id.tv_update_day)
        TextView tvUpdateDay;

        @BindView(R.id.tv_update_status)
        TextView tvUpdateStatus;

        /**
         * One listener serves both the whole row and the status badge, and tells them apart by
         * view id. The field initializer runs before the constructor body, so the listener exists
         * by the time it is attached.
         */
        private OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // For the header or an unbound holder (-1), getTopic returns null and the click
                // does nothing.
                int position = ContentViewHolder.this.getAdapterPosition();
                Topic topic = getTopic(position);
                if (topic != null) {
                    switch (v.getId()) {
                    case R.id.tv_update_status:
                        // Only schedule value 1 sends a badge click to action type 2 with the
                        // latest comic id. Any other schedule falls back to the same action type 3
                        // as a row click.
                        if (topic.getUpdateSchedule() == 1) {
                            Router.fromActionType(2)
                                    .withLong(topic.getLatestComicId())
                                    .launch(ContentViewHolder.this.itemView.getContext());
                        } else {
                            Router.fromActionType(3)
                                    .withObject(topic)
                                    .launch(ContentViewHolder.this.itemView.getContext());
                        }
                        break;
                    default:
                        Router.fromActionType(3)
                                .withObject(topic)
                                .launch(ContentViewHolder.this.itemView.getContext());
                        break;
                    }
                }
            }
        };

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvUpdateStatus.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void bindData(int position) {
            Topic topic = getTopic(position);
            if (topic != null) {
                TreatedImageLoader.loadImage(itemView.getContext(), ivImage, topic.getVerticalImageUrl());
                tvTitle.setText(topic.getTitle());
                tvTag.setText(buildTagText(topic));
                tvUpdateDay.setText(topic.getUpdateDay());
                // Values other than 1, 2 and 3 leave the badge styled as the recycled holder last
                // had it.
                switch (topic.getUpdateSchedule()) {
                case 1:
                    tvUpdateStatus.setBackgroundResource(R.drawable.shape_fff7f7_2_radius);
                    UIUtils.setTextColor(tvUpdateStatus, R.color.colorPrimary);
                    // Case 1 is the only style with a trailing arrow. That is why cases 2 and 3
                    // clear compound drawables explicitly, since a recycled holder would otherwise
                    // keep the arrow.
                    tvUpdateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_daily_update_right_arrow,
                            0);
                    tvUpdateStatus.setText(UIUtils.formatString(R.string.today_has_update, topic.getLatestComicTitle()));
                    break;
                case 2:
                    tvUpdateStatus.setBackgroundResource(R.drawable.shape_f7f7f7_2_radius);
                    UIUtils.setTextColor(tvUpdateStatus, R.color.color_666666);
                    tvUpdateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvUpdateStatus.setText(UIUtils.getString(R.string.today_maybe_update));
                    break;
                case 3:
                    tvUpdateStatus.setBackgroundResource(R.drawable.shape_f7f7f7_2_radius);
                    UIUtils.setTextColor(tvUpdateStatus, R.color.color_A2A2A2);
                    tvUpdateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvUpdateStatus.setText(UIUtils.getString(R.string.today_not_update));
                    break;
                }
            }
        }

        private String buildTagText(Topic topic) {
            StringBuilder sb = new StringBuilder();
            String tags = topic.getTags(3);
            // Tags are joined to the follow count with " / " only when tags are present. Tags "A
            // B" give "A B / " followed by the formatted count, and empty tags give only the count
            // text.
            if (!TextUtils.isEmpty(tags)) {
                sb.append(tags).append(" / ");
            }
            sb.append(UIUtils.formatString(R.string.follow_people, topic.getFavouriteCount()));
            return sb.toString();
        }
    }

}
