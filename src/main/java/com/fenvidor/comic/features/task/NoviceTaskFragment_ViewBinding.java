/*
 * Stores NoviceTaskFragment's content list from the given root view and releases it in unbind,
 * which throws if called twice.
 */
package com.fenvidor.comic.features.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvidor.comic.R;

/**
 * View binding for NoviceTaskFragment (what ButterKnife's processor would generate).
 */
public class NoviceTaskFragment_ViewBinding implements Unbinder {
  private NoviceTaskFragment target;

  public NoviceTaskFragment_ViewBinding(final NoviceTaskFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoviceTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the field reset after this.target is
    // cleared.
    this.target = null;

    target.recyclerView = null;
  }
}
