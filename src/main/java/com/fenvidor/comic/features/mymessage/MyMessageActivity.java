/*
 * Message-centre screen with three pager pages (comments, likes, notifications) and a
 * MessageTitleView strip kept in sync in both directions. A pager change restyles the strip,
 * clears that tab's red dot and tracks the visit. A tab click moves the pager without animation,
 * and that pager change runs the same path. Red dots come from UnReadManager's cached tip at
 * startup. Each resume refreshes the notification banner through a lazily created
 * CommentSwitchController.
 */
package com.fenvidor.comic.features.mymessage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.InitCallback;
import com.fenvidor.comic.features.mymessage.fragment.CommentMessageFragment;
import com.fenvidor.comic.features.mymessage.fragment.NotificationFragment;
import com.fenvidor.comic.features.mymessage.fragment.ReceiveLikeFragment;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchMyMessage;
import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.ui.TranslucentActivity;
import com.fenvidor.comic.ui.adapter.SimpleFragmentPagerAdapter;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends TranslucentActivity implements View.OnClickListener, InitCallback,
        MessageTitleView.OnPageChangeListener {
    @BindView(R.id.back)
    View mBack;

    @BindView(R.id.message_title)
    MessageTitleView mTitleView;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

	/**
	 * Package-visible because CommentSwitchController sets this banner's visibility directly.
	 */
	@BindView(R.id.title_tips)
	View titleTips;

    /**
     * Updated by both the pager listener and tab clicks; selectPage compares against it.
     */
    private int currentTab = 0;
    private CommentSwitchController switchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        // The pager listener is registered before onInit sets the adapter and the launch tab.
        // Jumping to tab 1 or 2 therefore fires onPageSelected, which tracks the visit and syncs
        // the strip.
        applyStatusBarStyle();
        onInit();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_message;
    }

    @Override
    protected int getStatusBarMode() {
        return 1;
    }

    public void initView(View rootView) {
        inflateContent();
        mBack.setOnClickListener(this);
        mTitleView.setOnPageChangeListener(this);
        mTitleView.selectTab(0);
        // inflateContent may have just shown tab 0's dot; it is hidden because page 0 is the one
        // on screen.
        mTitleView.hideRedTip(0);
        // A limit of 2 keeps all three pages alive, since the middle page has both others as
        // neighbours.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void applyStatusBarStyle() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackPageVisit(position);
                currentTab = position;
                mTitleView.selectTab(position);
                mTitleView.hideRedTip(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        titleTips.setOnClickListener(this);
    }

    @Override
    public void onInit() {
        // List order fixes the indices: 0 comments, 1 likes, 2 notifications. These match
        // trackPageVisit and the showRedTip calls.
        List fragmentList = new ArrayList<>();
        fragmentList.add(CommentMessageFragment.newInstance());
        fragmentList.add(ReceiveLikeFragment.newInstance());
        fragmentList.add(NotificationFragment.newInstance());
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // A null result leaves the pager on page 0 with no visit tracked.
        LaunchMyMessage launchMyMessage = (LaunchMyMessage) LaunchMyMessage.fromIntent(getIntent());
        if (launchMyMessage != null) {
            int tabIndex = launchMyMessage.getMessageType();
            // setCurrentItem(0) on a pager already at 0 fires no onPageSelected, so the comment
            // visit is tracked here by hand.
            if (tabIndex == 0) {
                BaseModel.create(EventType.VisitComment).track();
            }
            // ViewPager clamps an out-of-range index to its page range.
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    private void inflateContent() {
        UnreadTipResponse response = UnReadManager.getInstance().getUnreadTip();
        if (response != null) {
            if (response.getCommentUnReadCount() > 0) {
                mTitleView.showRedTip(0);
            }
            if (response.getLikeUnReadCount() > 0) {
                mTitleView.showRedTip(1);
            }
            if (response.getMessageUnReadCount() > 0) {
                mTitleView.showRedTip(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
	        case R.id.title_tips:
		        getSwitchController().openCommentSetting();
		        break;
        }
    }

    @Override
    protected boolean shouldHandleGesture(MotionEvent ev) {
        return mViewPager.getCurrentItem() == 0;
    }

    @Override
    public void onPageSelected2(int position) {
        currentTab = position;
        // With animation off, ViewPager still fires onPageSelected when the page changes, so
        // tracking and dot clearing run for tab clicks too.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackRouterManger.getInstance().switchToNode(144);
        getSwitchController().refreshSwitch();
    }

    /**
     * 切换导航
     */
    public void selectPage(int selectedTab) {
        // Calls that match currentTab are skipped, so re-selecting the current page does nothing.
        if (currentTab != selectedTab) {
            currentTab = selectedTab;
            mViewPager.setCurrentItem(selectedTab);
        }
    }

    private void trackPageVisit(int position) {
        switch (position) {
            case 0:
                BaseModel.create(EventType.VisitComment).track();
                break;
            case 1:
                BaseModel.create(EventType.VisitLike).track();
                break;
            case 2:
                BaseModel.create(EventType.VisitNotice).track();
                break;
        }
    }

	  /**
	   * Created on first use, by the first resume or the first banner tap, and reused afterwards.
	   */
	  private CommentSwitchController getSwitchController() {
        if (switchController == null) {
            switchController = new CommentSwitchController(this);
        }
        return switchController;
    }
}
