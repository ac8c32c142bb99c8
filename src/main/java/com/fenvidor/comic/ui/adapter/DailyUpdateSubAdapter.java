/*
 * Adapter that shows a list of Topic entries in a single row layout. Each row has a cover image,
 * title, hot marker, follow exponent and latest comic title. Data flows from the base class's list
 * through getItem into each holder's bindData. A click on a row opens the route for action type 2
 * with that topic's latest comic id.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * 每日更新适配器
 */

public class DailyUpdateSubAdapter extends BaseRecyclerAdapter<Topic> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_daily_update_sub));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(position);
        }
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.image)
        SimpleDraweeView ivImage;

        @BindView(R.id.iv_hot)
        View viewHot;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_follow_exponent)
        TextView tvFollowExponent;

        @BindView(R.id.tv_latest_title)
        TextView tvLatestTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Splits the screen width into three equal columns after removing two 16dp side
            // paddings and one 5dp gap. At 1080 px and 3x density this gives (1080 - 48 * 2 - 15)
            // / 3 = 323 px.
            int width = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp) * 2
                    - UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp)) / 3;
            ivImage.getLayoutParams().width = width;

            // Keeps a 222:294 width-to-height ratio. A width of 323 px gives a height of 427 px
            // after the int cast truncates.
            ivImage.getLayoutParams().height = (int) (width * 294.0f / 222);
            ivImage.requestLayout();
        }

        @Override
        public void bindData(int position) {
            // getItem is the enclosing adapter's bounds-checked lookup. A null topic leaves the
            // recycled row showing its previous content.
            Topic topic = getItem(position);
            if (topic != null) {
                tvTitle.setText(topic.getTitle());
                UIUtils.setVisibility(viewHot, topic.isHot() ? View.VISIBLE : View.GONE);
                tvLatestTitle.setText(topic.getLatestComicTitle());
                tvFollowExponent.setText(String.valueOf(topic.getFollowingExponent()));
                final String image = topic.getVerticalImageUrl();
                TreatedImageLoader.loadImage(itemView.getContext(), ivImage, image);
            }
        }

        @Override
        public void onClick(View v) {
            // An unbound holder reports NO_POSITION (-1), for which getItem returns null and the
            // click is ignored.
            int position = getAdapterPosition();
            Topic item = getItem(position);
            if (item != null) {
                Router.fromActionType(2).withLong(item.getLatestComicId())
                        .launch(itemView.getContext());
            }
        }
    }

}
