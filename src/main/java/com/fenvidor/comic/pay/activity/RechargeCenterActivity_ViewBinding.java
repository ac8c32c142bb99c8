/*
 * Binds four views of the recharge center layout (loading progress, content layout, top bar,
 * balance text) to the screen's fields when constructed, and sets them back to null in unbind. The
 * binding holds on to the screen until unbind, which may run only once.
 */
package com.fenvidor.comic.pay.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;
import com.fenvidor.library.ui.view.KKCircleProgressView;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * View binding for RechargeCenterActivity (what ButterKnife's processor would generate).
 */
public class RechargeCenterActivity_ViewBinding implements Unbinder {
  private RechargeCenterActivity target;

  public RechargeCenterActivity_ViewBinding(final RechargeCenterActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing
    // view or a view of another type fails with an exception whose text names the field, so the
    // layout and the fields must agree.
    target.mKKCircleProgressView = Utils.findRequiredViewAsType(source, R.id.recharge_center_loading_progress, "field 'mKKCircleProgressView'", KKCircleProgressView.class);
    target.mRechargeContent = Utils.findRequiredViewAsType(source, R.id.recharge_center_activity, "field 'mRechargeContent'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mXMBBalanceView = Utils.findRequiredViewAsType(source, R.id.recharge_center_kb_balance_count, "field 'mXMBBalanceView'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKKCircleProgressView = null;
    target.mRechargeContent = null;
    target.mTopBar = null;
    target.mXMBBalanceView = null;
  }
}
