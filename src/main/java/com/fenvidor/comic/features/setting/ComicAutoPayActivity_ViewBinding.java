/*
 * Looks up ComicAutoPayActivity's top bar, refresh layout, empty placeholder and content list in
 * the given root view and stores them in the activity's fields. On unbind it nulls those fields so
 * the activity stops holding its views; unbind may run only once.
 */
package com.fenvidor.comic.features.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.fenvidor.comic.R;

/**
 * Binds the top bar, refresh layout, empty view and list of ComicAutoPayActivity.
 */
public class ComicAutoPayActivity_ViewBinding<T extends ComicAutoPayActivity> implements Unbinder {
    protected T target;

    public ComicAutoPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a view of another class throws immediately, so these ids must stay in
        // the activity's layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mEmptyView'", View.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is a usage error and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.refreshLayout = null;
        target.mEmptyView = null;
        target.rvContent = null;

        this.target = null;
    }
}
