/*
 * Binds GuideGenderActivity's views from a root view and sends clicks on skip, male, female and
 * check to its onViewClicked through debouncing listeners. The constructor looks up each required
 * id and fills the skip, gender-image, male and female fields. unbind clears those fields and
 * listeners and works only once.
 */
package com.fenvidor.comic.features.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class GuideGenderActivity_ViewBinding<T extends GuideGenderActivity> implements Unbinder {
    protected T target;
    private View skipView;
    private View maleView;
    private View femaleView;
    private View checkView;

    public GuideGenderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description strings name the field and method for the error raised when a required
        // view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The gender image has no click handler, so no view reference is kept for it.
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_male, "field 'tvMale' and method 'onViewClicked'");
        target.tvMale = Utils.castView(view, R.id.tv_male, "field 'tvMale'", TextView.class);
        maleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_female, "field 'tvFemale' and method 'onViewClicked'");
        target.tvFemale = Utils.castView(view, R.id.tv_female, "field 'tvFemale'", TextView.class);
        femaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The check button gets a listener but no field, so only its view is kept for unbind to
        // clear.
        view = Utils.findRequiredView(source, R.id.btn_check, "method 'onViewClicked'");
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSkip = null;
        target.ivGender = null;
        target.tvMale = null;
        target.tvFemale = null;

        skipView.setOnClickListener(null);
        skipView = null;
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        checkView.setOnClickListener(null);
        checkView = null;

        this.target = null;
    }
}
