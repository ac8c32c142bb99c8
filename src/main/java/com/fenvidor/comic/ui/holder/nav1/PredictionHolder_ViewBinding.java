/*
 * Lets ButterKnife connect PredictionHolder's two @BindView fields to their views, and clears them
 * again on unbind.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class PredictionHolder_ViewBinding<T extends PredictionHolder> implements Unbinder {
    protected T target;

    public PredictionHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRecyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.tvTitle = null;

        this.target = null;
    }
}
