/*
 * Binds SearchingFragment's list view. The constructor finds the required RecyclerView in the
 * source view and stores it in the fragment. unbind clears that field and the target, so a second
 * unbind throws.
 */
package com.fenvidor.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class SearchingFragment_ViewBinding<T extends SearchingFragment> implements Unbinder {
  protected T target;

  public SearchingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if no view with this id exists or it is not a RecyclerView. The quoted field
    // name is used in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'mRecyclerView\'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
