/*
 * Shows a horizontal row of Topic items as DailyUpdateModuleItemView cells. An item whose id is -1
 * becomes a "see more" cell that opens the enclosing ActionModule, and every other item shows a
 * cover, title and latest comic title. The owner sets the item size, section position, item name,
 * daily update type, module and Nav1Adapter through the setters. Impressions go through
 * nav1Adapter.trackTopicImpression with an in-section position shifted by applySpacing, and clicks
 * either open the module or record a click and route to the topic's latest comic.
 */
package com.fenvidor.comic.ui.adapter.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.view.nav1.DailyUpdateModuleItemView;
import com.fenvidor.comic.util.UIUtils;

public class DailyUpdateItemAdapter extends BaseRecyclerAdapter<Topic> {
    /**
     * The first cell gets edgeMargin on its left, the last gets itemMargin left plus edgeMargin
     * right, and every other cell gets itemMargin left only.
     */
    private final int edgeMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp);
    private final int itemMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_4p5dp);
    /**
     * Read only in the ViewHolder constructor, so setItemSize must run before the first holder is
     * created; later calls leave existing holders at their old size.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Used without a null check when binding any item with an id other than -1, so it must be set
     * before such items are bound.
     */
    private Nav1Adapter nav1Adapter;
    private int sectionPosition;
    private String itemName;
    /**
     * Picks the offset in applySpacing, and is written onto actionModule only while a see-more
     * launch runs.
     */
    private int dailyUpdateType;
    private ActionModule actionModule;

    public void setNav1Adapter(Nav1Adapter nav1Adapter) {
        this.nav1Adapter = nav1Adapter;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setDailyUpdateType(int dailyUpdateType) {
        this.dailyUpdateType = dailyUpdateType;
    }

    public void setActionModule(ActionModule actionModule) {
        this.actionModule = actionModule;
    }


    public void setItemSize(int w, int h) {
        itemWidth = w;
        itemHeight = h;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new DailyUpdateModuleItemView(parent.getContext()));
    }

    private class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        DailyUpdateModuleItemView moduleView;

        public ViewHolder(View itemView) {
            super(itemView);
            moduleView = (DailyUpdateModuleItemView) itemView;
            moduleView.setItemSize(itemWidth, itemHeight);
            moduleView.setSubtitleWidth(itemWidth);
            moduleView.setTitleWidth(itemWidth);
            // Vertically centres the see-more text in the cell, e.g. itemHeight 300 and text size
            // 40 give a top margin of (300 - 40) / 2 = 130.
            moduleView.setTvSeeMoreMarginTop((int) ((itemHeight - moduleView.getSeeMoreView().getTextSize()) / 2f));
            moduleView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            Topic item = getItem(position);
            if (item == null) {
                return;
            }
            // With a single item, position 0 is also the last position, but the first branch wins,
            // so that cell gets no right edge margin.
            if (position == 0) {
                moduleView.setHorizontalMargins(edgeMargin, 0);
            } else if (position == getItemCount() - 1) {
                moduleView.setHorizontalMargins(itemMargin, edgeMargin);
            } else {
                moduleView.setHorizontalMargins(itemMargin, 0);
            }
            // Holders are recycled, so state left by a previous bind is cleared before either the
            // see-more or the topic state is chosen.
            moduleView.resetViews();
            // id -1 marks a placeholder item that opens the whole module
            if (item.getId() == -1) {
                // Title, subtitle and cover are cleared explicitly so a recycled cell does not
                // show the previous topic behind the see-more state.
                moduleView.setTitle("");
                moduleView.getSubtitleView().setText("");
                moduleView.getCoverView().setImageResource(R.drawable.shape_f0f0f0);
                moduleView.showSeeMoreState();
            } else {
                moduleView.showTopicState();
                moduleView.setTitle(item.getTitle());
                moduleView.getSubtitleView().setText(item.getLatestComicTitle());
                TreatedImageLoader.loadImage(itemView.getContext(), moduleView.getCoverView(), item.getVerticalImageUrl());
                // The in-section position is shifted by applySpacing, e.g. type 2 with spacing 3,
                // extraSpacing 2 and position 1 reports 1 + 3 + 2 = 6.
                nav1Adapter.trackTopicImpression(moduleView, item, sectionPosition, applySpacing(position), "", itemName);
            }

        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            Topic topic = getItem(position);
            // Clicks for which getItem yields null are ignored.
            if (topic != null) {
                if (topic.getId() == -1) {
                    if (actionModule != null) {
                        // The type is set only for the launch and reset to 0 afterwards, so the
                        // module object does not keep it for other users.
                        actionModule.setDailyUpdateType(dailyUpdateType);
                        Router.fromActionType(7)
                                .withObject((Object) actionModule)
                                .launch(itemView.getContext());
                        actionModule.setDailyUpdateType(0);
                    }
                } else {
                    // Both itemPos and inItemPos are the one-based section position; the cell's
                    // own index is not reported on click.
                    KKContentTracker.createTopicEvent(topic)
                            .itemPos(sectionPosition + 1)
                            .inItemPos(sectionPosition + 1)
                            .itemName(itemName)
                            .trackItemClk();
                    // Action type 2 is launched with the topic's latest comic id boxed as a Long.
                    Router.fromActionType(2)
                            .withObject(Long.valueOf(topic.getLatestComicId()))
                            .launch(itemView.getContext());

                }
            }
        }
    }

    /**
     * Added to the position by applySpacing when dailyUpdateType is 1 or 2.
     */
    private int spacing;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Added on top of spacing only when dailyUpdateType is 2.
     */
    private int extraSpacing;

    public void setExtraSpacing(int extraSpacing) {
        this.extraSpacing = extraSpacing;
    }

    /**
     * Type 1 adds spacing, type 2 adds spacing + extraSpacing, and any other type returns the
     * position unchanged.
     */
    private int applySpacing(int position) {
        switch (dailyUpdateType) {
            case 1:
                position += spacing;
                break;
            case 2:
                position += spacing + extraSpacing;
                break;
            default:
                break;
        }
        return position;
    }
}
