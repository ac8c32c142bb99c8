/*
 * Connects SearchBaseResultFragment's list and refresh layout fields to their views by id, and
 * clears them in unbind.
 */
package com.fenvidor.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchBaseResultFragment_ViewBinding<T extends SearchBaseResultFragment> implements Unbinder {
  protected T target;

  public SearchBaseResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.searchResultRV = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'searchResultRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultRV = null;
    target.refreshLayout = null;
  }
}
