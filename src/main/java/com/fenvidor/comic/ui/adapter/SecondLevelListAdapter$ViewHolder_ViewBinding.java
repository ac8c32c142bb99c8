package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class SecondLevelListAdapter$ViewHolder_ViewBinding<T extends SecondLevelListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View itemClickView;

  private View actionClickView;

  public SecondLevelListAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivTopic'", SimpleDraweeView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'ivMark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'tvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.action, "field 'btnAction'", TextView.class);
    actionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item, "method 'onClick'");
    itemClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTopic = null;
    target.ivMark = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvSummary = null;
    target.btnAction = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
    actionClickView.setOnClickListener(null);
    actionClickView = null;

    this.target = null;
  }
}
