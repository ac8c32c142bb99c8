/*
 * Wires the activity's views from its layout. Each required view is looked up by id and cast into
 * the activity's field, and the skip, confirm and back views get debouncing click listeners that
 * all route to onViewClicked. unbind reverses this by clearing the fields and listeners; it may
 * run once, and a second call throws IllegalStateException.
 */
package com.fenvidor.comic.features.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class GuideTagActivity_ViewBinding<T extends GuideTagActivity> implements Unbinder {
  protected T target;

  private View tvSkipView;

  private View btnCheckView;

  private View btnBeforeView;

  /**
   * Every lookup uses findRequiredView, which fails with the given description when an id is
   * absent, so the layout must contain all four ids.
   */
  public GuideTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onViewClicked'");
    target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", TextView.class);
    btnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_before has no field on the activity, only its click handler, so its view is kept only
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_before, "method 'onViewClicked'");
    btnBeforeView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSkip = null;
    target.rvTag = null;
    target.btnCheck = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
    btnBeforeView.setOnClickListener(null);
    btnBeforeView = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
