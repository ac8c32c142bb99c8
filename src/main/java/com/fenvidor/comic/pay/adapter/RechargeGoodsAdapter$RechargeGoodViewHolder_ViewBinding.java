/*
 * Binds the five views of one recharge good row (icon, price, amount, gift amount and content
 * layout) to the holder's fields, and clears them in unbind so the holder no longer refers to the
 * row's views.
 */
package com.fenvidor.comic.pay.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

/**
 * View binding for RechargeGoodViewHolder (what ButterKnife's processor would generate).
 */
public class RechargeGoodsAdapter$RechargeGoodViewHolder_ViewBinding implements Unbinder {
  private RechargeGoodsAdapter.RechargeGoodViewHolder target;

  /**
   * source is the row's root view. All five ids must exist under it with the listed types, or
   * construction fails with an exception naming the field.
   */
  public RechargeGoodsAdapter$RechargeGoodViewHolder_ViewBinding(final RechargeGoodsAdapter.RechargeGoodViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.activityAmount = Utils.findRequiredViewAsType(source, R.id.activity_amount, "field 'activityAmount'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", QMUIRelativeLayout.class);
  }

  @Override
  public void unbind() {
    RechargeGoodsAdapter.RechargeGoodViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.price = null;
    target.amount = null;
    target.activityAmount = null;
    target.content = null;
  }
}
