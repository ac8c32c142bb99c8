/*
 * Wires a DailyUpdateSubAdapterA.HeaderViewHolder to its one total-count text view, and unbind
 * clears it. A second unbind throws because target is already null.
 */
package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class DailyUpdateSubAdapterA$HeaderViewHolder_ViewBinding<T extends DailyUpdateSubAdapterA.HeaderViewHolder> implements Unbinder {
  protected T target;

  public DailyUpdateSubAdapterA$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTotalCount = null;

    this.target = null;
  }
}
