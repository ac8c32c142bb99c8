/*
 * Wires a GuideLoadingActivity to its layout: the gender and radar images and the skip label go
 * into the activity's fields, and clicks on the skip view are routed to onViewClicked. The skip
 * view is also kept here so that unbind can detach its listener as well as clear the fields.
 */
package com.fenvidor.comic.features.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * Binds the views of GuideLoadingActivity; the skip button calls onViewClicked.
 */
public class GuideLoadingActivity_ViewBinding<T extends GuideLoadingActivity> implements Unbinder {
    protected T target;
    private View viewBtnSkip;

    public GuideLoadingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.ivRadar = Utils.findRequiredViewAsType(source, R.id.iv_radar, "field 'ivRadar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        viewBtnSkip = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // processed, so rapid taps on skip do not call onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivGender = null;
        target.ivRadar = null;
        target.btnSkip = null;

        // Detaching the listener drops the anonymous listener's hold on the target.
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;

        this.target = null;
    }
}
