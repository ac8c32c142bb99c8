/*
 * Shows a module as one wide topic cover and three narrow, taller covers, each labelled with its
 * title and topic.getTags(2). Four fixed item views are found and sized once in the constructor,
 * and their string tags let one onClick recover the slot index. bindData stores the module in
 * actionModule and rebinds every slot through bindItem. Item clicks and header clicks both go to
 * the outer adapter, which tracks and opens either the topic or the module.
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

public class OneThreeViewHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {
	private OneThreeItemView	item1, item2, item3, item4;
	private ActionModule	actionModule;

	public OneThreeViewHolder(Nav1Adapter adapter, View itemView) {
		super(adapter, itemView);
		item1 = (OneThreeItemView) findView(R.id.layout1);
		item2 = (OneThreeItemView) findView(R.id.layout2);
		item3 = (OneThreeItemView) findView(R.id.layout3);
		item4 = (OneThreeItemView) findView(R.id.layout4);
		// Tags are the keys onClick switches on to find the slot index.
		item1.setTag("tag_layout1");
		item2.setTag("tag_layout2");
		item3.setTag("tag_layout3");
		item4.setTag("tag_layout4");
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		// Wide slot: screen minus the 16dp dimension, at a 359:225 ratio. Small slots: a third of
		// the screen minus the 26dp dimension, at 116.5:153. With a 1080 px screen and those
		// dimensions at 48 and 78 px, the result is 1032 by 646 and 334 by 438.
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

	public static OneThreeViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
		View itemView = ViewHolderUtils.inflate(parent, R.layout.holder_one_three);
		return new OneThreeViewHolder(adapter, itemView);
	}

	@Override
	void onHeaderClick(int position) {
		// A header tap opens the module at this position through the outer adapter.
		adapter.openModule(itemView.getContext(), position);
	}

	@Override
	public void bindData(int position) {
		actionModule = adapter.getModule(position);
        if (actionModule != null) {
			setTitle(actionModule.getTitleSafely());
			setSubtitle(actionModule.getSubTitleSafely());
			// Each slot is rebound on every bind, so slots past the end of a shorter topic list
			// become invisible instead of showing old topics.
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
	 * Only slots 0..3 are filled; an absent topic hides that slot.
	 */
	private void bindItem(int postion) {
		OneThreeItemView itemView = getItemView(postion);
		List<Topic> topics = actionModule.getTopics();
		if (itemView != null) {
			Topic topic = Utility.getOrNull(topics, postion);
			// INVISIBLE keeps the slot's space in the layout, so a missing topic leaves a blank
			// gap rather than moving its neighbours.
			itemView.setVisibility(topic == null ? View.INVISIBLE : View.VISIBLE);
			if (topic != null) {
				itemView.getTitleView()
						.setText(topic.getTitle());
				// The description comes from topic.getTags(2), where the rank variant shows a
				// popularity count.
				itemView.getDescView()
						.setText(topic.getTags(2));
				// Only slot 0 uses the cover image; the smaller slots use the vertical image.
				TreatedImageLoader.loadImage(this.itemView.getContext(), itemView.getImageView(),postion == 0? topic.getCoverImageUrl() : topic.getVerticalImageUrl());
				adapter.trackTopicImpression(itemView, topic, this.position, postion, "", actionModule.getTitleSafely());
			}
		}
	}

	/**
	 * Returns null for indexes other than 0 to 3, which bindItem treats as nothing to bind.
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
        // Nothing happens until a bind has found a module.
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
	 * The topic may be null if the list has fewer entries than the slot index; it is passed on as
	 * is, with the section position and slot index.
	 */
	private void openTopic(int index) {
        adapter.trackAndOpenTopic(itemView.getContext(), Utility.getOrNull(actionModule.getTopics(), index), this.position, index, "",
                actionModule.getTitleSafely());
	}
}
