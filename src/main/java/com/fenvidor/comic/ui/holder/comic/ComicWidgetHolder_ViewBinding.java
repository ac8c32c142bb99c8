/*
 * Connects ComicWidgetHolder's layoutContainer field to the R.id.layout_container view in the
 * inflated item view, and clears it again on unbind.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class ComicWidgetHolder_ViewBinding<T extends ComicWidgetHolder> implements Unbinder {
  protected T target;

  public ComicWidgetHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the layout has no such view or it is not a LinearLayout.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutContainer = null;

    this.target = null;
  }
}
