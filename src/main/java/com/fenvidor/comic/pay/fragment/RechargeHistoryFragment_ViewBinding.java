/*
 * Binds the recharge history list, the view shown when the list has no rows, and the refresh
 * layout to the fragment's fields, then releases them in unbind. It uses the same three ids as the
 * consume history binding.
 */
package com.fenvidor.comic.pay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding for RechargeHistoryFragment (what ButterKnife's processor would generate).
 */
public class RechargeHistoryFragment_ViewBinding implements Unbinder {
  private RechargeHistoryFragment target;

  public RechargeHistoryFragment_ViewBinding(final RechargeHistoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    // Only emptyView skips the type check, since it is taken as a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RechargeHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;
  }
}
