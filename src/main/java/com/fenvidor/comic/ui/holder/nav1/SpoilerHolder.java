/*
 * Binds one day's prediction card: a title based on how close the day is, a background picked from
 * seven drawables, and an inner list of topics shown by SpoilerItemAdapter. bindData reads the
 * item from the outer PredictionAdapter and compares its date with the current time set through
 * setCurrentTime. Subscribe and unsubscribe callbacks update the matching topic's favourite flag
 * in the item at this holder's adapter position and refresh only that row of the inner list.
 */
package com.fenvidor.comic.ui.holder.nav1;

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
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.rest.model.PredictionItem;
import com.fenvidor.comic.rest.model.PredictionTopic;
import com.fenvidor.comic.ui.adapter.nav1.PredictionAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

public class SpoilerHolder extends BaseViewHolder implements SubscribeController.OnSubscribeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_topic)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_bg)
    SimpleDraweeView ivBg;

    private PredictionAdapter adapter;
    /**
     * Reference time in milliseconds. It stays 0 until setCurrentTime is called, and the title
     * comparison in bindData depends on it being set first.
     */
    private long currentTime;
    private SpoilerItemAdapter itemAdapter;

    public static SpoilerHolder create(PredictionAdapter adapter, ViewGroup parent) {
        return new SpoilerHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_spoiler));

    }

    public SpoilerHolder(PredictionAdapter adapter, View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Sets a 2dp elevation on the whole card.
        ViewCompat.setElevation(view, UIUtils.getDimensionPixelSize(R.dimen.dimens_2dp));
        this.adapter = adapter;
        // The inner adapter is created once per holder and reused on every bind. Only its items
        // change.
        itemAdapter = new SpoilerItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Nested scrolling is turned off, so the inner list does not scroll on its own inside the
        // outer list.
        UIUtils.setNestedScrollingEnabled(mRecyclerView, false);
        mRecyclerView.setAdapter(itemAdapter);
    }

    public void setCurrentTime(long mCurrentTime) {
        this.currentTime = mCurrentTime;
    }

    @Override
    public void bindData(int position) {
        if (adapter != null) {
            PredictionItem item = adapter.getItem(position);
            if (item != null) {
                // diff is in milliseconds, and 86400000 ms is 24 hours. For example, a date three
                // hours after currentTime gives 10800000 and the "tomorrow" title. A past date, or
                // one more than a day ahead, gets the spoiler title with the date formatted as
                // MM.dd.
                long diff = item.getDate() - currentTime;
                if (diff > 0 && diff <= 86400000) {
                    tvTitle.setText(UIUtils.getString(R.string.tomorrow_spoiler_title));
                } else {
                    tvTitle.setText(UIUtils.formatString(R.string.spoiler_title,
                            new Object[]{DateUtils.formatDateWithPattern(item.getDate(), "MM.dd")}));
                }

                // Consecutive positions cycle through the seven backgrounds, starting from the
                // adapter's random offset. For example, an offset of 3 at position 5 gives 8 % 7 =
                // 1, which is the second background.
                int type = (adapter.getRandomType() + position) % 7;
                ivBg.setActualImageResource(getBackgroundRes(type));
                // The inner list receives the item's topic list itself, so updateFavourite's
                // changes to those topics are visible to the inner adapter.
                itemAdapter.setItems(item.getPredictionTopics());
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Values 0 to 6 map to backgrounds 1 to 7. Any other value, including a negative result of %,
     * falls through to the first background.
     */
    private int getBackgroundRes(int type) {
        int res;
        switch (type) {
            case 0:
            default:
                res = R.drawable.ic_spoiler_bg1;
                break;
            case 1:
                res = R.drawable.ic_spoiler_bg2;
                break;
            case 2:
                res = R.drawable.ic_spoiler_bg3;
                break;
            case 3:
                res = R.drawable.ic_spoiler_bg4;
                break;
            case 4:
                res = R.drawable.ic_spoiler_bg5;
                break;
            case 5:
                res = R.drawable.ic_spoiler_bg6;
                break;
            case 6:
                res = R.drawable.ic_spoiler_bg7;
                break;
        }
        return res;
    }

    @Override
    public void onSubscribe(long topicId, boolean fromUser) {
        updateFavourite(topicId, true, fromUser);
    }

    @Override
    public void onUnsubscribe(long topicId, boolean fromUser) {
        updateFavourite(topicId, false, fromUser);
    }

    /**
     * Only changes made by the user are applied. The first topic in the current item whose id
     * matches has its favourite flag set, and only that row of the inner list is refreshed.
     */
    private void updateFavourite(long topicId, boolean favourite, boolean fromUser) {
        if (adapter != null && fromUser) {
            PredictionItem item = adapter.getItem(getAdapterPosition());
            if (item != null) {
                List<PredictionTopic> predictionTopics = item.getPredictionTopics();
                final int size = Utility.size(predictionTopics);
                for (int i = 0; i < size; i++) {
                    PredictionTopic topic = predictionTopics.get(i);
                    if (topic != null && topic.getId() == topicId) {
                        topic.setFavourite(favourite);
                        itemAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
