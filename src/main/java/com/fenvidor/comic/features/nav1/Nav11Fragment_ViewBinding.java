/*
 * Looks up the tab strip and the pager in the inflated view by id and assigns them to the
 * fragment's fields with the expected types. unbind nulls those fields and refuses a second call.
 */
package com.fenvidor.comic.features.nav1;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.XMUITabSegment;

public class Nav11Fragment_ViewBinding<T extends Nav11Fragment> implements Unbinder {
  protected T target;

  public Nav11Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", XMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabSegment = null;
    target.viewPager = null;

    this.target = null;
  }
}
