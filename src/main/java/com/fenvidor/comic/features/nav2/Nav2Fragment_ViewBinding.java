/*
 * Fills the fragment's view fields from the inflated layout and clears them again on unbind. The
 * constructor looks up each id in source and stores the view on the target. unbind sets every
 * field and the target reference to null, so the fragment's null checks on these fields guard
 * calls made after unbinding.
 */
package com.fenvidor.comic.features.nav2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.SearchBar;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Nav2Fragment_ViewBinding<T extends Nav2Fragment> implements Unbinder {
    protected T target;

    public Nav2Fragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has another type. A layout mismatch therefore surfaces at bind
        // time rather than later as a null view.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", RecyclerView.class);
        target.mUpdateLayout = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'mUpdateLayout'", RecyclerView.class);
        target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", RecyclerView.class);
        target.mSortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'mSortLayout'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.mQMUIAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mQMUIAppBarLayout'", QMUIAppBarLayout.class);
        target.mCollapsingTopBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'mCollapsingTopBarLayout'", QMUICollapsingTopBarLayout.class);
        // These two are bound as plain View, so they only need to exist; the fragment uses them
        // only for clicks and visibility.
        target.mCategoryMenu = Utils.findRequiredView(source, R.id.category_layout_menu, "field 'mCategoryMenu'");
        target.mCategoryLayout = Utils.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout'");
        target.mMainTagView = Utils.findRequiredViewAsType(source, R.id.main_tag_name, "field 'mMainTagView'", TextView.class);
        target.mUpdateTagView = Utils.findRequiredViewAsType(source, R.id.update_tag_name, "field 'mUpdateTagView'", TextView.class);
        target.mPayTagView = Utils.findRequiredViewAsType(source, R.id.pay_tag_name, "field 'mPayTagView'", TextView.class);
        target.mSortTagView = Utils.findRequiredViewAsType(source, R.id.sort_tag_name, "field 'mSortTagView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field bound in the constructor is cleared here, so a field added there needs a
        // matching null here.
        target.mEmptyView = null;
        target.mTabLayout = null;
        target.mUpdateLayout = null;
        target.mPayLayout = null;
        target.mSortLayout = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.searchBar = null;
        target.mQMUIAppBarLayout = null;
        target.mCollapsingTopBarLayout = null;
        target.mCategoryMenu = null;
        target.mCategoryLayout = null;
        target.mMainTagView = null;
        target.mUpdateTagView = null;
        target.mPayTagView = null;
        target.mSortTagView = null;
        this.target = null;
    }
}
