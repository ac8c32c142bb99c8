/*
 * Looks up the toolbar, balance text, refresh layout and recharge label of a UserAmountActivity in
 * its root view and stores them in the activity's fields; unbind clears those fields again and may
 * run only once.
 */
package com.fenvidor.comic.features.comic.pay;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding for UserAmountActivity (what ButterKnife's processor would generate).
 */
public class UserAmountActivity_ViewBinding implements Unbinder {
  private UserAmountActivity target;

  public UserAmountActivity_ViewBinding(final UserAmountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found has another type,
    // naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.amountCountTV = Utils.findRequiredViewAsType(source, R.id.amount_count_tv, "field 'amountCountTV'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rechargeRB = Utils.findRequiredViewAsType(source, R.id.pay_rb, "field 'rechargeRB'", TextView.class);
  }

  @Override
  public void unbind() {
    UserAmountActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.amountCountTV = null;
    target.refreshLayout = null;
    target.rechargeRB = null;
  }
}
