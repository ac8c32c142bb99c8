/*
 * Shows more results for one search query on its own screen. The launch parameters from the intent
 * give the query for the title, and they are handed to a SearchCategoryFragment that fills the
 * content frame. The top bar's back button finishes the activity.
 */
package com.fenvidor.comic.features.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchParam;
import com.fenvidor.comic.launch.LaunchSearchMore;
import com.fenvidor.comic.ui.GestureBaseActivity;
import com.fenvidor.comic.ui.fragment.SearchCategoryFragment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * 搜索更多
 */
public class SearchMoreActivity extends GestureBaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.content)
    FrameLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        UIUtils.translucentStatusBar(this);
        // After the status bar is made translucent, the holder view is adjusted using the status
        // bar height measured for this activity.
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), SysUtils.getStatusBarHeight(this),
                findViewById(R.id.search_more_activity));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setBackgroundDividerEnabled(false);
        // The intent is expected to carry a LaunchSearchMore. Its query builds the title, and the
        // whole object is passed to the fragment.
        LaunchSearchMore mLaunchMore = (LaunchSearchMore) LaunchParam.fromIntent(getIntent());
        // An empty query leaves the top bar without the formatted title.
        if (!TextUtils.isEmpty(mLaunchMore.getQuery())) {
            String titleText = UIUtils.formatString(R.string.search_more_title, mLaunchMore.getQuery());
            mTopBar.setTitle(titleText);
        }
        mTopBar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(this);
        // commitNowAllowingStateLoss adds the fragment right away and does not throw if state is
        // already saved. A recreated activity keeps the fragment restored by the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, SearchCategoryFragment.newInstance(mLaunchMore)).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registered in onCreate has an action; other ids are ignored.
        switch (v.getId()) {
            case R.id.nav_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
