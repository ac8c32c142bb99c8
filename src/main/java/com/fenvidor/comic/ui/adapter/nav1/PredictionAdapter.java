/*
 * Lists PredictionItem entries, using each item's prediction type to pick a holder: type 1 gets a
 * SpoilerHolder, and any other type gets a PredictionHolder. Before base binding, top and bottom
 * margins are set from the item type and its position. Holders that implement the subscribe
 * listener interface are registered while being bound, and onSubscribeTopicEvent forwards
 * subscribe changes to them. The adapter also holds a random type in the range 0–6, exposed
 * through getRandomType.
 */
package com.fenvidor.comic.ui.adapter.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.rest.model.PredictionItem;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.holder.nav1.PredictionHolder;
import com.fenvidor.comic.ui.holder.nav1.SpoilerHolder;
import com.fenvidor.comic.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PredictionAdapter extends BaseRecyclerAdapter<PredictionItem> {

    /**
     * Given to each SpoilerHolder through setCurrentTime when it is created, so it must be set
     * first; holders already created keep the old value.
     */
    private long predictionId;
    private int randomType;

    /**
     * Filled while holders are bound and deduplicated; nothing in this class removes entries.
     */
    private List<SubscribeController.OnSubscribeListener> subscribeListeners;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder = null;

        switch (viewType) {
            case 1:
                ((SpoilerHolder) (holder = SpoilerHolder.create(this, parent))).setCurrentTime(predictionId);
                break;
            case 2:
                holder = PredictionHolder.create(this, parent);
                break;
            default:
                holder = PredictionHolder.create(this, parent);
                break;
        }

        return holder;
    }

    public void setPredictionId(long predictionId) {
        this.predictionId = predictionId;
    }

    public int getRandomType() {
        return randomType;
    }

    public void randomizeType() {
        // nextInt(7) yields 0 through 6 inclusive, and a new Random is made on each call.
        Random random = new Random();
        randomType = random.nextInt(7);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SubscribeController.OnSubscribeListener) {
            addSubscribeListener((SubscribeController.OnSubscribeListener) holder);
        }

        // Top margin by type: the first item gets 5dp for type 1 and 0 for type 2, while later
        // items get 20dp for type 1 and 12dp for type 2; other types are left unchanged.
        if (position == 0) {
            if (getItemViewType(position) == 1) {
                UIUtils.setTopMargin(holder.itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp));
            } else if (getItemViewType(position) == 2) {
                UIUtils.setTopMargin(holder.itemView, 0);
            }
        } else {
            if (getItemViewType(position) == 1) {
                UIUtils.setTopMargin(holder.itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_20dp));
            } else if (getItemViewType(position) == 2) {
                UIUtils.setTopMargin(holder.itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp));
            }
        }

        // Only a type-2 item in the last position gets a 16dp bottom margin; other type-2 items
        // are reset to 0 because views are recycled.
        if (getItemViewType(position) == 2) {
            if (position == (this.getItemCount() - 1)) {
                UIUtils.setBottomMargin(holder.itemView, UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));
            } else {
                UIUtils.setBottomMargin(holder.itemView, 0);
            }
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Missing items report -1, which onCreateViewHolder sends to the default PredictionHolder.
        PredictionItem item = getItem(position);
        return item != null ? item.getPredictionType() : -1;
    }


    public void onSubscribeTopicEvent(SubscribeTopicEvent event) {
        // Each registered holder gets onSubscribe or onUnsubscribe according to isSubscribe, with
        // the first topic id and the checked flag.
        if (subscribeListeners != null && event != null) {
            for (SubscribeController.OnSubscribeListener listener : subscribeListeners) {
                if (event.isSubscribe()) {
                    listener.onSubscribe(event.getFirstTopicId(), event.isChecked());
                } else {
                    listener.onUnsubscribe(event.getFirstTopicId(), event.isChecked());
                }
            }
        }
    }

    /**
     * Created lazily; contains() keeps a rebound holder from being added twice.
     */
    private void addSubscribeListener(SubscribeController.OnSubscribeListener listener) {
        if (listener != null) {
            if (subscribeListeners == null) {
                subscribeListeners = new ArrayList<>();
                subscribeListeners.add(listener);
            } else if (!subscribeListeners.contains(listener)) {
                subscribeListeners.add(listener);
            }
        }
    }
}
