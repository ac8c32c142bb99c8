/*
 * Shows a module as one wide topic cover plus three narrow, taller covers, each with the topic's
 * formatted popularity under its title. The four item views are looked up and sized once in the
 * constructor, and tagged so that a single onClick can tell them apart. bindData loads the module
 * into actionModule and fills slots 0 to 3 through bindItem. A click maps the tag back to a slot
 * index and has the outer adapter track and open that topic, while a header tap has it open the
 * whole module.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.nav1.OneThreeItemView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class OneThreeRankViewHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {
	private OneThreeItemView	item1, item2, item3, item4;
	private ActionModule	actionModule;

	public OneThreeRankViewHolder(Nav1Adapter adapter, View itemView) {
		super(adapter, itemView);
		item1 = (OneThreeItemView) findView(R.id.layout1);
		item2 = (OneThreeItemView) findView(R.id.layout2);
		item3 = (OneThreeItemView) findView(R.id.layout3);
		item4 = (OneThreeItemView) findView(R.id.layout4);
		// String tags map each slot to its index in onClick.
		item1.setTag("tag_layout1");
		item2.setTag("tag_layout2");
		item3.setTag("tag_layout3");
		item4.setTag("tag_layout4");
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		// Slot 1 spans the screen minus the 16dp dimension, and slots 2 to 4 split three ways what
		// is left after the 26dp dimension. On a 1080 px screen where these are 48 and 78 px, that
		// gives 1032 by 1032 * 225 / 359 = 646 px, and 334 by 334 * 153 / 116.5 = 438 px.
		int imitationOneWidth = SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp);
		int imitationItem2Width = (int) ((SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_26dp)) / 3f);
        float width = imitationOneWidth;
        int height = (int) (width * 225f / 359f);
        item1.setImageSize(imitationOneWidth, height);
        float item2Width = imitationItem2Width;
        int item2Height = (int) (item2Width * 153f / 116.5f);
        item2.setImageSize(imitationItem2Width, item2Height);
        item3.setImageSize(imitationItem2Width, item2Height);
        item4.setImageSize(imitationItem2Width, item2Height);
	}

	public static OneThreeRankViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
		View itemView = ViewHolderUtils.inflate(parent, R.layout.holder_one_three_rank);
		return new OneThreeRankViewHolder(adapter, itemView);
	}

	@Override
	void onHeaderClick(int position) {
		// The header opens the module itself through the outer adapter, unlike the horizontal
		// strips, whose header click does nothing.
		adapter.openModule(itemView.getContext(), position);
	}

	@Override
	public void bindData(int position) {
		actionModule = adapter.getModule(position);
        if (actionModule != null) {
			setTitle(actionModule.getTitleSafely());
			setSubtitle(actionModule.getSubTitleSafely());
			// All four slots are rebound every time, so a shorter topic list hides the trailing
			// slots rather than leaving stale content in them.
			bindItem(0);
			bindItem(1);
			bindItem(2);
			bindItem(3);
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

	/**
	 * Binds one of the four fixed slots; topics beyond the fourth are ignored and missing ones
	 * hide the slot.
	 */
	private void bindItem(int postion) {
		OneThreeItemView itemView = getItemView(postion);
		List<Topic> topics = actionModule.getTopics();
		if (itemView != null) {
			Topic topic = Utility.getOrNull(topics, postion);
			// INVISIBLE rather than GONE keeps the empty slot's space, so the remaining slots do
			// not shift.
			itemView.setVisibility(topic == null ? View.INVISIBLE : View.VISIBLE);
			if (topic != null) {
				itemView.getTitleView()
						.setText(topic.getTitle());
				// The description shows the topic's popularity as a formatted count.
				itemView.getDescView()
				.setText(UIUtils.formatCount(topic.getPopularity()));
				// Slot 0 loads the cover image for the wide view; slots 1 to 3 load the vertical
				// image.
				TreatedImageLoader.loadImage(this.itemView.getContext(), itemView.getImageView(),postion == 0? topic.getCoverImageUrl() : topic.getVerticalImageUrl());
				// Impression carries the section position and the slot index.
				adapter.trackTopicImpression(itemView, topic, this.position, postion, "", actionModule.getTitleSafely());
			}
		}
	}

	/**
	 * Any index outside 0 to 3 yields null, which makes bindItem skip it.
	 */
	private OneThreeItemView getItemView(int index) {
		OneThreeItemView itemView = null;
		switch (index) {
		case 0:
			itemView = item1;
			break;
		case 1:
			itemView = item2;
			break;
		case 2:
			itemView = item3;
			break;
		case 3:
			itemView = item4;
			break;
		}
		return itemView;
	}

	@Override
	public void onClick(View v) {
        // Taps are ignored while actionModule is null, either before any bind or after a bind that
        // found no module.
        if (actionModule != null) {
            Object tag = v.getTag();
			if (tag instanceof String) {
				switch ((String) tag) {
				case "tag_layout1":
					openTopic(0);
					break;
				case "tag_layout2":
					openTopic(1);
					break;
				case "tag_layout3":
					openTopic(2);
					break;
				case "tag_layout4":
					openTopic(3);
					break;
				}
			}
		}
	}

	/**
	 * Hands the slot's topic (null when the list is too short) with the section position and slot
	 * index to the outer adapter.
	 */
	private void openTopic(int index) {
        adapter.trackAndOpenTopic(itemView.getContext(), Utility.getOrNull(actionModule.getTopics(), index), this.position, index, "",
                actionModule.getTitleSafely());
	}
}
