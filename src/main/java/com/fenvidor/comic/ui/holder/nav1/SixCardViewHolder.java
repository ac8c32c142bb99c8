/*
 * Binds a six-topic module, built from two three-card rows, under a header with a title and
 * subtitle. The constructor tags the six items with string keys, sets itself as their click
 * listener and gives every item the same size derived from the screen width. bindData stores the
 * module and fills each item from the topic at the matching index, reporting an impression for
 * each one. onClick turns an item's tag back into that index so the adapter can track the tap and
 * open the topic.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.nav1.ThreeImageModuleView;
import com.fenvidor.comic.ui.view.nav1.VerticalImage2TextModuleView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

/**
 * 6卡，由两组3卡组成
 */
public class SixCardViewHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {
    ThreeImageModuleView threeModule1 = findView(R.id.three_module);
    ThreeImageModuleView threeModule2 = findView(R.id.three_module2);
    /**
     * The module from the most recent bindData. bindTopicView and onClick read it.
     */
    ActionModule module;

    public static SixCardViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new SixCardViewHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_six_card));
    }

    public SixCardViewHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);
        // Items are told apart by string tag rather than by view id, and onClick maps each tag
        // back to a topic index from 0 to 5.
        threeModule1.getFirstItem().setTag("layout1");
        threeModule1.getSecondItem().setTag("layout2");
        threeModule1.getThirdItem().setTag("layout3");
        threeModule2.getFirstItem().setTag("layout4");
        threeModule2.getSecondItem().setTag("layout5");
        threeModule2.getThirdItem().setTag("layout6");
        threeModule1.getFirstItem().setOnClickListener(this);
        threeModule1.getSecondItem().setOnClickListener(this);
        threeModule1.getThirdItem().setOnClickListener(this);
        threeModule2.getFirstItem().setOnClickListener(this);
        threeModule2.getSecondItem().setOnClickListener(this);
        threeModule2.getThirdItem().setOnClickListener(this);
        // Each card width is the screen width minus two 8dp margins and two 4.5dp gaps, divided by
        // 3 with integer division. For example, if the screen is 1080px and the dimensions are
        // 24px and 14px, the width is (1080 - 48 - 28) / 3 = 334.
        int threeCardWidth = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp) * 2 - UIUtils.getDimensionPixelSize
                (R.dimen.dimens_4p5dp) * 2) / 3;
        // Height keeps a 116.5 : 154 width-to-height ratio. For a width of 334, 334 * 154 = 51436,
        // and 51436 / 116.5 ≈ 441.5, which the cast truncates to 441.
        int threeCardHeight = (int) (threeCardWidth * 154 / 116.5);
        threeModule1.setItemSize(threeCardWidth, threeCardHeight);
        threeModule2.setItemSize(threeCardWidth, threeCardHeight);
    }

    @Override
    void onHeaderClick(int position) {
        adapter.openModule(itemView.getContext(), position);
    }

    @Override
    public void bindData(int position) {
        module = adapter.getModule(position);
        if (module != null) {
            setTitle(module.getTitleSafely());
            setSubtitle(module.getSubTitleSafely());
            // The six items map in order to topics 0 to 5: the first row takes 0 to 2 and the
            // second row takes 3 to 5.
            bindTopicView(threeModule1.getFirstItem(), 0);
            bindTopicView(threeModule1.getSecondItem(), 1);
            bindTopicView(threeModule1.getThirdItem(), 2);
            bindTopicView(threeModule2.getFirstItem(), 3);
            bindTopicView(threeModule2.getSecondItem(), 4);
            bindTopicView(threeModule2.getThirdItem(), 5);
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
     * Reads the module field, so it must run after bindData has assigned it. A missing topic uses
     * INVISIBLE, so the two rows keep their grid layout.
     */
    private void bindTopicView(VerticalImage2TextModuleView view, int topicPosition) {
        Topic topic = Utility.getOrNull(module.getTopics(), topicPosition);
        if (topic == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(topic.getTitle());
            view.setSummary(topic.getTags(2));
            String coverImageURL = topic.getVerticalImageUrl();
            TreatedImageLoader.loadImage(itemView.getContext(), view.getImageView(), coverImageURL);
            // An impression is reported only for items that have a topic.
            adapter.trackTopicImpression(view, topic, position, topicPosition, "", module.getTitleSafely());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        int topicPosition = -1;
        // Views without a string tag are ignored.
        if (tag instanceof String) {
            switch ((String) tag) {
                case "layout1":
                    topicPosition = 0;
                    break;
                case "layout2":
                    topicPosition = 1;
                    break;
                case "layout3":
                    topicPosition = 2;
                    break;
                case "layout4":
                    topicPosition = 3;
                    break;
                case "layout5":
                    topicPosition = 4;
                    break;
                case "layout6":
                    topicPosition = 5;
                    break;
            }
            // A tap before the first bindData leaves module null and is dropped. A topic missing
            // from a short list reaches trackAndOpenTopic as null.
            if (topicPosition >= 0 && module != null) {
                Topic topic = Utility.getOrNull(module.getTopics(), topicPosition);
                adapter.trackAndOpenTopic(itemView.getContext(), topic, position, topicPosition, "", module.getTitleSafely());
            }
        }
    }
}
