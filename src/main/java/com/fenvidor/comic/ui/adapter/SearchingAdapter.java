/*
 * Lists search suggestions in rows reused from the history-item layout, with the delete control
 * hidden and the current keyword highlighted in each title. Tapping a suggestion posts it as the
 * search text with source 4 and saves it to history.
 */
package com.fenvidor.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.SearchEvent;
import com.fenvidor.comic.features.search.SearchController;
import com.fenvidor.comic.features.search.SearchTracker;
import com.fenvidor.comic.rest.model.Searching;
import com.fenvidor.comic.ui.holder.search.SearchTextItemHolder;
import com.fenvidor.comic.util.HtmlUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class SearchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<Searching> entries;

    private String keyword;

    public SearchingAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and the keyword are replaced together so the highlighting always matches the query
     * that produced the suggestions.
     */
    public void setData(List<Searching> entries, String keyword) {
        this.entries = entries;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Utility.size(entries);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_item_view, parent, false);
        return new SearchTextItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchTextItemHolder item = (SearchTextItemHolder) holder;
        // Text color and delete visibility are set on each bind because the shared history-item
        // layout has its own defaults.
        item.mHistoryItemTv.setTextColor(UIUtils.getColor(R.color.color_303030));
        item.mHistoryDelTv.setVisibility(View.GONE);
        // Every call passes true, so titles always go through the HTML highlighter.
        highlightKeyword(entries.get(position).getTitle(), item.mHistoryItemTv, true);
        item.parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTracker.getInstance().setSearchSource(4);
                SearchEvent.create().setQuery(item.getItemText()).setKeyword("set_search_text").post();
                // Saves the row's text as shown, so the history entry matches what was posted as
                // the search text.
                SearchController.saveHistory(item.getItemText());
            }
        });
    }

    private void highlightKeyword(String target, TextView tv, boolean isHtml) {
        if (isHtml) {
            // The color goes to the HTML helper as a hex string, whereas the span path below uses
            // a color resource.
            tv.setText(HtmlUtils.toHighlightedHtml("999999", target, keyword, false));
        } else {
            // indexOf is case-sensitive and finds only the first match; for target "abcab" and
            // keyword "ab" the span covers characters 0 to 2.
            int startIndex = target.indexOf(keyword);
            SpannableStringBuilder sb = new SpannableStringBuilder(target);
            if (startIndex >= 0) {
                sb.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_999999)),
                        startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(sb);
        }
    }
}
