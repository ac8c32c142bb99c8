/*
 * Shows the search page's idle state in a RecyclerView: a hot-word row, then a history header,
 * then history rows. The row count and each row's type come from one HotWordAndHistoryEntity. Taps
 * don't change the list themselves; each one posts a SearchEvent whose keyword ("set_search_text",
 * "clear_history", "delete_history_item" or "get_hot_word") tells a subscriber what to do. Use
 * updateEntity to swap data while the list is showing, since setEntity does not notify the
 * RecyclerView.
 */
package com.fenvidor.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.SearchEvent;
import com.fenvidor.comic.features.search.HotWordAndHistoryEntity;
import com.fenvidor.comic.features.search.SearchController;
import com.fenvidor.comic.features.search.SearchTracker;
import com.fenvidor.comic.rest.model.HotWord;
import com.fenvidor.comic.ui.holder.search.SearchTextItemHolder;
import com.fenvidor.comic.ui.holder.search.SearchTitleItemHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SearchRecommendAndHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private HotWordAndHistoryEntity entity;


    public SearchRecommendAndHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data without notifying the RecyclerView, so rows only change on a later refresh
     * or when the adapter is first attached.
     */
    public void setEntity(HotWordAndHistoryEntity entity) {
        this.entity = entity;
    }

    public void updateEntity(HotWordAndHistoryEntity entity) {
        this.entity = entity;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no entity the list is empty, so no row is ever bound while entity is null.
        return entity == null ? 0 : entity.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return entity == null ? 0 : entity.getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 is the hot-word row, 1 the history header and 2 a history entry; any other type
        // falls back to the history-entry layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_search_hot_word, parent, false);
                return new HotWordViewHolder(view);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_search_history_header, parent, false);
                return new SearchTitleItemHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.search_history_item_view, parent, false);
                return new SearchTextItemHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.search_history_item_view, parent, false);
                return new SearchTextItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.ViewHolder vh = holder;
        // The row type is looked up again from the holder's current adapter position and used to
        // pick the cast below.
        int adapterPosition = vh.getAdapterPosition();
        switch (getItemViewType(adapterPosition)) {
            case 0:
                HotWordViewHolder hotViewHolder = (HotWordViewHolder) holder;
                // With no hot words the float layout is hidden rather than left holding chips from
                // an earlier bind.
                if (Utility.isEmpty(entity.getHotWords())) {
                    hotViewHolder.mLayoutHotWords.setVisibility(View.GONE);
                } else {
                    hotViewHolder.mLayoutHotWords.setVisibility(View.VISIBLE);
                    loadHotWords(hotViewHolder.mLayoutHotWords);
                }
                break;
            case 1:
                SearchTitleItemHolder header = (SearchTitleItemHolder) holder;
                header.title.setText(UIUtils.getString(R.string.search_history));
                header.mBtnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing only posts an event; this adapter's data stays as it is until a
                        // subscriber calls updateEntity.
                        SearchEvent.create().setKeyword("clear_history").post();
                    }
                });
                break;
            case 2:
                // History index is the row position minus the two leading rows, so position 3
                // shows history entry 1.
                final SearchTextItemHolder item = (SearchTextItemHolder) holder;
                // History rows follow the hot words row and the history header
                item.mHistoryItemTv.setText(entity.getHistory(position - 2));
                item.mHistoryDelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read at tap time from getAdapterPosition, so a row that has
                        // moved since binding still reports its current history index.
                        SearchEvent.create().setQuery(item.getItemText()).setIndex(item.getAdapterPosition() - 2).setKeyword("delete_history_item").post();
                    }
                });
                item.parentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Source 2 marks a history tap, as against 1 for a hot-word tap.
                        SearchTracker.getInstance().setSearchSource(2);
                        SearchEvent.create().setQuery(item.getItemText()).setKeyword("set_search_text").post();
                    }
                });
                break;
        }
    }

    /**
     * 加载推荐热词
     */
    private void loadHotWords(QMUIFloatLayout layoutHotWords) {
        // Clearing the old chips first keeps them from piling up when the row is bound again.
        if (!Utility.isEmpty(entity.getHotWords())) {
            layoutHotWords.removeAllViews();
            layoutHotWords.setChildHorizontalSpacing(8);
            layoutHotWords.setChildVerticalSpacing(8);
            for (HotWord word : entity.getHotWords()) {
                layoutHotWords.addView(createHotWordView(word));
            }
        }
    }

    private View createHotWordView(final HotWord word) {
        // Inflated with a null parent, so the root's XML layout params are not applied and the
        // float layout sizes and places each chip itself.
        View hotWordView = LayoutInflater.from(context).inflate(R.layout.view_search_hot_word, null);
        QMUIRoundButton button = (QMUIRoundButton) hotWordView.findViewById(R.id.hot_word_rb);
        button.setText(word.getName());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hot-word tap sets source 1, posts the word as the search text, and saves it to
                // history straight away.
                SearchTracker.getInstance().setSearchSource(1);
                SearchEvent.create().setQuery(word.getName()).setKeyword("set_search_text").post();
                SearchController.saveHistory(word.getName());
            }
        });
        return hotWordView;
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_hot_words)
        QMUIFloatLayout mLayoutHotWords;
        @BindView(R.id.btn_refresh)
        ImageView mBtnRefresh;

        /**
         * Kept per holder and starting at zero, so the first tap is compared against time zero.
         */
        private long lastRefreshTime;

        HotWordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            mBtnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // Ignore clicks that come too soon after the last refresh
                    if (!UIUtils.isWithinRefreshInterval(currentTime, lastRefreshTime)) {
                        // The time is updated only when a refresh goes through, so taps that are
                        // ignored do not extend the wait.
                        lastRefreshTime = currentTime;
                        SearchEvent.create().setKeyword("get_hot_word").post();
                    }
                }
            });
        }

    }

}
