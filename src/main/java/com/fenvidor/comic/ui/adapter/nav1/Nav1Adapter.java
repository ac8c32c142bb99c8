/*
 * Drives a feed of ActionModule sections in which each module's item type picks a
 * BaseNav1ViewHolder subclass, and each holder is created with this adapter. Holders use this
 * adapter to open a module, track and open a topic, or register topic impressions with the
 * ViewImpHelper. Holders that implement the subscribe or free-auth listener interfaces are
 * registered while being bound. The owner then pushes SubscribeTopicEvent and FreeAuthEvent into
 * this adapter, which forwards them to those holders. setModules only stores the list reference
 * and does not call any notify method.
 */
package com.fenvidor.comic.ui.adapter.nav1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.eventbus.FreeAuthEvent;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.features.tracker.listener.IViewImpListener;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.listener.OnGetFreeAuthListener;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.holder.nav1.BannerViewHolder;
import com.fenvidor.comic.ui.holder.nav1.BaseNav1ViewHolder;
import com.fenvidor.comic.ui.holder.nav1.DailyUpdateViewHolder;
import com.fenvidor.comic.ui.holder.nav1.FourTextModuleHolder;
import com.fenvidor.comic.ui.holder.nav1.HorizontalCardHolder;
import com.fenvidor.comic.ui.holder.nav1.HorizontalScrollHolder;
import com.fenvidor.comic.ui.holder.nav1.OneThreeRankViewHolder;
import com.fenvidor.comic.ui.holder.nav1.OneThreeViewHolder;
import com.fenvidor.comic.ui.holder.nav1.QuadrupleViewHolder;
import com.fenvidor.comic.ui.holder.nav1.RankCardHolder;
import com.fenvidor.comic.ui.holder.nav1.SelectInterestLabelViewHolder;
import com.fenvidor.comic.ui.holder.nav1.SixCardViewHolder;
import com.fenvidor.comic.ui.holder.nav1.ThreeCardViewHolder;
import com.fenvidor.comic.ui.holder.nav1.Vertical2CardHolder;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class Nav1Adapter extends RecyclerView.Adapter {
    private List<ActionModule> modules;
    /**
     * Grows as holders are bound and is deduplicated; nothing in this class removes entries.
     */
    private List<SubscribeController.OnSubscribeListener> subscribeListeners;
    /**
     * Holds only the most recently bound holder that implements the interface.
     */
    private OnGetFreeAuthListener freeAuthListener;
    private ViewImpHelper viewImpHelper;

    public void setModules(List<ActionModule> modules) {
        this.modules = modules;
    }

    public ActionModule getModule(int position) {
        return Utility.getOrNull(modules, position);
    }

    public void setViewImpHelper(ViewImpHelper viewImpHelper) {
        this.viewImpHelper = viewImpHelper;
    }

    public ViewImpHelper getViewImpHelper() {
        return viewImpHelper;
    }

    @Override
    public int getItemViewType(int position) {
        ActionModule module = getModule(position);
        // Missing modules report -1, which onCreateViewHolder maps to
        // SelectInterestLabelViewHolder, the same as a module whose type is -1.
        return module != null ? module.getItemType() : -1;
    }

    /**
     * Sends every registered holder onSubscribe or onUnsubscribe according to isSubscribe, with
     * the first topic id and the checked flag; a null event or no registered holders does nothing.
     */
    public void onSubscribeTopicEvent(SubscribeTopicEvent event) {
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

    public void onFreeAuthEvent(FreeAuthEvent event) {
        // A null event or no registered holder is ignored; the event's contents are not passed on.
        if (freeAuthListener != null && event != null) {
            freeAuthListener.onFreeAuthGranted();
        }
    }

    /**
     * The list is created lazily, and contains() keeps a holder from being added twice when it is
     * bound again.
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

    private void setFreeAuthListener(OnGetFreeAuthListener freeAuthListener) {
        // A null argument is ignored, so the previously registered listener stays in place.
        if(freeAuthListener != null){
            this.freeAuthListener = freeAuthListener;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNav1ViewHolder holder;
        switch (viewType) {
            case -1:
                holder = SelectInterestLabelViewHolder.create(this, parent);
                break;
            case 1:
                holder = BannerViewHolder.create(this, parent);
                break;
            case 2:
                holder = QuadrupleViewHolder.create(this, parent);
                break;
            case 3:
                holder = DailyUpdateViewHolder.create(this, parent);
                break;
            case 4:
                holder = ThreeCardViewHolder.create(this, parent);
                break;
            case 5:
                holder = SixCardViewHolder.create(this, parent);
                break;
            case 6:
                holder = RankCardHolder.create(this, parent);
                break;
            case 7:
                holder = Vertical2CardHolder.create(this, parent);
                break;
            case 8:
                holder = FourTextModuleHolder.create(this, parent);
                break;
            case 9:
                holder = OneThreeViewHolder.create(this, parent);
                break;
            case 10:
                holder = HorizontalCardHolder.create(this, parent);
                break;
            case 11:
                holder = OneThreeRankViewHolder.create(this, parent);
                break;
            case 12:
                holder = HorizontalScrollHolder.create(this, parent);
                break;
            // Any unrecognised type falls back to ThreeCardViewHolder, the same holder used for
            // type 4.
            default:
                holder = ThreeCardViewHolder.create(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Registration runs on every bind, and addSubscribeListener's duplicate check keeps
        // repeated binds from growing the list.
        if (holder instanceof SubscribeController.OnSubscribeListener) {
            addSubscribeListener((SubscribeController.OnSubscribeListener) holder);
        }
        if (holder instanceof OnGetFreeAuthListener) {
            setFreeAuthListener((OnGetFreeAuthListener) holder);
        }
        if (holder instanceof BaseNav1ViewHolder) {
            BaseNav1ViewHolder holder1 = (BaseNav1ViewHolder) holder;
            ActionModule module = getModule(position);
            if(module != null){
                // Modules on page 1 keep the adapter position, and others are shifted down by one,
                // e.g. position 5 on page 2 stores 4; with no module the field keeps its previous
                // value.
                holder1.position = (module.getPageNum() == 1) ? position : position - 1;
            }
            holder1.bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return Utility.size(modules);
    }

    /**
     * Routes by the module's own action type with the module as payload, and does nothing when
     * there is no module at the position.
     */
    public void openModule(Context context, int position) {
        ActionModule module = getModule(position);
        if(module != null){
            Router.fromActionType(module.getActionType())
                    .withObject((Object) module)
                    .launch(context);
        }
    }

    /**
     * The zero-based positions become one-based for the click event before action type 3 is
     * launched with the topic; a null topic does nothing.
     */
    public void trackAndOpenTopic(Context context, Topic topic, int position, int inPosition, String itemStyle, String itemName) {
        if (topic != null) {
                KKContentTracker.createTopicEvent(topic)
                        .itemPos(position + 1)
                        .inItemPos(inPosition + 1)
                        .itemStyle(itemStyle)
                        .itemName(itemName)
                        .trackItemClk();
                Router.fromActionType(3)
                        .withObject(topic)
                        .launch(context);
        }
    }

    /**
     * Registers the view under a section key built from position and inPosition + 1. The event is
     * only built and cached when the helper reports an impression, and nothing is registered while
     * no ViewImpHelper is set.
     */
    public void trackTopicImpression(View view, final Topic topic, final int position, final int inPosition, final String itemStyle, final String itemName) {
        if(viewImpHelper != null){
            viewImpHelper.addSection(Utility.toVersionFloat(position,inPosition + 1), view, new IViewImpListener() {
                @Override
                public void onImpression() {
                    KKContentTracker.createTopicEvent(topic)
                            .itemPos(position + 1)
                            .inItemPos(inPosition + 1)
                            .itemStyle(itemStyle)
                            .itemName(itemName)
                            .cacheItemImp();
                }
            });
        }
    }
}
