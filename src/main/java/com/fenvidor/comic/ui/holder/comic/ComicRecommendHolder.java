/*
 * Shows a card that recommends topics. It has a horizontal list of topics that snaps page by page,
 * and a detail panel for the topic in view. Callers set the response and the serializing flag
 * before bindData. bindData fills the status line and the header, gives the topics to
 * ComicRecommendAdapter and resets the panel to the first topic. The snap listener and the
 * subscribe callback both change the panel and share currentPosition. trackExposure sends a module
 * exposure event built from the response.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.comic.ComicRecommendAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnItemClickListener;
import com.fenvidor.comic.ui.view.helper.GravityPagerSnapHelper;
import com.fenvidor.comic.ui.view.helper.GravitySnapHelper;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.ComicPageModuleExp;

public class ComicRecommendHolder extends BaseViewHolder {

	public static ComicRecommendHolder create(ViewGroup parent) {
		return new ComicRecommendHolder(ViewHolderUtils.inflate(parent, R.layout.holder_comic_recommend));
	}

	private ComicRecommendResponse response;
	/**
	 * Chooses between the serializing and ended status text and icon in bindData.
	 */
	private boolean serializing;

	TextView statusTitle;
	TextView headerTitle;
	TextView headerSubtitle;
	RecyclerView recommendList;

	TextView topicTitle;
	TextView topicTag1;
	TextView topicTag2;
	TextView topicTag3;
	TextView hotCount;
	TextView subscribeCount;
	TextView topicSummary;

	private LinearLayoutManager layoutManager;
	private ComicRecommendAdapter adapter;
	/**
	 * Index of the topic the panel shows; showTopic sets it and the subscribe callback reads it.
	 */
	private int currentPosition = 0;

	public ComicRecommendHolder(final View itemView) {
		super(itemView);
		statusTitle = findView(R.id.status_title);
		headerTitle = findView(R.id.header_title);
		headerSubtitle = findView(R.id.header_subtitle);
		recommendList = findView(R.id.recommend_list);
		recommendList.setHasFixedSize(true);
		UIUtils.setChangeAnimationsEnabled(recommendList, false);

		topicTitle = findView(R.id.topic_title);
		topicTag1 = findView(R.id.topic_tag1);
		topicTag2 = findView(R.id.topic_tag2);
		topicTag3 = findView(R.id.topic_tag3);
		hotCount = findView(R.id.hot_count);
		subscribeCount = findView(R.id.subscribe_count);
		topicSummary = findView(R.id.topic_summary);

		// Horizontal and not reversed, so the first topic is at the start edge.
		layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
		recommendList.setLayoutManager(layoutManager);

		GravityPagerSnapHelper gravityPagerSnapHelper = new GravityPagerSnapHelper(Gravity.START, false,
				new GravitySnapHelper.SnapListener() {

					// Starts at -2, which no adapter position or NO_POSITION (-1) equals, so the
					// first snap always refreshes the panel.
					int lastPosition = -2;

					@Override
					public void onSnapPositionChange(int position) {
						// Repeated reports of the same snap position are dropped.
						if (lastPosition != position) {
							lastPosition = position;
							showTopic(position);
						}
					}
				});
		gravityPagerSnapHelper.attachToRecyclerView(recommendList);

		adapter = new ComicRecommendAdapter(this);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Topic topic = adapter.getItem(position);
				if (topic != null) {
					// Opens the topic detail with source "ComicPage" and a fixed subtitle string.
					LaunchTopicDetail.fromTopicId(topic.getId()).setTitle(topic.getTitle()).setSource("ComicPage").setSubtitle("特型推荐模块")
							.launch(itemView.getContext());
				}
			}
		});
		adapter.setOnSubscribeListener(new ComicRecommendAdapter.OnSubscribeListener() {
			@Override
			public void onSubscribe(Topic topic, int position) {
				// Refreshes the count only for the topic the panel shows; subscribing topic 2
				// while the panel shows topic 0 leaves the panel unchanged.
				if (currentPosition == position) {
					updateSubscribeCount(topic);
				}
			}
		});
	}

	/**
	 * Must be set before bindData, which reads it to decide whether the card appears.
	 */
	public void setResponse(ComicRecommendResponse response) {
		this.response = response;
	}

	public ComicRecommendResponse getResponse() {
		return response;
	}

	public void setSerializing(boolean serializing) {
		this.serializing = serializing;
	}

	/**
	 * Returns null with no response, the response subtitle for card type, and otherwise the fixed
	 * related-title string; the adapter and exposure tracking both use this value.
	 */
	private String getModuleTitle() {
		return response != null ? response.isCardType() ? response.getSubtitle() :
				UIUtils.getString(R.string.comic_recommend_related_title) : null;
	}

	@Override
	public void bindData(int position) {
		// A missing response or one with no topics collapses the card.
		if (response != null && response.hasTopics()) {
			setCardVisible(true);

			if (serializing) {
				statusTitle.setText(R.string.comic_recommend_serializing);
				statusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comic_serializing, 0);
			} else {
				statusTitle.setText(R.string.comic_recommend_end);
				statusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comic_end, 0);
			}

			if (response.isCardType()) {
				// Card-type subtitles are cut to 25 characters by Utility.truncate.
				headerTitle.setText(Utility.truncate(response.getSubtitle(), 25));
				UIUtils.setVisibility(headerSubtitle, View.VISIBLE);
				headerSubtitle.setText(R.string.comic_recommend_header_subtitle);
			} else {
				headerTitle.setText(R.string.comic_recommend_related_title);
				UIUtils.setVisibility(headerSubtitle, View.GONE);
			}

			adapter.setModuleName(getModuleTitle());
			adapter.setItems(response.getTopics());

			// The adapter is attached on the first bind only, and later binds just notify it of
			// the new items.
			if (recommendList.getAdapter() == null) {
				recommendList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			recommendList.scrollToPosition(0);
			// The panel is filled for topic 0 directly instead of waiting for a snap event.
			showTopic(0);
		} else {
			setCardVisible(false);
		}
	}

	// a hidden card also gets a zero size so it takes no room in the list
	private void setCardVisible(boolean visible) {
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		if (visible) {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			UIUtils.setVisibility(itemView, View.VISIBLE);
		} else {
			params.height = 0;
			params.width = 0;
			UIUtils.setVisibility(itemView, View.GONE);
		}
		// Reassigning the params applies the new size to the view.
		itemView.setLayoutParams(params);
	}

	private void showTopic(int position) {
		// currentPosition changes even when no topic exists at the position, and the panel then
		// keeps its old text.
		currentPosition = position;
		if (adapter != null) {
			Topic topic = adapter.getItem(position);

			if (topic != null) {
				topicTitle.setText(Utility.truncate(topic.getTitle(), 12));
				String[] tags = topic.getTags();
				int count = Utility.length(tags);
				// One tag view is shown per available tag, up to three; with two tags, tag1 and
				// tag2 show and tag3 is hidden, and tags after the third are never shown.
				if (count > 0) {
					UIUtils.setVisibility(topicTag1, View.VISIBLE);
					topicTag1.setText(tags[0]);
					if (count > 1) {
						UIUtils.setVisibility(topicTag2, View.VISIBLE);
						topicTag2.setText(tags[1]);
						if (count > 2) {
							UIUtils.setVisibility(topicTag3, View.VISIBLE);
							topicTag3.setText(tags[2]);
						} else {
							UIUtils.setVisibility(topicTag3, View.GONE);
						}
					} else {
						UIUtils.setVisibility(topicTag2, View.GONE);
						UIUtils.setVisibility(topicTag3, View.GONE);
					}
				} else {
					UIUtils.setVisibility(topicTag1, View.GONE);
					UIUtils.setVisibility(topicTag2, View.GONE);
					UIUtils.setVisibility(topicTag3, View.GONE);
				}

				// Popularity uses the two-argument formatCount with false, while the subscribe
				// count uses the one-argument form.
				hotCount.setText(UIUtils.formatString(R.string.have_hot, UIUtils.formatCount(topic.getPopularity(), false)));
				updateSubscribeCount(topic);

				String description = topic.getDescription();
				// A null description becomes empty text, so the previous topic's summary is
				// cleared.
				topicSummary.setText(description == null ? "" : description);
			}
		}
	}

	private void updateSubscribeCount(Topic topic) {
		subscribeCount.setText(UIUtils.formatString(R.string.have_subscribed, UIUtils.formatCount(topic.getFavouriteCount())));
	}

	public void trackExposure() {
		// Nothing is tracked before a response is set, and every event field comes from the
		// response.
		if (response != null) {
			ComicPageModuleExp.create().triggerPage("ComicPage").moduleName(getModuleTitle()).comicId(
					response.getComicId()).comicName(response.getComicName()).topicId(response.getTopicId()).topicName(
					response.getTopicName()).track();
		}
	}
}
