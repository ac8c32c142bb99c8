/*
 * Hosts the comic reading screen. It creates one instance of each feature controller, passing
 * itself, and exposes those controllers and the bound views as public fields, which is how the
 * controllers reach one another. Lifecycle callbacks, back presses and touch events are forwarded
 * to ComicController. Clicks go to FullscreenController. Like and comment events arrive on the
 * main thread through EventBus, and account additions trigger a pay sign-in request. When the
 * intent carries no launch parameters, onCreate finishes before any layout or controller is
 * created, which is why later callbacks check for null.
 */
package com.fenvidor.comic.features.comic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.eventbus.AddCommentEvent;
import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comic.controller.ComicCacheController;
import com.fenvidor.comic.features.comic.controller.ComicCommentController;
import com.fenvidor.comic.features.comic.controller.ComicController;
import com.fenvidor.comic.features.comic.controller.ComicFooterCommentController;
import com.fenvidor.comic.features.comic.controller.ComicPayController;
import com.fenvidor.comic.features.comic.controller.ComicReadProgressController;
import com.fenvidor.comic.features.comic.controller.ComicReadTimeController;
import com.fenvidor.comic.features.comic.controller.ComicRecommendController;
import com.fenvidor.comic.features.comic.controller.ComicScrollController;
import com.fenvidor.comic.features.comic.controller.ComicSettingController;
import com.fenvidor.comic.features.comic.controller.ComicTrackController;
import com.fenvidor.comic.features.comic.controller.FullscreenController;
import com.fenvidor.comic.features.comic.controller.ReadHistoryController;
import com.fenvidor.comic.features.comic.controller.SlideMenuController;
import com.fenvidor.comic.features.comic.controller.TopicSubscribeController;
import com.fenvidor.comic.features.comic.controller.TrialReadController;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.nightmode.NightModeManager;
import com.fenvidor.comic.ui.GestureBaseActivity;
import com.fenvidor.comic.ui.view.comic.ComicBottomView;
import com.fenvidor.comic.ui.view.comic.ComicCommentView;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.ui.view.ZoomableRecyclerView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicDetailActivity extends GestureBaseActivity implements View.OnClickListener, KKAccountManager.KKAccountChangeListener {

    /**
     * Read once when the instance is constructed, before onCreate. They are final and do not
     * change afterwards.
     */
    public final int screenWidth = SysUtils.getScreenWidth();
    public final int screenHeight = SysUtils.getScreenHeight();
    public final int sixtyDpPx = UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp);

    /**
     * Assigned by ButterKnife.bind in onCreate, and null before that or when onCreate finished
     * early.
     */
    @BindView(R.id.right_btn)
    public View mRightButton;
    @BindView(R.id.toolbar_actionbar)
    public View mActionBar;
    @BindView(R.id.center_title)
    public TextView mCenterTitleView;
    @BindView(R.id.vertical_recycler_view)
    public ZoomableRecyclerView mVerticalRecyclerView;
    @BindView(R.id.horizontal_recycler_view)
    public ZoomableRecyclerView mHorizontalRecyclerView;
    @BindView(R.id.tool_bottom)
    public ComicBottomView mComicBottomView;
    @BindView(R.id.read_progress_text)
    public TextView mReadProgressView;
    @BindView(R.id.offline_entry)
    public View mOfflineEntry;
    @BindView(R.id.new_tip)
    public View mNewTipView;
    @BindView(R.id.comment_like_content)
    public ComicCommentView mComicCommentView;
    /**
     * All sixteen controllers are created in onCreate. They stay null if launch parameters were
     * missing.
     */
    public ComicController comicController;
    public ComicScrollController scrollController;
    public FullscreenController fullscreenController;
    public ComicSettingController settingController;
    public ComicCacheController cacheController;
    public ComicReadTimeController readTimeController;
    public ComicTrackController trackController;
    public ComicPayController payController;
    public ComicReadProgressController readProgressController;
    public ComicRecommendController recommendController;
    public ComicCommentController commentController;
    public TopicSubscribeController topicSubscribeController;
    public ReadHistoryController readHistoryController;
    public SlideMenuController slideMenuController;
    public TrialReadController trialReadController;
    public ComicFooterCommentController footerCommentController;

    /**
     * Parsed from the starting intent and replaced on each onNewIntent.
     */
    public LaunchComicDetail launchParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the early-return check, so the unconditional unregister in onDestroy
        // always has a matching registration.
        EventBus.getDefault().register(this);

        loadLaunchParams(getIntent());
        // Finishing here skips the layout and all controllers, leaving every controller field
        // null.
        if (launchParams == null) {
            finish();
            return;
        }

        if (SysUtils.hasNavigationBar(this)) {
            SysUtils.setImmersiveMode(this);
        }
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_comic_detail);
        ButterKnife.bind(this);
        // Sizes the status-bar holder to the measured status bar height, relative to the comic
        // root view.
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), SysUtils.getStatusBarHeight(this), findViewById(R.id.comic_root));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The construction order matters only in that comicController.init() is called after all
        // sixteen fields are assigned, so any controller it reaches through the activity is
        // already set.
        recommendController = new ComicRecommendController(this);
        commentController = new ComicCommentController(this);
        topicSubscribeController = new TopicSubscribeController(this);
        trackController = new ComicTrackController(this);
        cacheController = new ComicCacheController(this);
        readTimeController = new ComicReadTimeController(this);
        readHistoryController = new ReadHistoryController(this);
        readProgressController = new ComicReadProgressController(this);
        payController = new ComicPayController(this);
        slideMenuController = new SlideMenuController(this);
        settingController = new ComicSettingController(this);
        fullscreenController = new FullscreenController(this);
        comicController = new ComicController(this);
        scrollController = new ComicScrollController(this);
        footerCommentController = new ComicFooterCommentController(this);
        trialReadController = new TrialReadController(this);
        comicController.init();
        findViewById(R.id.left_back).setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mOfflineEntry.setOnClickListener(this);
        // Added last in onCreate and removed in onDestroy, so it is never added on the
        // early-finish path.
        KKAccountManager.getInstance().addAccountChangeListener(this);
    }

    /**
     * Casts the parsed launch object; a null result is handled by the callers.
     */
    private void loadLaunchParams(Intent intent) {
        launchParams = (LaunchComicDetail) LaunchComicDetail.fromIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadLaunchParams(intent);
        if (launchParams == null) {
            finish();
            return;
        }
        if (comicController != null) {
            comicController.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (comicController != null) {
            comicController.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (comicController != null) {
            comicController.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (comicController != null) {
            comicController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (comicController != null) {
            comicController.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (comicController != null) {
            comicController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        DialogSecurityManager.getInstance().dismissDialogsForContext(this);
        if (payController != null) {
            payController.release();
        }
        if (comicController != null) {
            comicController.onDestroy();
        }
        NightModeManager.getInstance().unregister(this);
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.right_btn:
                if (fullscreenController != null) {
                    fullscreenController.share();
                }
                break;
            case R.id.offline_entry:
                if (fullscreenController != null) {
                    fullscreenController.downloadComic();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (comicController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (comicController != null) {
            if (comicController.dispatchTouch(ev)) return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean shouldHandleGesture(MotionEvent event) {
        if (comicController != null) {
            return comicController.isLocked() && super.shouldHandleGesture(event);
        }
        return super.shouldHandleGesture(event);
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (KKAccountManager.KKAccountAction.ADD.equals(action) && payController != null) {
            payController.requestSignIn();
        }
    }

    /**
     * Delivered on the main thread, so the comment controller can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeEvent event) {
        if (commentController != null) {
            commentController.onLikeEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCommentEvent event) {
        if (footerCommentController != null) {
            footerCommentController.onAddComment(event);
        }
        if (commentController != null) {
            commentController.onAddComment(event);
        }
    }
}
