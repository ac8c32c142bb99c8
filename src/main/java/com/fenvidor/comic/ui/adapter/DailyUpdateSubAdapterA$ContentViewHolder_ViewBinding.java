/*
 * Wires a DailyUpdateSubAdapterA.ContentViewHolder to its row. The constructor finds the cover
 * image and four text views by id inside source and assigns them to the holder's fields, and
 * unbind clears them again. A missing view or a view of the wrong type fails at construction, with
 * the quoted field name in the message.
 */
package com.fenvidor.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class DailyUpdateSubAdapterA$ContentViewHolder_ViewBinding<T extends DailyUpdateSubAdapterA.ContentViewHolder> implements Unbinder {
  protected T target;

  public DailyUpdateSubAdapterA$ContentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvUpdateDay = Utils.findRequiredViewAsType(source, R.id.tv_update_day, "field 'tvUpdateDay'", TextView.class);
    target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so any later call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTag = null;
    target.tvUpdateDay = null;
    target.tvUpdateStatus = null;

    this.target = null;
  }
}
