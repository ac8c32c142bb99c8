/*
 * Shows one of two list screens under a top bar titled from the launch params. The section id
 * chooses the fragment and records a matching visit event, and the back button finishes the
 * activity.
 */
package com.fenvidor.comic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchSecondLevel;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.fragment.DailyUpdateFragment;
import com.fenvidor.comic.ui.fragment.SecondLevelListFragment;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.tracker.entity.SecondLevelModel;

/**
 * 二级页面，Activity采用DefaultFragmentActivity，在createFragment函数中实现不同页面的添加
 */

public class SecondLevelActivity extends DefaultFragmentActivity implements View.OnClickListener {
    private LaunchSecondLevel launchParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so launchParams is already set if the superclass calls
        // createFragment during its own onCreate.
        launchParams = (LaunchSecondLevel) LaunchSecondLevel.fromIntent(getIntent());
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    @Override
    protected boolean shouldHandleGesture(MotionEvent event) {
        return false;
    }

    private void initToolbar() {
        topBar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back)
                .setOnClickListener(this);
        topBar.setTitle(launchParams.getTitle());
    }
    @Override
    protected Fragment createFragment() {
        BaseFragment fragment = null;
        if(launchParams != null) {
            // Section 2 gives the daily-update list and section 1 the generic list, tracked with
            // the page title. Any other id, or missing params, returns null.
            switch (launchParams.getSectionId()) {
                case 2:
                    fragment = new DailyUpdateFragment();
                    //打点
                    BaseModel.create(EventType.VisitDailyUpdateList).track();
                    break;
                case 1:
                    fragment = new SecondLevelListFragment();
                    //打点
                    SecondLevelModel.create().itemName(launchParams.getTitle()).track();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public void onClick(View v ) {
        switch (v.getId()) {
            case R.id.nav_left_back:
                finish();
                break;
        }
    }

    public LaunchSecondLevel getLaunchParams() {
        return launchParams;
    }
}
