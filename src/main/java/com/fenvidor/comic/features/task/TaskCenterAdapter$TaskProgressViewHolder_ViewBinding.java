/*
 * Connects a TaskCenterAdapter.TaskProgressViewHolder's only field to the TaskCenterHeaderView
 * with id layout_task_header, and clears it again on unbind; a second unbind throws.
 */
package com.fenvidor.comic.features.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class TaskCenterAdapter$TaskProgressViewHolder_ViewBinding<T extends TaskCenterAdapter.TaskProgressViewHolder> implements Unbinder {
  protected T target;

  public TaskCenterAdapter$TaskProgressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutTaskHeader = Utils.findRequiredViewAsType(source, R.id.layout_task_header, "field 'layoutTaskHeader'", TaskCenterHeaderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTaskHeader = null;

    this.target = null;
  }
}
