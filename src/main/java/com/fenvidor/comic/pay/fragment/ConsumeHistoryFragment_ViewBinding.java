/*
 * Binds the consume history list, its empty placeholder and the pull-to-refresh layout to the
 * fragment's fields. It sets them to null in unbind so the fragment can let go of its view tree.
 */
package com.fenvidor.comic.pay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding for ConsumeHistoryFragment (what ButterKnife's processor would generate).
 */
public class ConsumeHistoryFragment_ViewBinding implements Unbinder {
  private ConsumeHistoryFragment target;

  public ConsumeHistoryFragment_ViewBinding(final ConsumeHistoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    // emptyView is looked up as a plain View with no cast, so a view of any type under this id
    // fits.
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConsumeHistoryFragment target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;
  }
}
