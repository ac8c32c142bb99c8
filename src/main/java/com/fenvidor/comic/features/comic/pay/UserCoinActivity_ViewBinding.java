/*
 * Binds views from the coin screen's layout into fields of the target activity, and clears them
 * again. The constructor looks up the toolbar, two text views, the coin count text and the refresh
 * layout by id in the given source view. unbind nulls those same fields and can succeed only once
 * per binding.
 */
package com.fenvidor.comic.features.comic.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserCoinActivity_ViewBinding<T extends UserCoinActivity> implements Unbinder {
  protected T target;

  public UserCoinActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the expected class,
    // so a layout missing any of these views fails when the binding is constructed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvDoTask = Utils.findRequiredViewAsType(source, R.id.earn_task_rb, "field 'tvDoTask'", TextView.class);
    target.tvOtherBuy = Utils.findRequiredViewAsType(source, R.id.others_buy_rb, "field 'tvOtherBuy'", TextView.class);
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.amount_count_tv, "field 'tvCoinCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind ends here, because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvDoTask = null;
    target.tvOtherBuy = null;
    target.tvCoinCount = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
