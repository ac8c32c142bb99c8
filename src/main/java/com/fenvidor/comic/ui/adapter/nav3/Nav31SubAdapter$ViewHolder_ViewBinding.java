/*
 * Connects the four view fields of a Nav31SubAdapter.ViewHolder to their views by id when
 * constructed, and unbind sets them back to null. findRequiredViewAsType fails with the given
 * field name if a view is missing or of the wrong type.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class Nav31SubAdapter$ViewHolder_ViewBinding<T extends Nav31SubAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public Nav31SubAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLatestTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_title, "field 'tvLatestTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed: target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvMark = null;
    target.tvTitle = null;
    target.tvLatestTitle = null;

    this.target = null;
  }
}
