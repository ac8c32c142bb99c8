/*
 * Copies the spoiler holder's three required child views from an inflated layout into the holder's
 * fields, and clears them later. The constructor finds each view by id and checks its type. unbind
 * nulls the same fields and then the stored holder, so each binding can be unbound once.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class SpoilerHolder_ViewBinding<T extends SpoilerHolder> implements Unbinder {
  protected T target;

  public SpoilerHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.tvTitle = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
