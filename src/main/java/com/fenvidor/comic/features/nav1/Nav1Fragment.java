/*
 * Hosts a two-page ViewPager (Nav11Fragment, then Nav12Fragment) under two title tabs and a search
 * icon. It keeps the title styling and the status bar in step with the pager. Tab clicks move the
 * pager, and the pager callbacks then set title colour, scale, alpha, weight and shadow. The
 * static Nav12Fragment.statusBarDark flag chooses between a black scheme and a white scheme. The
 * static currentPage is written on page selection and on tab clicks, and PredictionFragment reads
 * it.
 */
package com.fenvidor.comic.features.nav1;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.ui.adapter.SimpleFragmentPagerAdapter;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class Nav1Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static so that PredictionFragment can read the selected page without holding a reference to
     * this fragment. It stays 0 until onPageSelected or onClick writes it.
     */
    public static int currentPage;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_nav11_title)
    TextView tvNav11Title;
    @BindView(R.id.tv_nav12_title)
    TextView tvNav12Title;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    private List<Fragment> fragments;
    private SimpleFragmentPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nav1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupViewPager();
        return view;
    }

    @Override
    protected void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        if (isVisible) {
            TrackRouterManger.getInstance().switchToNode(10);
        }
    }

    /**
     * The child fragment manager makes this fragment the owner of both pages. The listener is
     * added before setCurrentItem(1), so onPageSelected can apply page 1's styling, status bar and
     * currentPage when the pager starts on page 1.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>(2);
        fragments.add(Nav11Fragment.newInstance());
        fragments.add(Nav12Fragment.newInstance());
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(1);
    }


    @OnClick({R.id.tv_nav11_title, R.id.tv_nav12_title, R.id.iv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_nav11_title:
                if (viewPager.getCurrentItem() != 0) {
                    currentPage = 0;
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_nav12_title:
                if (viewPager.getCurrentItem() != 1) {
                    currentPage = 1;
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.iv_search:
                LaunchSearch.obtain()
                        .setKeyword(TrackRouterManger.getInstance().getPageById(10))
                        .launch(getActivity());
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        if (offset != 0) {
            final int normalNavTextColor;
            //use black
            if (Nav12Fragment.statusBarDark) {
                normalNavTextColor = Color.BLACK;
            } else {//use white
                normalNavTextColor = Color.WHITE;
                // In the white scheme, the shadow fades from transparent to transparent_alpha_30
                // as offset grows. The black scheme leaves the shadow as it was.
                int shadowColor = QMUIColorHelper.computeColor(Color.TRANSPARENT,
                        UIUtils.getColor(R.color.transparent_alpha_30), offset);
                tvNav11Title.setShadowLayer(UIUtils.dp2px(8f), 0, UIUtils.dp2px(2f), shadowColor);
                tvNav12Title.setShadowLayer(UIUtils.dp2px(8f), 0, UIUtils.dp2px(2f), shadowColor);
            }

            // The colour runs from white towards the scheme colour, so in the white scheme the
            // titles stay white.
            int navTextColor = QMUIColorHelper.computeColor(Color.WHITE, normalNavTextColor, offset);
            tvNav11Title.setTextColor(navTextColor);
            tvNav12Title.setTextColor(navTextColor);

            // The two scales swap between 1.0 and about 0.8. At offset 0.25, title 11 is 0.95 and
            // title 12 is 0.85; at offset 0.5 both are 0.9.
            float scale11 = 1f - 0.19999999f * offset;
            float scale12 = 0.8f + 0.19999999f * offset;
            tvNav11Title.setScaleX(scale11);
            tvNav11Title.setScaleY(scale11);
            tvNav12Title.setScaleX(scale12);
            tvNav12Title.setScaleY(scale12);


            float alpha11 = 1f - 0.2f * offset;
            float alpha12 = 0.8f + 0.2f * offset;
            tvNav11Title.setAlpha(alpha11);
            tvNav12Title.setAlpha(alpha12);

        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        BaseModel model;
        if (position == 0) {
            dispatchVisibleHint(false);
            tvNav11Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNav12Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
            //track
            model = BaseModel.create(EventType.VisitUpdatePage);
            model.track();
        } else if (position == 1) {
            tvNav11Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNav12Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (Nav12Fragment.statusBarDark) {
                QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
            } else {
                QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
            }
            dispatchVisibleHint(Nav12Fragment.statusBarDark);
            //track
            model = BaseModel.create(EventType.VisitRecommendPage);
            model.track();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * true gives black titles with the black search icon, and false gives white titles with the
     * white icon. Shadows are not touched here.
     */
    public void dispatchVisibleHint(boolean blackStatusBar) {
        if (blackStatusBar) {
            //use black
            tvNav11Title.setTextColor(Color.BLACK);
            tvNav12Title.setTextColor(Color.BLACK);
            ivSearch.setImageResource(R.drawable.ic_nav1_search_black);
        } else {//use white
            tvNav11Title.setTextColor(Color.WHITE);
            tvNav12Title.setTextColor(Color.WHITE);
            ivSearch.setImageResource(R.drawable.ic_nav1_search_white);
        }
    }

    /**
     * Applies an 8dp blur, 2dp downward shadow, or removes it, because a shadow radius of 0 clears
     * the shadow layer.
     */
    public void setTitleShadow(boolean use) {
        if (use) {
            tvNav11Title.setShadowLayer(UIUtils.dp2px(8f), 0, UIUtils.dp2px(2f),
                    UIUtils.getColor(R.color.transparent_alpha_30));
            tvNav12Title.setShadowLayer(UIUtils.dp2px(8f), 0, UIUtils.dp2px(2f),
                    UIUtils.getColor(R.color.transparent_alpha_30));
        } else {
            tvNav11Title.setShadowLayer(0, 0, 0, 0);
            tvNav12Title.setShadowLayer(0, 0, 0, 0);
        }
    }

    /**
     * Reapplies onPageSelected's status bar rule for the current page, without touching the titles
     * or tracking. It returns early once the fragment is invalid or the pager is unbound.
     */
    public void updateStatusBar() {
        if (UIUtils.isFragmentInvalid(this) || null == viewPager) {
            return;
        }
        switch (viewPager.getCurrentItem()) {
            case 0: {
                QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                break;
            }
            case 1: {
                if (Nav12Fragment.statusBarDark) {
                    QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                } else {
                    QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Keeps the pager from calling back into this fragment after its views are gone.
        if (viewPager != null)
            viewPager.clearOnPageChangeListeners();
        super.onDestroyView();
    }
}
