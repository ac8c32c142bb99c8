/*
 * Binds the single goods list of the products fragment to mGoodsView. In unbind it clears both the
 * held target and that field.
 */
package com.fenvidor.comic.pay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;

/**
 * View binding for ReChargeProductsFragment (what ButterKnife's processor would generate).
 */
public class ReChargeProductsFragment_ViewBinding implements Unbinder {
  private ReChargeProductsFragment target;

  public ReChargeProductsFragment_ViewBinding(final ReChargeProductsFragment target, View source) {
    this.target = target;

    // Fails with an exception if the fragment's layout lacks this id or holds a different view
    // type under it.
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.recharge_center_goods_detail_view, "field 'mGoodsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReChargeProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsView = null;
  }
}
