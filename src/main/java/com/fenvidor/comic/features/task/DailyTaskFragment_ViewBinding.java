/*
 * Wires DailyTaskFragment's views from the inflated layout and routes taps on btn_rebate to its
 * onClick. unbind clears the fields and the listener, and throws IllegalStateException if called
 * twice.
 */
package com.fenvidor.comic.features.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class DailyTaskFragment_ViewBinding<T extends DailyTaskFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the fragment's field is nulled.
     */
    private View btnRebateView;

    public DailyTaskFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tvRebateDesc = Utils.findRequiredViewAsType(source, R.id.tv_rebate_desc, "field 'tvRebateDesc'", TextView.class);
        // The rebate button is looked up once as a plain View. It is then cast to TextView for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_rebate, "field 'btnRebate' and method 'onClick'");
        target.btnRebate = Utils.castView(view, R.id.btn_rebate, "field 'btnRebate'", TextView.class);
        btnRebateView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutRebate = Utils.findRequiredViewAsType(source, R.id.layout_rebate, "field 'layoutRebate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.divider = null;
        target.tvRebateDesc = null;
        target.btnRebate = null;
        target.layoutRebate = null;

        btnRebateView.setOnClickListener(null);
        btnRebateView = null;

        this.target = null;
    }
}
