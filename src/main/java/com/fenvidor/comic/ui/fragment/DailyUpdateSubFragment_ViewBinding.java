/*
 * Connects DailyUpdateSubFragment's four view fields to their views by id when constructed, and
 * clears them again in unbind.
 */
package com.fenvidor.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DailyUpdateSubFragment_ViewBinding<T extends DailyUpdateSubFragment> implements Unbinder {
  protected T target;

  public DailyUpdateSubFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in source; the description names the field in the
    // failure message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.mCollapsingView = Utils.findRequiredView(source, R.id.layout_collapsing, "field 'mCollapsingView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.mCollapsingView = null;
  }
}
