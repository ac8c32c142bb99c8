package com.fenvidor.library.ui.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One banner page: finds its views once in initView and shows a data item in updateUI.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        // Runs before the subclass's field initialisers, so an initialised field would overwrite
        // what initView set.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
