/*
 * Binds a module of up to three vertical topic cards under a header. The constructor sizes the
 * cards from the screen width. bindData stores the adapter's module for the position and fills one
 * card per topic index. onClick maps the tapped card back to its index and tracks and opens that
 * topic through the adapter. The stored module is shared between binding and clicks, so a click
 * acts on the module from the latest bind.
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
 * <p>
 * 3个卡片显示样式的ViewHolder
 * </p>
 */
public class ThreeCardViewHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {

    ThreeImageModuleView threeModule;
    /**
     * Set by bindData and read by onClick. It is null when the last bind found no module, and then
     * clicks do nothing.
     */
    ActionModule actionModule;

    public static ThreeCardViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new ThreeCardViewHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_three_card));
    }

    public ThreeCardViewHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);
        threeModule = (ThreeImageModuleView) findView(R.id.three_module);
        threeModule.getFirstItem().setOnClickListener(this);
        threeModule.getSecondItem().setOnClickListener(this);
        threeModule.getThirdItem().setOnClickListener(this);
        // Screen width minus outer and inner margins, split across three cards
        int width = ( SysUtils.getScreenWidth() - 2 * UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp) - 2 * UIUtils
                .getDimensionPixelSize(R.dimen.dimens_4p5dp)) / 3;
        // The int product is divided by a double and truncated. For example, if the screen and
        // margins leave 1004 pixels, width is 334 and height is 51436 / 116.5, about 441.5, so
        // 441.
        int height = (int) (width * 154/116.5);
        threeModule.setItemSize(width, height);
    }

    @Override
    void onHeaderClick(int position) {
        adapter.openModule(itemView.getContext(), position);
    }

    @Override
    public void bindData(int position) {
        actionModule = adapter.getModule(position);
        // With no module, the cards keep their previous content.
        if (null == actionModule) {
            if (Log.isEnabled()) {
                log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
            return;
        }

        setTitle(actionModule.getTitleSafely());
        setSubtitle(actionModule.getSubTitleSafely());

        // onClick maps layout1, layout2 and layout3 to indexes 0, 1 and 2, so the three items must
        // carry those ids in this order.
        bindTopic(threeModule.getFirstItem(), 0);
        bindTopic(threeModule.getSecondItem(), 1);
        bindTopic(threeModule.getThirdItem(), 2);

        if (Log.isEnabled()) {
            log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", actionModule.getItemType(),
                    ", title: ", actionModule.getTitleSafely());
        }
    }

    private void bindTopic(VerticalImage2TextModuleView view, int topicIndex) {
        Topic topic = Utility.getOrNull(actionModule.getTopics(), topicIndex);
        if (null == topic) {
            // INVISIBLE rather than GONE keeps the empty card's space, so the remaining cards keep
            // their size and place.
            view.setVisibility(View.INVISIBLE);
            return;
        }

        view.setVisibility(View.VISIBLE);

        view.setText(topic.getTitle());
        view.setSummary(topic.getTags(3));
        String imgUrl = topic.getVerticalImageUrl();
        TreatedImageLoader.loadImage(itemView.getContext(), view.getImageView(), imgUrl);
        // position is the holder's inherited field. This card style passes "0" here, where the
        // two-card holder passes "1".
        adapter.trackTopicImpression(view, topic, position, topicIndex, "0",
                actionModule.getTitleSafely());
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view that matched no case, and the check below ignores it.
        int topicIndex = -1;
        switch (v.getId()) {
            case R.id.layout1:
                topicIndex = 0;
                break;
            case R.id.layout2:
                topicIndex = 1;
                break;
            case R.id.layout3:
                topicIndex = 2;
                break;
        }
        if (topicIndex >= 0 && actionModule != null) {
            Topic topic = Utility.getOrNull(actionModule.getTopics(), topicIndex);
            adapter.trackAndOpenTopic(itemView.getContext(), topic, position, topicIndex, "0",
                    actionModule == null ? "" : actionModule.getTitleSafely());
        }
    }
}
