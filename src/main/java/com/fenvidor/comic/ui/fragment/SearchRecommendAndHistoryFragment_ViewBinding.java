package com.fenvidor.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * Binds the list of SearchRecommendAndHistoryFragment.
 */
public class SearchRecommendAndHistoryFragment_ViewBinding<T extends SearchRecommendAndHistoryFragment> implements Unbinder {
    protected T target;

    public SearchRecommendAndHistoryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecommendedHistoryRV = Utils.findRequiredViewAsType(source, R.id.rv_search_recommend_history, "field 'mRecommendedHistoryRV'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecommendedHistoryRV = null;

        this.target = null;
    }
}
