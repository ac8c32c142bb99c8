/*
 * Shows one feed module as a titled section with a sideways row of topic covers, each with a
 * title, a reason text and a subscribe icon. The constructor sets up the inner RecyclerView and
 * HorizontalScrollItemAdapter. bindData stores the module in actionModule and hands its topics to
 * that adapter. Binding, clicks and subscribe callbacks all read that field, so bindData has to
 * run first. onSubscribe and onUnsubscribe change the favourite flag on the matching topic in
 * place and redraw only that item.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.HorizontalScrollItemAdapter;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.ui.view.nav1.HorizontalScrollItemView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class HorizontalScrollHolder extends BaseNav1HeaderViewHolder
		implements SubscribeController.OnSubscribeListener, HorizontalScrollItemAdapter.OnRefreshLayoutListener, OnRecyclerViewItemClickListener<Topic> {
	private RecyclerView	           recyclerView;
	private HorizontalScrollItemAdapter	topicAdapter;
	/**
	 * Module last loaded by bindData, shared by the item binding, click and subscribe paths.
	 */
	private ActionModule	           actionModule;

	public HorizontalScrollHolder(final Nav1Adapter adapter, View itemView) {
		super(adapter, itemView);
		// Hides the header's more view; since onHeaderClick is empty, the header has no action.
		UIUtils.setVisibility((View) moreView, View.GONE);
		recyclerView = (RecyclerView) findView(R.id.rv_topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setItemViewCacheSize(6);
        // Each scroll state change asks the outer adapter's impression helper, when there is one,
        // to re-check which topics are visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    ViewImpHelper helper = adapter.getViewImpHelper();
                    if (helper != null) {
                        helper.checkImpressions();
                    }
                }
            }
        });
		// A transparent divider acts purely as spacing, set as left padding from the 5dp
		// dimension.
		SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(LinearLayoutManager.HORIZONTAL);
		divider.setPadding(UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp), 0, 0, 0);
        divider.setDividerColor(Color.TRANSPARENT);
		recyclerView.addItemDecoration(divider);
        UIUtils.setNestedScrollingEnabled(recyclerView, false);
		topicAdapter = new HorizontalScrollItemAdapter();
        // Items come out slightly wider than a third of the screen: with a 1080 px screen and
        // dp2px(17) returning 51, (1080 + 51) / 3 = 377 wide, and 377 * 85 / 124 = 258.4 is
        // truncated to 258 high.
        int itemWidth = (int) ((SysUtils.getScreenWidth() + UIUtils.dp2px(17.0F)) / 3f);
        int itemHeight = (int) (itemWidth * 85f / 124f);
        topicAdapter.setItemSize(itemWidth, itemHeight);
		topicAdapter.setRefreshListener(this);
		topicAdapter.setItemClickListener(this);
		recyclerView.setAdapter(topicAdapter);
	}

	public static HorizontalScrollHolder create(Nav1Adapter adapter, ViewGroup parent) {
		View itemView = ViewHolderUtils.inflate(parent, R.layout.holder_horizontal_scroll);
		return new HorizontalScrollHolder(adapter, itemView);
	}

	@Override
	void onHeaderClick(int position) {

	}

	@Override
	public void bindData(int position) {
		actionModule = adapter.getModule(position);
		if (actionModule != null) {
			setTitle(actionModule.getTitleSafely());
			setSubtitle(actionModule.getSubTitleSafely());
			// The adapter's source name uses the raw title, not getTitleSafely like the header
			// does.
			topicAdapter.setSourceName(actionModule.getTitle());
			topicAdapter.setItems(actionModule.getTopics());
			topicAdapter.notifyDataSetChanged();
			// Redraws every item, then resets any scroll offset a recycled holder may carry from
			// an earlier module.
			recyclerView.scrollToPosition(0);
            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", actionModule.getItemType(),
                        ", title: ", actionModule.getTitleSafely());
            }
		} else {
            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
		}
	}

	@Override
	public void onBindItem(HorizontalScrollItemView holder, int position) {
		// Relies on bindData having set actionModule; a null holder, a null topic list or no topic
		// at the index leaves the item untouched.
		List<Topic> topics = actionModule.getTopics();
		if (holder != null && topics != null) {
			Topic topic = Utility.getOrNull(topics, position);
			if (topic != null) {
				TreatedImageLoader.loadImage(itemView.getContext(), holder.getImageView(), topic.getCoverImageUrl());
				holder.getTitleView()
						.setText(topic.getTitle());
				holder.getReasonView()
						.setText(topic.getDataRecommendReason());
				// The icon follows the topic's current favourite flag, which updateFavourite
				// changes in place before rebinding.
				holder.getSubscribeView()
						.setImageResource(topic.isFavourite() ? R.drawable.ic_nav1_subscribe : R.drawable.ic_nav1_unsubscribe);
				// Impression carries the topic, this section's position and the item's index in
				// the row.
				adapter.trackTopicImpression(holder, topic, this.position, position, "", actionModule.getTitleSafely());
			}
		}
	}

    @Override
    public void onItemClick(Topic topic, Object... objects) {
        // The first extra argument must be the tapped item's index as an int; tracking reports it
        // and the section position one-based, and the detail screen gets the section title as its
        // subtitle.
        int position = (int) objects[0];
        KKContentTracker.createTopicEvent(topic).itemPos(this.position + 1).inItemPos(position + 1).itemName(actionModule.getTitleSafely()).trackItemClk();
        LaunchTopicDetail.fromTopicId(topic.getId()).
                setSubtitle(actionModule.getTitleSafely())
                .launch(itemView.getContext());
    }

    @Override
	public void onSubscribe(long topicId, boolean isSubscribe) {
		// Subscribing marks the topic as favourite; onUnsubscribe below passes false instead.
		updateFavourite(topicId, true, isSubscribe);
	}

	@Override
	public void onUnsubscribe(long topicId, boolean isSubscribe) {
		updateFavourite(topicId, false, isSubscribe);
	}

	/**
	 * Acts only when a module is bound and isSubscribe is true. It scans topics in order, sets the
	 * first one whose id matches to like, notifies just that index and stops, so later duplicates
	 * of the id are not updated. For example, unsubscribing topic 42 at index 3 sets its flag
	 * false and rebinds item 3 alone.
	 */
	private void updateFavourite(long topicId, boolean like, boolean isSubscribe) {
		if (actionModule != null && isSubscribe) {
			List<Topic> topics = actionModule.getTopics();
			int count = Utility.size(topics);
			for (int i = 0; i < count; i++) {
				Topic topic = topics.get(i);
				if (topic != null && topic.getId() == topicId) {
					topic.setFavourite(like);
					topicAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}

}
