/*
 * Generated-style ButterKnife binding for TrialReadHolder: the constructor looks up each view in
 * the inflated layout by resource id and stores it in the matching holder field, and unbind clears
 * those fields again. The two calls must come in that order. A second unbind finds the target
 * already null and throws, so each binding can be cleared only once.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * The type parameter lets the binding also serve subclasses of TrialReadHolder, writing into the
 * fields they inherit.
 */
public class TrialReadHolder_ViewBinding<T extends TrialReadHolder> implements Unbinder {
    protected T target;

    /**
     * Each findRequired call fails at once with the quoted field name if the id is absent from
     * source, and the AsType variants also check that the view is a TextView. A layout mismatch
     * therefore surfaces here rather than as a later null dereference.
     */
    public TrialReadHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
        target.layoutPriceTitle = Utils.findRequiredView(source, R.id.layout_price_title, "field 'layoutPriceTitle'");
        target.dividerPayTitle = Utils.findRequiredView(source, R.id.divider_pay_title, "field 'dividerPayTitle'");
        target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
        target.tvPayDeductible = Utils.findRequiredViewAsType(source, R.id.tv_pay_deductible, "field 'tvPayDeductible'", TextView.class);
        target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
        target.layoutPrice = Utils.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        target.tvReadFirstComic = Utils.findRequiredViewAsType(source, R.id.tv_read_first_comic, "field 'tvReadFirstComic'", TextView.class);
        target.tvAutoPay = Utils.findRequiredViewAsType(source, R.id.tv_auto_pay, "field 'tvAutoPay'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call is reported instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPriceTitle = null;
        target.layoutPriceTitle = null;
        target.dividerPayTitle = null;
        target.tvSalePrice = null;
        target.tvOriginPrice = null;
        target.tvPayDeductible = null;
        target.tvAccountBalance = null;
        target.layoutPrice = null;
        target.btnConfirm = null;
        target.tvReadFirstComic = null;
        target.tvAutoPay = null;

        // Dropping the target reference lets the holder be collected even if this binding object
        // outlives it.
        this.target = null;
    }
}
