/*
 * Builds the tab page that holds four child pages in a ViewPager with a matching tab strip, plus
 * an edit button and a search button. The position of each child in the fragments list decides its
 * tab title, and index 2 (the download page) is hard-coded in several places: the edit button only
 * appears there, edit-mode changes are sent there, and the "new" badge sits on that tab. When the
 * page is shown it switches the tracking node and may jump to the first tab if a one-shot flag is
 * set in GlobalMemoryCache. Visibility and account changes are passed down to every child that
 * extends Nav3SubFragment.
 */
package com.fenvidor.comic.features.nav3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.adapter.SubFragmentPagerAdapter;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

public class Nav3Fragment extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                          KKAccountManager.KKAccountChangeListener {

    /**
     * Records whether the download tab's "new" badge has already been seen. It is loaded from
     * preferences and turned true, and saved, the first time that tab is selected.
     */
    private boolean newTagShown;

    private List<BaseFragment> fragments;

    @BindView(R.id.tab_segment)
    XMUITabSegment mTabSegment;

    @BindView(R.id.content_view_pager)
    ViewPager mContentViewPager;

    @BindView(R.id.edit_button)
    TextView mEditButton;

    @BindView(R.id.title)
    TextView mTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Read before the pager is set up, because initViewPager calls showNewTag, which checks
        // this flag.
        newTagShown = PreferencesStorageUtils.isMyDownloadNewTipShowed();

        // Order matters: index 0 subscriptions, 1 recently read, 2 downloads (Nav34Fragment), 3
        // purchases. The tab texts and every hard-coded index 2 depend on it.
        fragments = new ArrayList<>(3);
        fragments.add(new Nav31Fragment());
        fragments.add(new Nav33Fragment());
        fragments.add(new Nav34Fragment());
        fragments.add(new Nav32Fragment());
        initViewPager();
        if(Log.isEnabled()) {
            Log.info("Navigation", "NavFragment3#onCreateView");
        }
        return view;
    }

    @OnClick({R.id.search_btn, R.id.edit_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                LaunchSearch.obtain().setKeyword(TrackRouterManger.getInstance().getPageById(12))
                        .launch(getActivity());
                break;
            case R.id.edit_button:
                // The button's selected state holds the current edit mode, so each press flips it.
                // For example, an unselected button gives isEditMode = true and the label changes
                // to cancel.
                boolean isEditMode = !v.isSelected();
                setEditState(isEditMode);
                // Index 2 is the download page. The bounds-safe lookup and the type check keep the
                // call from failing if the list order changes.
                Fragment fragment34 = Utility.getOrNull(fragments, 2);
                if(fragment34 instanceof Nav34Fragment) {
                    ((Nav34Fragment) fragment34).dispatchVisibleHint(isEditMode);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav3_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(Log.isEnabled()) {
            Log.debug("Navigation", "NavFragment3#onActivityCreated, getUserVisibleHint: ", getUserVisibleHint());
        }
    }

    private void initViewPager() {
        // The adapter must be attached before setupWithViewPager so that the tab strip has one tab
        // per fragment, which setTabText and setTabBadge then address by index.
        SubFragmentPagerAdapter fragmentPagerAdapter = new SubFragmentPagerAdapter(this, fragments);
        mContentViewPager.setAdapter(fragmentPagerAdapter);
        mTabSegment.setupWithViewPager(mContentViewPager);
        mTabSegment.setTypefaceProvider(new XMUITabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        mTabSegment.setIndicatorMargin(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));

        mTabSegment.setTabText(0, getString(R.string.nav3_my_subscribe));
        mTabSegment.setTabText(1, getString(R.string.nav3_my_recently_read));
        mTabSegment.setTabText(2, getString(R.string.download));
        mTabSegment.setTabText(3, getString(R.string.nav3_my_bought));

        // onPageSelected is not called for the page shown at first load, so the edit button keeps
        // the visibility it has in the layout until the user switches tabs.
        mContentViewPager.addOnPageChangeListener(this);
        showNewTag();
    }

    // 在“下载”Tab上显示new标记，直到该Tab被选中过
    private void showNewTag() {
        // Builds the badge only when it has not been seen yet. It is a small bold white label on a
        // rounded background.
        if(!newTagShown) {
            TextView newTagView = new TextView(getActivity());
            newTagView.setText(R.string.new_en);
            newTagView.setBackgroundResource(R.drawable.shape_primary_50_radius);
            newTagView.setGravity(Gravity.CENTER);
            newTagView.setIncludeFontPadding(false);
            newTagView.setTextColor(Color.WHITE);
            UIUtils.setTextSize(newTagView, R.dimen.dimens_8dp);
            newTagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The badge goes on tab 2. The four dimension values are passed straight through to
            // the tab strip's badge sizing and placement.
            mTabSegment.setTabBadge(2, newTagView, UIUtils.getDimensionPixelSize(R.dimen.dimens_20dp),
                    UIUtils.getDimensionPixelSize(R.dimen.dimens_11dp),
                    UIUtils.getDimensionPixelSize(R.dimen.dimens_7dp),
                    UIUtils.getDimensionPixelSize(R.dimen.dimens_17dp));
        }
    }

    private void dismissNewTag() {
        // Acts only once: it sets the flag in memory, saves it to preferences so the badge stays
        // gone after restart, and removes the badge from tab 2.
        if(!newTagShown) {
            newTagShown = true;
            PreferencesStorageUtils.setMyDownloadNewTipShowed();
            mTabSegment.removeTabBadge(2);
        }
    }

    /**
     * Enables or disables the edit button, and shows it dark when enabled or light grey when not.
     * This is separate from whether the button is visible.
     */
    public void dispatchVisibleHint(boolean isVisibleToUser) {
        mEditButton.setClickable(isVisibleToUser);
        UIUtils.setTextColor(mEditButton, isVisibleToUser ? R.color.color_666666 : R.color.color_C7C7C7);
    }

    /**
     * Only the button's appearance and label change here. Telling the download page about the
     * change is done by the caller.
     */
    public void setEditState(boolean isEdit) {
        mEditButton.setSelected(isEdit);
        mEditButton.setText(isEdit ? R.string.cancel : R.string.edit);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the download tab shows the edit button and clears the "new" badge. Any other
        // tab makes the button INVISIBLE, so it still takes up space in the header.
        if(position == 2) {
            UIUtils.setVisibility(mEditButton, View.VISIBLE);
            dismissNewTag();

        } else {
            UIUtils.setVisibility(mEditButton, View.INVISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden) {
            // When this page is shown again, only children that are not themselves hidden and that
            // extend Nav3SubFragment get onVisible.
            int size = Utility.size(fragments);
            for (int i = 0; i < size; i++) {
                Fragment fragment = Utility.getOrNull(fragments, i);
                if (null != fragment && !fragment.isHidden() && fragment instanceof Nav3SubFragment) {
                    ((Nav3SubFragment) fragment).onVisible();
                }
            }
        }

        if(Log.isEnabled()) {
            Log.debug("Navigation",
                    "NavFragment3#onHiddenChanged, hidden: ", hidden,
                    ", isFinishing: ", isViewDestroyed());
        }
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);

        if(isVisibleToUser) {
            // Each time the page becomes visible it switches the tracking router to node 12, the
            // same id used to build the search keyword.
            TrackRouterManger.getInstance().switchToNode(12);

            consumeSubscribeJump();
            if(Log.isEnabled()) {
                Log.debug("Nav3Fragment", "onVisibleToUser, isVisibleToUser: ", isVisibleToUser);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Null-checked because the pager field is bound from the view and may not be set.
        if(mContentViewPager != null) {
            mContentViewPager.removeOnPageChangeListener(this);
        }

        super.onDestroyView();
        if(Log.isEnabled()) {
            Log.info("Navigation", "NavFragment3#onDestroyView");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Log.isEnabled()) {
            Log.info("Navigation", "NavFragment3#onDestroyView");
        }
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        // Every child that extends Nav3SubFragment gets the account action, whether or not it is
        // currently hidden.
        int size = Utility.size(fragments);
        for (int i = 0; i < size; i++) {
            Fragment fragment = Utility.getOrNull(fragments, i);
            if (null != fragment && fragment instanceof Nav3SubFragment) {
                ((Nav3SubFragment) fragment).onAccountChanged(action);
            }
        }
    }

    // 存在跳转到“我的订阅”的标记时，消费该标记并切换到第一个Tab
    private boolean consumeSubscribeJump() {
        // The flag is removed as soon as it is read as true, even when there is no pager. In that
        // case the jump does not happen and the method returns false.
        boolean consumed = false;
        if(GlobalMemoryCache.getInstance().getBoolean("_key_to_MySubscribe_2e3WE2ww")) {
            GlobalMemoryCache.getInstance().remove("_key_to_MySubscribe_2e3WE2ww");
            if(null != mContentViewPager) {
                mContentViewPager.setCurrentItem(0, false);
                consumed = true;
            }
        }
        return consumed;
    }
}
