/*
 * Connects a TaskCenterAdapter.TaskItemViewHolder to its row views: title, two hints, action
 * button, progress bar and divider. Each lookup is required, so a missing id or wrong view type in
 * the layout fails as soon as the holder is bound. No click listener is attached here; the holder
 * sets its own on btnAction.
 */
package com.fenvidor.comic.features.task;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class TaskCenterAdapter$TaskItemViewHolder_ViewBinding<T extends TaskCenterAdapter.TaskItemViewHolder> implements Unbinder {
  protected T target;

  public TaskCenterAdapter$TaskItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The divider is kept as a plain View, so no type cast is checked.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled below, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.btnAction = null;
    target.progressBar = null;
    target.divider = null;

    this.target = null;
  }
}
