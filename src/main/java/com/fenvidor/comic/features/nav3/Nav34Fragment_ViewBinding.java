/*
 * Connects Nav34Fragment's view fields to the inflated layout by id and clears them again. The
 * constructor fills all five fields; a missing or wrongly typed view makes the lookup fail at that
 * point instead of leaving a null field.
 */
package com.fenvidor.comic.features.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class Nav34Fragment_ViewBinding<T extends Nav34Fragment> implements Unbinder {
  protected T target;

  public Nav34Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEditButtonLayout = Utils.findRequiredView(source, R.id.button_layout, "field 'mEditButtonLayout'");
    target.mEditLeftButton = Utils.findRequiredViewAsType(source, R.id.footer_left_button, "field 'mEditLeftButton'", TextView.class);
    target.mEditRightButton = Utils.findRequiredView(source, R.id.footer_right_button_layout, "field 'mEditRightButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEditButtonLayout = null;
    target.mEditLeftButton = null;
    target.mEditRightButton = null;

    // Dropping the target reference means this binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
