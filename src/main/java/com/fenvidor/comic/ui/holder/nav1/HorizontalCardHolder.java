/*
 * Shows one feed module as a titled section holding a sideways strip of banner cards. The
 * constructor builds the inner RecyclerView and its HorizontalCardItemAdapter once. bindData then
 * stores the module for a given outer position in actionModule. onBindItem and onItemClick read
 * that same field back, so bindData has to run before any card is bound or clicked. Card
 * impressions go to the outer adapter both when a card is bound and when the strip's scroll state
 * changes.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.HorizontalCardItemAdapter;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.ui.view.nav1.HorizontalCardItemView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class HorizontalCardHolder extends BaseNav1HeaderViewHolder implements
        HorizontalCardItemAdapter.OnRefreshLayoutListener, OnRecyclerViewItemClickListener<Banner> {
	private RecyclerView	         recyclerView;
	private HorizontalCardItemAdapter	cardAdapter;
	/**
	 * The module last loaded by bindData; it is null before the first bind, or when the outer
	 * adapter had no module at that position.
	 */
	private ActionModule	         actionModule;

	public HorizontalCardHolder(final Nav1Adapter adapter, View itemView) {
		super(adapter, itemView);
		// The header's more view is hidden and onHeaderClick below is empty, so this section's
		// header leads nowhere.
		UIUtils.setVisibility((View) moreView, View.GONE);
		recyclerView = (RecyclerView) findView(R.id.rv_banners);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps up to six off-screen cards with their bound data, so short scrolls back and forth
        // do not rebind them.
        recyclerView.setItemViewCacheSize(6);
        // Re-checks impressions on each scroll state change, so cards brought into view by
        // sideways scrolling are counted; if the outer adapter or its helper is null, nothing is
        // checked.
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
		// A transparent divider serves only as spacing between cards, given as left padding from
		// the 8dp dimension.
		SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(LinearLayoutManager.HORIZONTAL);
		divider.setPadding(UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp), 0, 0, 0);
        divider.setDividerColor(Color.TRANSPARENT);
		recyclerView.addItemDecoration(divider);
		cardAdapter = new HorizontalCardItemAdapter();
        // cards take 320/375 of the screen width at a 320:180 ratio
        int itemWidth = (int) (SysUtils.getScreenWidth() * 320f / 375f);
        // For a 1080 px screen, 1080 * 320 / 375 = 921.6 is truncated to 921 wide, and 921 * 180 /
        // 320 = 518.06 is truncated to 518 high.
        int itemHeight = (int) (itemWidth * 180f / 320f);
        cardAdapter.setItemSize(itemWidth, itemHeight);
		// Registers this holder as both listeners of the inner adapter; the callbacks below depend
		// on actionModule being set.
		cardAdapter.setRefreshListener(this);
		cardAdapter.setItemClickListener(this);
		recyclerView.setAdapter(cardAdapter);

	}

	public static HorizontalCardHolder create(Nav1Adapter adapter, ViewGroup parent) {
		View itemView = ViewHolderUtils.inflate(parent, R.layout.holder_horizontal_card);
		return new HorizontalCardHolder(adapter, itemView);
	}

	@Override
	void onHeaderClick(int position) {

	}

	@Override
	public void bindData(int position) {
		// Holders are reused, so each bind replaces the module; when it is null, the title,
		// subtitle and cards keep what the previous bind showed.
		actionModule = adapter.getModule(position);
		if (actionModule != null) {
			setTitle(actionModule.getTitleSafely());
			setSubtitle(actionModule.getSubTitleSafely());
			// notifyDataSetChanged redraws every card for the new list, and scrolling to 0 drops
			// any offset left over from the module this holder showed before.
			cardAdapter.setItems(actionModule.getBanners());
			cardAdapter.notifyDataSetChanged();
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
	public void onBindItem(HorizontalCardItemView holder, int position) {
		// Expects bindData to have set actionModule; with a null holder, a null banner list or no
		// banner from getOrNull, the card is left as it was.
		List<Banner> banners = actionModule.getBanners();
		if (holder != null && banners != null) {
			Banner banner = Utility.getOrNull(banners, position);
			if (banner != null) {
                // Title and subtitle share one background colour, parsed from the banner's word
                // background colour string.
                holder.getTitleView()
                        .setBackgroundColor(UIUtils.parseColor(banner.getWordBgColor()));
                holder.getSubtitleView()
                        .setBackgroundColor(UIUtils.parseColor(banner.getWordBgColor()));
                holder.getTitleView()
                        .setText(banner.getTargetTitle());
                holder.getSubtitleView()
                        .setText(banner.getSubTitle());
                TreatedImageLoader.loadImage(itemView.getContext(), holder.getImageView(), banner.getPic());
				// Reports the card's impression with no topic, together with this section's
				// position and the card's index within the strip.
				adapter.trackTopicImpression(holder, null, this.position, position, "",
                        actionModule.getTitleSafely());
			}
		}
	}

    @Override
    public void onItemClick(Banner banner, Object... objects) {
        if (banner != null) {
            // The inner adapter must pass the card's index as the first extra argument, read as an
            // int; both positions are sent one-based, so the first card of the first section is
            // tracked as 1 and 1.
            int position = (int) objects[0];
            KKContentTracker.createTopicEvent((Topic)null).itemPos(this.position + 1).inItemPos(position + 1).itemName(actionModule.getTitleSafely()).trackItemClk();
            // The screen opened depends on the banner's action type, and it carries the banner's
            // target id and router data.
            Router.fromActionType(banner.getActionType()).withLong(banner.getTargetId()).withObject(banner.getValidRouterData()).launch(itemView.getContext());
        }
    }
}
