/*
 * Connects Nav3SubFragment's refresh layout, list and empty view to the layout by id, and clears
 * them on unbind. Because the type parameter extends Nav3SubFragment, this binding applies to
 * every subclass that uses these three fields.
 */
package com.fenvidor.comic.features.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Nav3SubFragment_ViewBinding<T extends Nav3SubFragment> implements Unbinder {
  protected T target;

  public Nav3SubFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_ev, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;

    // Dropping the reference means the binding no longer keeps the fragment alive.
    this.target = null;
  }
}
