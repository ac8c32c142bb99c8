/*
 * Wires a DailyUpdateSubAdapter.ViewHolder to the views of its row. The constructor looks up each
 * required view by id inside source and stores it in the matching holder field, and unbind sets
 * those fields back to null. The quoted field names appear in the error raised when a required
 * view is missing from the layout.
 */
package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class DailyUpdateSubAdapter$ViewHolder_ViewBinding<T extends DailyUpdateSubAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DailyUpdateSubAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType lookups also check the view's class, so a mismatched widget type in the layout
    // fails here at bind time.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", SimpleDraweeView.class);
    target.viewHot = Utils.findRequiredView(source, R.id.iv_hot, "field 'viewHot'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFollowExponent = Utils.findRequiredViewAsType(source, R.id.tv_follow_exponent, "field 'tvFollowExponent'", TextView.class);
    target.tvLatestTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_title, "field 'tvLatestTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.viewHot = null;
    target.tvTitle = null;
    target.tvFollowExponent = null;
    target.tvLatestTitle = null;

    this.target = null;
  }
}
