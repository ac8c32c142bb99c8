/*
 * Binds the activity's toolbar, both label RecyclerViews and the completed button to the views
 * with matching ids. All four are required, and the first three are cast to their types. unbind
 * sets all four fields to null.
 */
package com.fenvidor.comic.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * 选择标签页
 *
 */
public class SelectInterestLabelActivity_ViewBinding<T extends SelectInterestLabelActivity> implements Unbinder {
    protected T target;

    public SelectInterestLabelActivity_ViewBinding(T target, View source)    {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
        target.rvSelectedLabel = Utils.findRequiredViewAsType(source, R.id.rv_selected_label, "field 'rvSelectedLabel'", RecyclerView.class);
        target.rvUnselectedLabel = Utils.findRequiredViewAsType(source, R.id.rv_unselected_label, "field 'rvUnselectedLabel'", RecyclerView.class);
        target.btnCompleted = Utils.findRequiredView(source, R.id.btn_completed, "field 'btnCompleted'");
    }

    @Override
    public void unbind()    {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.rvSelectedLabel = null;
        target.rvUnselectedLabel = null;
        target.btnCompleted = null;

        this.target = null;
    }
}
