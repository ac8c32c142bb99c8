/*
 * Fills a titled row with four fixed topic slots arranged in two columns, sized from the screen
 * width. It opens a topic or the module when a slot or the header is tapped. bindData stores the
 * module and binds each slot, hiding slots without a topic and reporting an impression for each
 * shown topic. Clicks resolve the slot from a string tag set in the constructor and use the stored
 * module.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.nav1.FourTextModuleItemView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

/**
 * A titled module showing up to four topics in fixed slots; topic index i goes to slot i+1, and
 * slots with no topic are hidden.
 */
public class FourTextModuleHolder extends BaseNav1HeaderViewHolder implements
        View.OnClickListener {

    /**
     * The four slots are fixed views in the layout; getItemView maps indexes 0 to 3 onto them.
     */
    private FourTextModuleItemView firstItem;
    private FourTextModuleItemView secondItem;
    private FourTextModuleItemView thirdItem;
    private FourTextModuleItemView fourthItem;
    private ActionModule module;

    //工厂方法创建ViewHolder
    public static FourTextModuleHolder create(Nav1Adapter adapter, ViewGroup parent) {
        View view = ViewHolderUtils.inflate(parent, R.layout.holder_four_text_module);
        return new FourTextModuleHolder(adapter, view);
    }

    public FourTextModuleHolder(Nav1Adapter adapter, View view) {
        super(adapter, view);
        firstItem = (FourTextModuleItemView) findView(R.id.layout1);
        secondItem = (FourTextModuleItemView) findView(R.id.layout2);
        thirdItem = (FourTextModuleItemView) findView(R.id.layout3);
        fourthItem = (FourTextModuleItemView) findView(R.id.layout4);
        // The tags let the single onClick tell the slots apart; the strings must match the cases
        // in onClick.
        firstItem.setTag("layout1");
        secondItem.setTag("layout2");
        thirdItem.setTag("layout3");
        fourthItem.setTag("layout4");
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);
        // Slot width is the screen width minus a 5dp gap and two 8dp margins, halved for two
        // columns. Height keeps a 177:121 ratio, so a width of 354 px gives 354 × 121 / 177 = 242
        // px.
        int parentWidth = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp)
                - UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp) * 2) / 2;
        int parentHeight = (int) (parentWidth * 121f / 177);
        firstItem.setSize(parentWidth, parentHeight);
        secondItem.setSize(parentWidth, parentHeight);
        thirdItem.setSize(parentWidth, parentHeight);
        fourthItem.setSize(parentWidth, parentHeight);
    }

    @Override
    public void bindData(int position) {
        // The module is kept for onClick and openTopic, which use it after binding.
        module = adapter.getModule(position);
        if (module != null) {
            setTitle(module.getTitleSafely());
            setSubtitle(module.getSubTitleSafely());
            bindItem(0);
            bindItem(1);
            bindItem(2);
            bindItem(3);
            if(Log.isEnabled()) {
                this.log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", module.getItemType(), ", title: ", module.getTitleSafely());
            }
        } else {
            if(Log.isEnabled()) {
                this.log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
        }
    }

    /**
     * bindItem uses the inherited position field for tracking, not the bindData argument.
     */
    private void bindItem(int index) {
        FourTextModuleItemView layout = getItemView(index);
        List<Topic> list = module.getTopics();
        // A null topic list or a missing topic hides the slot, so a recycled holder does not
        // show the previous module's data.
        if (layout != null) {
            Topic topic = Utility.getOrNull(list, index);
            if (topic == null) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
                layout.getTitleView().setText(topic.getTitle());
                // Tags and the episode-count text are taken from the topic and set on each bind,
                // overwriting the previous module's values.
                layout.getTagsView().setText(topic.getTags(2));
                layout.getUpdateView().setText(UIUtils.formatString(R.string.search_new_episode,
                        new Object[]{topic.getComicCount()}));
                String url = topic.getCoverImageUrl();
                TreatedImageLoader.loadImage(itemView.getContext(), layout.getCoverView(), url);
                // An impression is reported only for slots that show a topic. It carries the slot
                // index and the module title.
                adapter.trackTopicImpression(layout, topic, position, index, "", module.getTitleSafely());
            }
        }
    }

    /**
     * Any index outside 0 to 3 gives null, and bindItem then skips that slot.
     */
    private FourTextModuleItemView getItemView(int index) {
        switch (index) {
            case 0:
                return firstItem;
            case 1:
                return secondItem;
            case 2:
                return thirdItem;
            case 3:
                return fourthItem;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Taps before the first successful bind are ignored, because there is no module to look up
        // a topic in.
        if (module != null) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                switch ((String) tag) {
                    case "layout1":
                        openTopic(0);
                        break;
                    case "layout2":
                        openTopic(1);
                        break;
                    case "layout3":
                        openTopic(2);
                        break;
                    case "layout4":
                        openTopic(3);
                        break;
                }
            }
        }
    }

    private void openTopic(int index) {
        // getOrNull yields null when the topic list is null or shorter than the index, and that
        // null is passed on to the adapter unchanged.
        Topic topic = Utility.getOrNull(module.getTopics(), index);
        adapter.trackAndOpenTopic(itemView.getContext(), topic, position, index, "", module.getTitleSafely());
    }

    /**
     * Unlike the slot clicks, the header uses the adapter position passed in from the base class
     * listener.
     */
    @Override
    void onHeaderClick(int position) {
        adapter.openModule(itemView.getContext(), position);
    }
}
