/*
 * Lists notification messages and picks a row layout from each message's source value. A value of
 * 0 gives a plain notification row, and 1 gives the same row with a horizontal strip of
 * recommended topics. Any other value, or a null message, gives an empty placeholder view. Rows
 * fill avatar, sender name, description and relative time from the Message, and a tap opens the
 * message's action target through Router. The topic strip's cards are sized from the screen width
 * so that three fit across.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.rest.model.Message;
import com.fenvidor.comic.rest.model.MessageParam;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.ui.view.LastLineNoSpaceTextView;

public class NotificationAdapter extends BaseRecyclerAdapter<Message> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new CommonViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_notification_common));
                break;
            case 1:
                holder = new CoinExpiredAdapter(ViewHolderUtils.inflate(parent, R.layout.holder_notification_common));
                break;
            default:
                // Unknown sources get a bare View built in code, with no child views.
                holder = new EmptyViewHolder(new View(parent.getContext()));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        // -1 falls into the default branch of onCreateViewHolder.
        return message == null ? -1 : message.getMessageSource();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CommonViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_desc)
        LastLineNoSpaceTextView tvDesc;
        @BindView(R.id.rv_list)
        RecyclerView recyclerView;

        private OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A missing message, or a message without an action target, makes the tap do
                // nothing. Otherwise the target's action type picks the route, and its router data
                // is passed along.
                int position = getItemPosition();
                Message message = getItem(position);
                if (message != null) {
                    Banner banner = message.getActionTarget();
                    if (banner != null) {
                        Router.fromActionType(banner.getActionType())
                                .withObject(banner.getValidRouterData())
                                .launch(rootView.getContext());
                    }
                }
            }
        };

        public CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewCompat.setElevation(itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_2dp));
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void bindData(int position) {
            // A null message leaves the views as an earlier binding left them.
            Message message = getItem(position);
            if (message != null) {
                ImageLoadManager.getInstance().loadImage(ivAvatar, message.getSendUserAvatar());
                tvNickname.setText(message.getSendUserNickname());
                tvDesc.setText(message.getDescription());
                tvTime.setText(DateUtils.formatRelativeTime(message.getNotifyAt()));
            }
        }
    }

    public class CoinExpiredAdapter extends CommonViewHolder {
        private RecommendTopicAdapter topicAdapter;

        public CoinExpiredAdapter(View itemView) {
            super(itemView);
            // Sets the nested list's background to color 0, which is fully transparent.
            UIUtils.setBackgroundColor(recyclerView, 0);
            // Relies on the inflated row already carrying margin layout params, because those
            // margins enter the width sum below.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            topicAdapter = new RecommendTopicAdapter();
            // Card width is the screen width minus 12dp on each side, the row's left and right
            // margins and two 6dp gaps, split three ways. For example, on a 1080px screen at 3
            // pixels per dp with zero margins: 1080 − 72 − 36 = 972, so each card is 324px wide
            // and (int)(324 × 135 / 102) = 428px tall.
            int itemWidth = (int) ((SysUtils.getScreenWidth()
                    - UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp) * 2 - layoutParams.leftMargin - layoutParams.rightMargin
                    - UIUtils.getDimensionPixelSize(R.dimen.dimens_6dp) * 2) / 3f);
            topicAdapter.setItemSize(itemWidth, (int) (itemWidth * 135f / 102f));
            // The divider has zero size and padding only on the left, set to the same 6dp that
            // appears twice in the width sum above.
            SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(0);
            divider.setPadding(UIUtils.getDimensionPixelSize(R.dimen.dimens_6dp), 0, 0, 0);
            divider.setDividerSize(0);
            recyclerView.addItemDecoration(divider);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(topicAdapter);
        }

        @Override
        public void bindData(int position) {
            // The parent fills the shared fields first. The topic list is replaced only when the
            // message carries a MessageParam; otherwise the strip keeps the topics from the
            // previous binding.
            super.bindData(position);
            Message message = getItem(position);
            if (message != null) {
                MessageParam messageParam = message.getMessageParam();
                if (messageParam != null) {
                    topicAdapter.setItems(messageParam.getTopicList());
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
