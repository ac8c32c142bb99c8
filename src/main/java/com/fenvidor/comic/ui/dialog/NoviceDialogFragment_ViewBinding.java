/*
 * Binds NoviceDialogFragment's views: the constructor assigns three looked-up views to the
 * fragment's fields and sends clicks on the register and close buttons to target.onClick through
 * debouncing listeners. unbind clears the fields and detaches both listeners, and a second call
 * throws because target is already null.
 */
package com.fenvidor.comic.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class NoviceDialogFragment_ViewBinding<T extends NoviceDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View ivRegisterView;

  private View ivCloseView;

  public NoviceDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type.
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_register, "method 'onClick'");
    ivRegisterView = view;
    // Debouncing keeps a quick double tap from launching login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLight = null;
    target.tvHint1 = null;
    target.layoutMain = null;

    ivRegisterView.setOnClickListener(null);
    ivRegisterView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
