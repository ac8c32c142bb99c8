/*
 * Looks up PredictionFragment's list, refresh layout, empty view and collapsing header in the
 * inflated view and stores them in the fragment's fields. Each lookup fails with the quoted
 * description if the id is missing. unbind nulls these fields and throws if it is called a second
 * time.
 */
package com.fenvidor.comic.features.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("ConstantConditions")
public class PredictionFragment_ViewBinding<T extends PredictionFragment> implements Unbinder {
    protected T target;

    public PredictionFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", EmptyView.class);
        // The collapsing header is bound as a plain View, because only its layout params are used.
        target.mCollapsingView = Utils.findRequiredView(source, R.id.layout_collapsing, "field " +
                "'mCollapsingView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.layoutEmpty = null;
        target.mCollapsingView = null;
        this.target = null;
    }
}
