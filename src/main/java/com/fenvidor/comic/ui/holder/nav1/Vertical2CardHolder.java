/*
 * Binds a module of two vertical topic cards under a header. Each card carries a string tag set in
 * the constructor, and onClick reads that tag rather than the view id to pick topic index 0 or 1.
 * bindData stores the adapter's module and fills both cards through bindTopic. Later clicks open
 * and track topics from that stored module.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.nav1.Vertical2CardItemView;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

/**
 * Vertical2CardHolder
 * <p>
 * 2个卡片显示样式的ViewHolder
 * </p>
 */
public class Vertical2CardHolder extends BaseNav1HeaderViewHolder implements View.OnClickListener {

    private Vertical2CardItemView firstItemView;
    private Vertical2CardItemView secondItemView;
    /**
     * Replaced on every bind, and null when the adapter had no module for the position; onClick
     * returns early in that case.
     */
    private ActionModule actionModule;

    public static Vertical2CardHolder create(Nav1Adapter adapter, ViewGroup parent) {
        return new Vertical2CardHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_vertical_2_card));
    }

    public Vertical2CardHolder(Nav1Adapter adapter, View itemView) {
        super(adapter, itemView);

        firstItemView = (Vertical2CardItemView) findView(R.id.layout1);
        secondItemView = (Vertical2CardItemView) findView(R.id.layout2);

        // These tags are the keys onClick switches on, so changing one means changing its case
        // below as well.
        firstItemView.setTag("tag_layout1");
        secondItemView.setTag("tag_layout2");

        firstItemView.setOnClickListener(this);
        secondItemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        actionModule = adapter.getModule(position);
        // An absent module leaves both cards showing their previous content.
        if (null == actionModule) {
            if (Log.isEnabled()) {
                log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
            return;
        }

        setTitle(actionModule.getTitleSafely());
        setSubtitle(actionModule.getSubTitleSafely());

        // With a null topic list both cards are hidden.
        bindTopic(0);
        bindTopic(1);

        if (Log.isEnabled()) {
            log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", actionModule.getItemType(),
                    ", title: ", actionModule.getTitleSafely());
        }

    }
    /**
     * Only indexes 0 and 1 have a card. Any other index yields null, which bindTopic treats as
     * nothing to bind.
     */
    private Vertical2CardItemView getItemView(int topicIndex){
        Vertical2CardItemView itemView=null;
        switch (topicIndex){
            case 0:
                itemView = firstItemView;
                break;
            case 1:
                itemView = secondItemView;
                break;
        }
        return itemView;
    }

    private void bindTopic(int topicIndex) {
        Topic topic = Utility.getOrNull(actionModule.getTopics(), topicIndex);
        // This local itemView shadows the holder's own itemView field, so the context below is
        // taken from this.itemView.
        Vertical2CardItemView itemView=getItemView(topicIndex);
        // A missing topic hides the card.
        if (itemView==null) {
            return;
        }
        if (topic == null) {
            // INVISIBLE keeps the card's layout space, so the other card does not move.
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        String imageUrl = topic.getVerticalImageUrl();
        TreatedImageLoader.loadImage(this.itemView.getContext(), itemView.getImageView(), imageUrl);
        itemView.getTitleView().setText(topic.getTitle());
        itemView.getTagsView().setText(topic.getTags(2));
        itemView.getDescriptionView().setText(topic.getDescription());
        itemView.getAuthorView().setText(topic.getAuthorInfo());

        // This card style passes "1" here, where the three-card holder passes "0" for the same
        // parameter.
        adapter.trackTopicImpression(itemView, topic, position,
                topicIndex, "1", actionModule.getTitleSafely());
    }

    @Override
    void onHeaderClick(int position) {
        adapter.openModule(itemView.getContext(), position);
    }

    @Override
    public void onClick(View v) {
        if (null == actionModule) {
            return;
        }

        Object tagObj = v.getTag();
        // Views without a String tag are ignored; only the two cards get tags and this listener.
        if (!(tagObj instanceof String)) {
            return;
        }
        String layoutTag = (String) tagObj;
        switch (layoutTag) {
            case "tag_layout1":
                openTopic(0);
                break;
            case "tag_layout2":
                openTopic(1);
                break;
            default:
                break;
        }
    }

    private void openTopic(int topicIndex) {
        // The topic may be null, as bindTopic also allows, and it is passed to trackAndOpenTopic
        // unchanged.
        Topic topic = Utility.getOrNull(actionModule.getTopics(), topicIndex);
        adapter.trackAndOpenTopic(itemView.getContext(), topic, position,
                topicIndex, "1", actionModule.getTitleSafely());
    }
}
