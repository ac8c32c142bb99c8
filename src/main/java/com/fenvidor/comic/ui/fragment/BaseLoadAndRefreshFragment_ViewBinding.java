/*
 * ButterKnife binding for BaseLoadAndRefreshFragment, built when BaseFragment calls
 * ButterKnife.bind: the constructor finds the three views in the inflated layout and sets the
 * target's public fields, and unbind sets them back to null.
 */
package com.fenvidor.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseLoadAndRefreshFragment_ViewBinding<T extends BaseLoadAndRefreshFragment> implements Unbinder {
  protected T target;

  public BaseLoadAndRefreshFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or of the wrong type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws; BaseFragment drops its reference after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
