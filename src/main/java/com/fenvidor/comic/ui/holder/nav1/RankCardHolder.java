/*
 * Binds a ranking module under a header: the first three topics get a cover image and title, and
 * topics four to seven appear as numbered text lines. bindData stores the adapter's module for
 * this position, sets the header texts, fills each slot by index and reports an impression for
 * every topic it shows. onClick maps the tapped view to a topic index and hands it to the adapter,
 * which tracks the tap and opens the topic. Header taps open the whole module through the adapter.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

/**
 * 排行榜
 */
public class RankCardHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {
    /**
     * The three top layouts each wrap an image and a title. Taps are caught on the layouts, not on
     * the images.
     */
    private View layout1 = findView(R.id.layout1);
    private View layout2 = findView(R.id.layout2);
    private View layout3 = findView(R.id.layout3);
    private SimpleDraweeView image1 = findView(R.id.image1);
    private SimpleDraweeView image2 = findView(R.id.image2);
    private SimpleDraweeView image3 = findView(R.id.image3);
    private TextView title1 = findView(R.id.title1);
    private TextView title2 = findView(R.id.title2);
    private TextView title3 = findView(R.id.title3);
    private TextView title4 = findView(R.id.title4);
    private TextView title5 = findView(R.id.title5);
    private TextView title6 = findView(R.id.title6);
    private TextView title7 = findView(R.id.title7);

    /**
     * The module from the most recent bindData. onClick and trackTopicView both read it.
     */
    private ActionModule module;

    public static RankCardHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new RankCardHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_rank_card));
    }

    /**
     * The top three slots are clickable as whole layouts; the four lower slots are clickable only
     * through their text views.
     */
    public RankCardHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        title4.setOnClickListener(this);
        title5.setOnClickListener(this);
        title6.setOnClickListener(this);
        title7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bindData are ignored.
        if (module != null) {
            int topicPosition = -1;
            // Maps each clickable view to its topic index 0 to 6. Any other id leaves the index at
            // -1, and the tap is dropped.
            switch (v.getId()) {
                case R.id.layout1:
                    topicPosition = 0;
                    break;
                case R.id.layout2:
                    topicPosition = 1;
                    break;
                case R.id.layout3:
                    topicPosition = 2;
                    break;
                case R.id.title4:
                    topicPosition = 3;
                    break;
                case R.id.title5:
                    topicPosition = 4;
                    break;
                case R.id.title6:
                    topicPosition = 5;
                    break;
                case R.id.title7:
                    topicPosition = 6;
                    break;
            }
            if (topicPosition >= 0) {
                // getOrNull returns null when the list is shorter than the index, and that null is
                // passed to trackAndOpenTopic unchanged.
                Topic topic = Utility.getOrNull(module.getTopics(), topicPosition);
                // position is the holder field inherited from the base class, not the topic index.
                // Both are passed so the tracker receives the module's row and the slot within it.
                adapter.trackAndOpenTopic(itemView.getContext(), topic, position, topicPosition, "", module.getTitleSafely());
            }
        }
    }

    @Override
    public void bindData(int position) {
        module = adapter.getModule(position);
        if (module != null) {
            setTitle(module.getTitleSafely());
            setSubtitle(module.getSubTitleSafely());
            List<Topic> topics = module.getTopics();
            // With a null topic list, all seven slots keep the text and visibility from the
            // holder's previous binding.
            if (topics != null) {
                Topic topic1 = Utility.getOrNull(topics, 0);
                // Image and title are hidden together with INVISIBLE, so an empty top slot still
                // takes up its space.
                image1.setVisibility(topic1 == null ? View.INVISIBLE : View.VISIBLE);
                title1.setVisibility(topic1 == null ? View.INVISIBLE : View.VISIBLE);
                if (topic1 != null) {
                    title1.setText(topic1.getTitle());
                    String url = topic1.getCoverImageUrl();
                    TreatedImageLoader.loadImage(itemView.getContext(), image1, url);
                    // Impressions are reported only for slots that have a topic.
                    trackTopicView(topic1, 0, image1);
                }
                Topic topic2 = Utility.getOrNull(topics, 1);
                image2.setVisibility(topic2 == null ? View.INVISIBLE : View.VISIBLE);
                title2.setVisibility(topic2 == null ? View.INVISIBLE : View.VISIBLE);
                if (topic2 != null) {
                    title2.setText(topic2.getTitle());
                    String url = topic2.getCoverImageUrl();
                    TreatedImageLoader.loadImage(itemView.getContext(), image2, url);
                    trackTopicView(topic2, 1, image2);
                }
                Topic topic3 = Utility.getOrNull(topics, 2);
                image3.setVisibility(topic3 == null ? View.INVISIBLE : View.VISIBLE);
                title3.setVisibility(topic3 == null ? View.INVISIBLE : View.VISIBLE);
                if (topic3 != null) {
                    title3.setText(topic3.getTitle());
                    String url = topic3.getCoverImageUrl();
                    TreatedImageLoader.loadImage(itemView.getContext(), image3, url);
                    trackTopicView(topic3, 2, image3);
                }
                // Like the top three, text slots four to seven are hidden when their topic is
                // missing.
                bindTitleItem(topics, title4, 3);
                bindTitleItem(topics, title5, 4);
                bindTitleItem(topics, title6, 5);
                bindTitleItem(topics, title7, 6);
            }

            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", module.getItemType(), ", title: ", module.getTitleSafely());
            }
        } else {
            if (Log.isDebug()) {
                log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
        }
    }

    /**
     * Writes the topic as a numbered line, using the one-based rank. For example, index 3 gives
     * "4." followed by the title. A missing topic uses GONE, so the list closes up instead of
     * leaving a gap.
     */
    private void bindTitleItem(List<Topic> topics, TextView view, int index) {
        final Topic topic = Utility.getOrNull(topics, index);
        if (topic != null) {
            view.setVisibility(View.VISIBLE);
            view.setText((index + 1) + "." + topic.getTitle());
            trackTopicView(topic, index, view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reads module, so it must only be called from within bindData after module has been assigned.
     */
    private void trackTopicView(Topic topic, int topicIndex, View v) {
        adapter.trackTopicImpression(v, topic, position, topicIndex, "", module.getTitleSafely());
    }

    @Override
    void onHeaderClick(int position) {
        adapter.openModule(itemView.getContext(), position);
    }
}
