/*
 * Connects Nav3Fragment's four view fields to the layout and routes clicks on the edit and search
 * buttons to the fragment's single onClick, which tells them apart by view id. The two clickable
 * views are kept here so unbind can remove their listeners.
 */
package com.fenvidor.comic.features.nav3;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.XMUITabSegment;

public class Nav3Fragment_ViewBinding<T extends Nav3Fragment> implements Unbinder {
  protected T target;

  private View editButtonView;

  private View searchButtonView;

  public Nav3Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", XMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mContentViewPager'", ViewPager.class);
    // The edit button is found once and used both as a field and as a click source. castView
    // checks that it is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.edit_button, "field 'mEditButton' and method 'onClick'");
    target.mEditButton = Utils.castView(view, R.id.edit_button, "field 'mEditButton'", TextView.class);
    editButtonView = view;
    // DebouncingOnClickListener passes each click on to doClick, which forwards to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchButtonView = view;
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
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
    target.mEditButton = null;

    // The listeners are removed before the view references are dropped, so the old views no longer
    // call the fragment after unbinding.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
