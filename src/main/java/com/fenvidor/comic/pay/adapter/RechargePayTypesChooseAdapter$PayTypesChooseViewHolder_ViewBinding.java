/*
 * Binds six views of one payment type row (icon, name, description, right-hand icon, row layout
 * and recommendation text) to the holder's fields on construction, and sets them all to null in
 * unbind. The holder may be unbound only once.
 */
package com.fenvidor.comic.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;

/**
 * View binding for PayTypesChooseViewHolder (what ButterKnife's processor would generate).
 */
public class RechargePayTypesChooseAdapter$PayTypesChooseViewHolder_ViewBinding implements Unbinder {
  private RechargePayTypesChooseAdapter.PayTypesChooseViewHolder target;

  /**
   * The ids and field names here must match the layout and the holder exactly. The quoted field
   * text appears only in the exception raised when a view is missing or of another type.
   */
  public RechargePayTypesChooseAdapter$PayTypesChooseViewHolder_ViewBinding(final RechargePayTypesChooseAdapter.PayTypesChooseViewHolder target, View source) {
    this.target = target;

    target.payTypeIcon = Utils.findRequiredViewAsType(source, R.id.recharge_pay_type_icon, "field 'payTypeIcon'", ImageView.class);
    target.payTypeName = Utils.findRequiredViewAsType(source, R.id.recharge_pay_type_name, "field 'payTypeName'", TextView.class);
    target.payTypeDesc = Utils.findRequiredViewAsType(source, R.id.recharge_type_desc, "field 'payTypeDesc'", TextView.class);
    target.payRightIcon = Utils.findRequiredViewAsType(source, R.id.recharge_type_right_icon, "field 'payRightIcon'", ImageView.class);
    target.mPayTypeLayout = Utils.findRequiredViewAsType(source, R.id.recharge_pay_type_layout, "field 'mPayTypeLayout'", RelativeLayout.class);
    target.rechargeRecomemdMessage = Utils.findRequiredViewAsType(source, R.id.recharge_recomemd_message, "field 'rechargeRecomemdMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargePayTypesChooseAdapter.PayTypesChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the null check above instead
    // of touching the holder again.
    this.target = null;

    target.payTypeIcon = null;
    target.payTypeName = null;
    target.payTypeDesc = null;
    target.payRightIcon = null;
    target.mPayTypeLayout = null;
    target.rechargeRecomemdMessage = null;
  }
}
