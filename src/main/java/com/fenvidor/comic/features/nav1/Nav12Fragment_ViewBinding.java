/*
 * Looks up the refresh layout, list, mask, gradient and empty view in the inflated view by id, and
 * assigns them to the fragment's fields. The list and empty view are cast to their declared types.
 * unbind nulls all five fields, and a second call throws.
 */
package com.fenvidor.comic.features.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Nav12Fragment_ViewBinding<T extends Nav12Fragment> implements Unbinder {
  protected T target;

  public Nav12Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The mask and gradient are looked up as plain views because the fragment only changes their
    // alpha and visibility.
    target.layoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'layoutMask'");
    target.layoutGradient = Utils.findRequiredView(source, R.id.layout_gradient, "field 'layoutGradient'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.layoutMask = null;
    target.layoutGradient = null;
    target.emptyView = null;

    this.target = null;
  }
}
