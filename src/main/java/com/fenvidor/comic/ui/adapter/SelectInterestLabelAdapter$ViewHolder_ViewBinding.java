/*
 * Binds the label text view and the delete icon of a label row holder by their ids, sending clicks
 * on both to the holder's single onClick through debouncing listeners. The constructor assigns
 * each required view to the holder's field, and unbind undoes this by clearing the fields and
 * detaching the listeners.
 */
package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class SelectInterestLabelAdapter$ViewHolder_ViewBinding<T extends SelectInterestLabelAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View labelClickView;

  private View deleteClickView;

  public SelectInterestLabelAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onClick'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TextView.class);
    // The view is kept so that unbind can remove its click listener later.
    labelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLabel = null;
    target.ivDelete = null;

    labelClickView.setOnClickListener(null);
    labelClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;

    this.target = null;
  }
}
