/*
 * Binds Nav1Fragment's pager, two titles and search icon from the inflated view into the
 * fragment's fields. It routes clicks on the three clickable views to target.onClick through
 * debouncing listeners, which filter out rapid repeat clicks. The clickable views are kept in
 * fields so that unbind can detach their listeners later.
 */
package com.fenvidor.comic.features.nav1;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

@SuppressWarnings("ConstantConditions")
public class Nav1Fragment_ViewBinding<T extends Nav1Fragment> implements Unbinder {
    protected T target;

    public Nav1Fragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequired call fails with the quoted description if the layout lacks that id or
        // holds a different view type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_nav11_title, "field 'tvNav11Title' and method 'onClick'");
        target.tvNav11Title = Utils.castView(view, R.id.tv_nav11_title, "field 'tvNav11Title'", TextView.class);
        // The view is saved here because unbind runs after the target's fields are nulled and
        // needs its own reference.
        nav11TitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nav12_title, "field 'tvNav12Title' and method 'onClick'");
        target.tvNav12Title = Utils.castView(view, R.id.tv_nav12_title, "field 'tvNav12Title'", TextView.class);
        nav12TitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    private View nav11TitleView, nav12TitleView, searchView;

    @Override
    public void unbind() {
        // A second call throws, because the first call clears target. All target fields are nulled
        // before the click listeners are detached.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.viewPager = null;
        target.tvNav11Title = null;
        target.tvNav12Title = null;
        target.ivSearch = null;

        nav11TitleView.setOnClickListener(null);
        nav11TitleView = null;
        nav12TitleView.setOnClickListener(null);
        nav12TitleView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        this.target = null;
    }
}
