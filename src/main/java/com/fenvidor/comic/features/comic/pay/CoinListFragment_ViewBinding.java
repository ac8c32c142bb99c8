/*
 * Assigns the list, the refresh layout and the empty view of CoinListFragment from a root view by
 * id, failing if any of them is missing or has the wrong type. unbind clears them again.
 */
package com.fenvidor.comic.features.comic.pay;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CoinListFragment_ViewBinding<T extends CoinListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CoinListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCoin = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvCoin'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCoin = null;
    target.refreshLayout = null;
    target.layoutEmpty = null;

    this.target = null;
  }
}
