/*
 * Binds FreeAuthDialogFragment's views: the constructor looks up four views in the inflated layout
 * and assigns them to the fragment's fields, then routes clicks on the close and OK buttons to
 * target.onClick through debouncing listeners. unbind reverses this, clearing the fields and
 * listeners so the view tree is no longer referenced.
 */
package com.fenvidor.comic.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class FreeAuthDialogFragment_ViewBinding<T extends FreeAuthDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View ivCloseView;

  private View tvOkView;

  public FreeAuthDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if an id is missing from the layout or has the wrong
    // type.
    target.mImageViewTitle = Utils.findRequiredViewAsType(source, R.id.iv_title_free_auth, "field 'mImageViewTitle'", ImageView.class);
    target.mImageViewFirst = Utils.findRequiredViewAsType(source, R.id.first_num, "field 'mImageViewFirst'", ImageView.class);
    target.mImageViewSecond = Utils.findRequiredViewAsType(source, R.id.second_num, "field 'mImageViewSecond'", ImageView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageViewTitle = null;
    target.mImageViewFirst = null;
    target.mImageViewSecond = null;
    target.layoutMain = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    this.target = null;
  }
}
