package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

/**
 * Binds the hot word area and the "another batch" button of the hot words row.
 */
public class SearchRecommendAndHistoryAdapter$HotWordViewHolder_ViewBinding<T extends SearchRecommendAndHistoryAdapter.HotWordViewHolder> implements Unbinder {
    protected T target;

    public SearchRecommendAndHistoryAdapter$HotWordViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mLayoutHotWords = Utils.findRequiredViewAsType(source, R.id.layout_hot_words, "field 'mLayoutHotWords'", QMUIFloatLayout.class);
        target.mBtnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mBtnRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutHotWords = null;
        target.mBtnRefresh = null;

        this.target = null;
    }
}
