/*
 * Ties a TabIndicator to a fragment container so that each tab shows one fragment, created only
 * when first needed. Callers set a creator, add TabItems, call setup to build the tabs and wire
 * the clicks, and then call selectTab. A click on a new tab runs selectTab, which shows the chosen
 * fragment and hides the rest in one transaction. Fragments are found by a tag built from their
 * list position, and any fragment whose view was destroyed is replaced by a fresh one from the
 * creator.
 */
package com.fenvidor.comic.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.Assert;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TabIndicatorHelper {

    private FragmentActivity activity;
    private TabIndicator tabIndicator;
    private TabIndicator.OnTabSelectedListener tabSelectedListener;
    private List<TabItem> items;
    private int containerId;
    private ICreator creator;

    public TabIndicatorHelper(FragmentActivity activity, int tabIndicatorId, int containerId) {
        this.activity = activity;
        this.tabIndicator = (TabIndicator) activity.findViewById(tabIndicatorId);
        this.containerId = containerId;
    }

    public void setOnTabSelectedListener(TabIndicator.OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setFragmentCreator(ICreator creator) {
        Assert.notNull(creator, "Fragment creator can not be null!");
        this.creator = creator;
    }

    public TabIndicatorHelper addTabItem(TabItem item) {
        if (items == null) {
            items = new ArrayList<>();
            items.add(item);
        } else if (!items.contains(item)) {
            items.add(item);
        }
        return this;
    }

    private String getFragmentTag(int index) {
        // Position 1 gives Home_Tab_indicator_1. The tag uses the list position, not
        // TabItem.getIndex, so items added in index order keep each tab and its fragment aligned.
        return String.format("Home_Tab_indicator_%d", index);
    }

    public Fragment getFragment(int index) {
        return activity.getSupportFragmentManager().findFragmentByTag(getFragmentTag(index));
    }

    public TabIndicatorHelper setup() {
        // Checked again because the tabs can be clicked as soon as setup returns, and a click
        // creates fragments through the creator.
        Assert.notNull(creator, "Fragment creator can not be null!");
        if (!Utility.isEmpty((Collection) items)) {
            for (TabItem item : items) {
                tabIndicator.addTab(item.getIndex(), item.getIcon(), item.getText(), item.isNew());
            }
        }
        tabIndicator.setOnTabSelectedListener(new TabIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemView tab) {
                // The indicator has already marked the tab selected at this point; selectTab marks
                // it again and does the fragment work.
                selectTab(tab.getIndex());
            }

            @Override
            public void onTabReselected(TabItemView tab) {
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabReselected(tab);
                }
            }
        });
        return this;
    }

    /**
     * 重建视图已销毁的fragment，只显示指定下标的那个。
     * @param position 要切换到的下标fragment。
     */
    public void switchFragment(int position) {
        // Unlike selectTab, this never creates a missing fragment and does not change the
        // visibility of live fragments; it only swaps out fragments whose views were destroyed.
        boolean changed = false;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        final int N = Utility.size(items);
        for (int i = 0; i < N; i++) {
            String fragmentTag = getFragmentTag(i);
            BaseFragment fgm = (BaseFragment) fm.findFragmentByTag(fragmentTag);
            if (fgm != null && fgm.isViewDestroyed()) {
                ft.remove(fgm);
                fgm = creator.createFragment(i);
                ft.add(containerId, fgm, fragmentTag);
                // Among the rebuilt fragments, only the one at position is shown and the others
                // are hidden.
                if (i == position) {
                    ft.show(fgm);
                } else {
                    ft.hide(fgm);
                }
                changed = true;
            }
        }
        if (changed) {
            // Committing only on a change avoids an empty transaction; commitNow runs the
            // transaction at once, and AllowingStateLoss lets it run after the activity has saved
            // its state.
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * 根据下标，选中对应fragment，如果没有则重新加载。
     * @param position 要切换到的下标fragment。
     */
    public void selectTab(int position) {
        // With no items nothing happens, not even the listener callback.
        if (!Utility.isEmpty((Collection) items)) {
            if (tabSelectedListener != null) {
                // The outer listener is told first, and it gets null if no tab has that index.
                tabSelectedListener.onTabSelected(tabIndicator.getTabItemView(position));
            }
            tabIndicator.setItemSelected(position);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            final int N = Utility.size(items);
            for (int i = 0; i < N; i++) {
                boolean isShow = false;
                String fragmentTag = getFragmentTag(i);
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(fragmentTag);
                // Example: with items 0 to 2 and position 1, where fragment 0 is visible, 1 was
                // never made and 2 is absent, fragment 0 is hidden, fragment 1 is created and
                // added, and fragment 2 stays absent until it is first selected.
                if (i == position) {
                    if (fragment == null) {
                        fragment = creator.createFragment(i);
                        ft.add(containerId, fragment, fragmentTag);
                        isShow = true;
                    } else if (fragment.isViewDestroyed()) {
                        ft.remove(fragment);
                        fragment = creator.createFragment(i);
                        ft.add(containerId, fragment, fragmentTag);
                        isShow = true;
                    } else if (fragment.isHidden()) {
                        ft.show(fragment);
                        isShow = true;
                    }
                } else {
                    if (fragment != null) {
                        // A non-selected fragment whose view was destroyed is rebuilt but hidden
                        // at once, so after the commit only the selected fragment is visible.
                        if (fragment.isViewDestroyed()) {
                            ft.remove(fragment);
                            fragment = creator.createFragment(i);
                            ft.add(containerId, fragment, fragmentTag);
                            ft.hide(fragment);
                        } else if (!fragment.isHidden()) {
                            ft.hide(fragment);
                        }
                    }
                }
                if (Log.isDebugEnabled()) {
                    Log.d("TabIndicatorHelper",
                            "switchFragment, \ni: ", i,
                            ", \ntag: ", fragmentTag,
                            ", \nisShow: ", isShow,
                            ", \ntabItem: ", items.get(i), "\n\n");
                }
            }
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * 指定tab标签为active或者unactive。
     * @param index tab position
     * @param isNew true:active
     */
    public void setTabNew(int index, boolean isNew) {
        // The tab's tip is updated even when no item exists at that position; index serves as both
        // the list position and the tab index.
        TabItem item = Utility.getOrNull(items, index);
        if (item != null) {
            item.setNew(isNew);
        }
        tabIndicator.setTabTipVisible(index, isNew);
    }

    /**
     * 派发登陆回调。提供给对应FGM实现。
     * @param action 回调情景。
     */
    public void dispatchAccountAction(KKAccountManager.KKAccountAction action) {
        // Nothing is dispatched while the activity is invalid.
        if (!UIUtils.isActivityInvalid(activity)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            final int N = Utility.size(items);
            for (int i = 0; i < N; i++) {
                TabItem tabItem = Utility.getOrNull(items, i);
                if (tabItem == null) {
                    continue;
                }
                BaseFragment fgm = (BaseFragment) fm.findFragmentByTag(getFragmentTag(i));
                // Fragments that were never created are null and fail the instanceof test, so only
                // existing listener fragments are called.
                if (fgm instanceof KKAccountManager.KKAccountChangeListener) {
                    KKAccountManager.KKAccountChangeListener listener = (KKAccountManager.KKAccountChangeListener) fgm;
                    listener.onAccountChanged(action);
                }
            }
        }
    }

    /**
     * FGM创建者，外界通过在其中的方法获取fragment的实例。
     */
    public interface ICreator {
        /**
         * Called with the list position, and the result is added under that position's tag.
         */
        BaseFragment createFragment(int index);
    }
}
