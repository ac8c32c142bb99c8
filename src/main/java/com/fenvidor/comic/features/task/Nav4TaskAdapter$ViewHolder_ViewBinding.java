/*
 * Connects a Nav4TaskAdapter.ViewHolder to its row views and routes taps on the action button to
 * the holder's onClick. The constructor looks up the title, reward and hint texts and the button
 * by id, and unbind clears all of them again. Unbind can run once per binding; a second call
 * throws.
 */
package com.fenvidor.comic.features.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class Nav4TaskAdapter$ViewHolder_ViewBinding<T extends Nav4TaskAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View btnActionView;

  public Nav4TaskAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    View view;
    // The button is found as a plain View first so the same reference can be kept in
    // btnActionView, which unbind needs after the holder's field has been nulled.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", TextView.class);
    btnActionView = view;
    // The debouncing listener filters out repeated taps that arrive together, so onClick is not
    // run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a second unbind fail instead of
    // clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvReward = null;
    target.tvHint = null;
    target.btnAction = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;

    this.target = null;
  }
}
