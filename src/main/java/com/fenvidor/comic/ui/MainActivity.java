/*
 * Hosts the home screen with four bottom tabs, whose fragments come from createFragment and whose
 * status bar styling depends on the tab. onCreate reads the starting tab from the launch intent
 * and registers account and app-behaviour listeners, which onDestroy removes again. It then builds
 * the tabs, wires the tab-tip and ad-free-permission controllers to them, and starts a delayed
 * launch ad. currentTab is the shared state: intents, the tab listener and the public selectTab
 * and setTabIfChanged methods write it, and onResume shows it again. A back press either shows an
 * exit dialog once per day or follows a two-second double-press rule.
 */
package com.fenvidor.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.abtest.SchemeManager;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.ad.ads.AdLoader;
import com.fenvidor.comic.ad.ads.AdManager;
import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.controller.FreeAuthController;
import com.fenvidor.comic.controller.TabTipController;
import com.fenvidor.comic.features.nav1.Nav1Fragment;
import com.fenvidor.comic.features.nav2.Nav2Fragment;
import com.fenvidor.comic.features.nav3.Nav3Fragment;
import com.fenvidor.comic.features.nav4.Nav4Fragment;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.manager.PopWindowsManager;
import com.fenvidor.comic.manager.ServerDownManager;
import com.fenvidor.comic.manager.ShortCutManager;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.home.TabIndicator;
import com.fenvidor.comic.ui.home.TabIndicatorHelper;
import com.fenvidor.comic.ui.home.TabItem;
import com.fenvidor.comic.ui.home.TabItemView;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.ui.view.pager.BubbleRelativeLayout;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.MainTracker;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.tracker.entity.OpenAppModel;
import com.fenvidor.library.tracker.entity.QuitAppModel;
import com.fenvidor.library.util.log.Log;
import com.fenvidor.library.util.log.TimeLogger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class MainActivity extends StatBaseActivity implements KKAccountManager.KKAccountChangeListener,
        ActivityRecordMgr.OnAppBehaviorListener,
        TabIndicatorHelper.ICreator
{
    /**
     * Status bar spacer; the tab listener hides it on tabs 0 and 3 and shows it on tabs 1 and 2.
     */
    View statusBarHolder;
    public BubbleRelativeLayout bubbleLayout;

    private TabIndicatorHelper tabIndicatorHelper;//首页底部tab切换
    /**
     * Holds the selected tab index, 0 to 3; it stays 0 when the launch intent carries no
     * LaunchMain params.
     */
    private int currentTab; //当前tab
    private TabTipController tabTipController;//首页底部tab提示
    private FreeAuthController freeAuthController;//免广告权限控制器
    private LaunchMain launchParams;//传递参数
    private AdLoader adLoader;//APP广告加载器

    /**
     * Time of the last back press that showed the exit toast, with 0 meaning none is pending.
     * Because the current time minus 0 is far above 2000 ms, a first press never exits directly.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastBackPressTime = 0L;
        UIUtils.translucentStatusBar(MainActivity.this);
        setContentView(R.layout.activity_main);
        //初始化
        launchParams = (LaunchMain) LaunchMain.fromIntent(getIntent());
        // fromIntent can return null, and currentTab then keeps its default of 0.
        if(launchParams != null) {
            currentTab = launchParams.getSubTabIndex();
        }
        // These registrations pair with the removals in onDestroy.
        KKAccountManager.getInstance().addAccountChangeListener(this);
        ActivityRecordMgr.getInstance().addAppBehaviorListener(this);
        ShortCutManager.handleShortCut(this, getIntent());
        // 更新视图
        statusBarHolder = findViewById(R.id.status_bar_holder);
        bubbleLayout = (BubbleRelativeLayout) findViewById(R.id.layout_bubble);
        UIUtils.adjustStatusBarHolder(statusBarHolder, QMUIStatusBarHelper.getStatusbarHeight((Context) this),
                findViewById(R.id.main_activity));
        // initTabs must run before the controllers below, because setIndicatorHelper is given the
        // tabIndicatorHelper that initTabs creates.
        initTabs();
        tabTipController = new TabTipController(this);
        freeAuthController = new FreeAuthController(this);
        tabTipController.setIndicatorHelper(tabIndicatorHelper);
        tabTipController.refreshAll();
        freeAuthController.fetchFreeAuth();
        // Posting to the decor view runs the foreground tracking, server-down check and profile
        // tracking on the main thread after onCreate has returned, not inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //进入前台
                QuitAppModel.onInForeground();
                ServerDownManager.checkServerDown();
                MainTracker.trackProfileSet();
            }
        });
        // PopWindowsManager observes this activity's lifecycle; showFreeAuthPopup queues pop
        // windows into it.
        getLifecycle().addObserver(PopWindowsManager.getInstance());
        //加载启动类型的广告
        adLoader = new AdLoader(this, AdManager.getInstance().getLaunchTimeout());
        adLoader.loadAdDelayed(2, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(tabIndicatorHelper != null) {
            // Shows the fragment for currentTab again on every resume, so a tab changed by
            // onNewIntent or selectTab is honoured.
            tabIndicatorHelper.switchFragment(currentTab);
        }
        //结束APP启动打点
        TimeLogger.end("AppStart");
        // In debug builds only: when the '_aCHANGE_SERVER_ENVIRONMENT' flag in GlobalMemoryCache
        // is true, it is cleared and the activity finishes and the app exits.
        if(Log.isDebug()) {
            if(GlobalMemoryCache.getInstance().getBoolean("_aCHANGE_SERVER_ENVIRONMENT") == true) {
                GlobalMemoryCache.getInstance().put("_aCHANGE_SERVER_ENVIRONMENT", false);
                finish();
                SysUtils.exitApp();
            }
        }
        // Router.resumePendingLaunch runs last, after the tab has been restored.
        Router.resumePendingLaunch(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: it dismisses dialogs tied to this context, removes both
        // listeners, tracks the quit and releases the controllers before super.onDestroy.
        DialogSecurityManager.getInstance().dismissDialogsForContext(this);
        ActivityRecordMgr.getInstance().removeAppBehaviorListener(this);
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        QuitAppModel.create().onQuit();
        if(tabTipController != null) {
            tabTipController.unregister();
        }
        if(freeAuthController != null) {
            freeAuthController.reset();
        }
        super.onDestroy();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShortCutManager.handleShortCut(this, intent);
        // A new intent cancels any pending double-press exit.
        lastBackPressTime = 0;
        if(intent != null) {
            launchParams = (LaunchMain) LaunchMain.fromIntent(intent);
            // An intent without LaunchMain params leaves currentTab and the selected tab
            // unchanged.
            if (launchParams != null) {
                currentTab = launchParams.getSubTabIndex();
                if(tabIndicatorHelper != null) {
                    tabIndicatorHelper.selectTab(currentTab);
                }
            }
        }
    }
    /**
     * Creates the helper for the indicator and container views and adds four tabs with indexes 0
     * to 3, which match the cases in createFragment. It then installs the selection listener and
     * finally runs setup and selects currentTab.
     */
    private void initTabs() {
        tabIndicatorHelper = new TabIndicatorHelper(this, R.id.home_indicator, R.id.main_tab_container);
        tabIndicatorHelper.setFragmentCreator(this);
        tabIndicatorHelper
                .addTabItem(TabItem.ofIndex(0).setText(getString(R.string.nav_tab_name_1)).setIcon(R.drawable.nav_tab1).setNew(false))
                .addTabItem(TabItem.ofIndex(1).setText(getString(R.string.nav_tab_name_2)).setIcon(R.drawable.nav_tab2).setNew(false))
                .addTabItem(TabItem.ofIndex(2).setText(getString(R.string.nav_tab_name_3)).setIcon(R.drawable.nav_tab3).setNew(false))
                .addTabItem(TabItem.ofIndex(3).setText(getString(R.string.nav_tab_name_4)).setIcon(R.drawable.nav_tab4).setNew(false));
        tabIndicatorHelper.setOnTabSelectedListener(new TabIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemView indicator) {
                currentTab = indicator.getIndex();
                //                需要根据tab进行热修改状态栏
                if(currentTab == 0) {
                    UIUtils.setVisibility(statusBarHolder, View.GONE);
                    // The instanceof check also skips a null result from getFragment.
                    Fragment fragment = tabIndicatorHelper.getFragment(0);
                    if(fragment instanceof Nav1Fragment) {
                        ((Nav1Fragment) fragment).updateStatusBar();
                    }
                } else if (currentTab == 3) {
                    QMUIStatusBarHelper.setStatusBarDarkMode(MainActivity.this);
                    UIUtils.setVisibility(statusBarHolder, View.GONE);
                } else {
                    QMUIStatusBarHelper.setStatusBarLightMode(MainActivity.this);
                    UIUtils.setVisibility(statusBarHolder, View.VISIBLE);
                }
                if(Log.isDebug()) {
                    Log.d("Navigation", "onTabSelected, position: ", indicator.getIndex());
                }
                // Page-visit events are tracked for tabs 0, 2 and 3; tab 1 records none.
                switch (currentTab) {
                    case 0:
                        BaseModel.create(EventType.VisitCarefullyChosenPage).track();
                        break;
                    case 2:
                        BaseModel.create(EventType.VisitMyComic).track();
                        break;
                    case 3:
                        BaseModel.create(EventType.VisitMyHomePage).track();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onTabReselected(TabItemView indicator) {
                if(Log.isDebug()) {
                    Log.d("Navigation", "onTabReselected, position: ", indicator.getIndex());
                }
            }
        });
        // The listener is installed before setup().selectTab, so it is already in place for this
        // first selection.
        tabIndicatorHelper.setup().selectTab(currentTab);
    }

    @Override
    public BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = new Nav1Fragment();
                break;
            case 1:
                fragment = new Nav2Fragment();
                break;
            case 2:
                fragment = new Nav3Fragment();
                break;
            case 3:
                fragment = new Nav4Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if(System.currentTimeMillis() - lastBackPressTime <= 2000) {
            // The reset means a later return to this activity again needs two presses.
            lastBackPressTime = 0L;
            super.onBackPressed();
        } else {
            //当天未展示过退出弹框时弹出
            long dialogShowTime = PreferencesStorageUtils.getExitAppDialogTime();
            boolean needDialog = !DateUtils.isSameDay(dialogShowTime ,System.currentTimeMillis())
                    || dialogShowTime == 0;
            if(needDialog) {
                DialogUtils.showExitAppDialog(this, new OnViewClickListener<Integer>() {
                    @Override
                    public void onViewClick(Integer position, Object... args) {
                        // Any click in the dialog stamps today's date, so later presses that day
                        // use the toast rule; only position 1 goes on to exit.
                        PreferencesStorageUtils.setExitAppDialogTime();
                        if(position == 1) {
                            MainActivity.super.onBackPressed();
                        }
                    }
                }, currentTab);
            } else {
                lastBackPressTime = System.currentTimeMillis();
                UIUtils.showToastRes(R.string.toast_app_exit);
            }

        }
    }

    @Override
    public void onAppForeground(boolean firstTransition) {
        if(firstTransition == false) {
            QuitAppModel.onInForeground();
            OpenAppModel.create().wayForeground().track(this);
            adLoader.loadAdDelayed(1, 0);
            SchemeManager.getInstance().requestSchemes();
        }
    }

    @Override
    public void onAppBackground() {
        // Skipped while finishing, because onDestroy then records the quit through onQuit.
        if(!isFinishing()) {
            QuitAppModel.create().onInBackground();
        }
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if(tabIndicatorHelper != null) {
            tabIndicatorHelper.dispatchAccountAction(action);
        }
        if(tabTipController != null) {
            tabTipController.onAccountAction(action);
        }
    }

    /**
     * Returns true only when tab differs from currentTab and the helper exists. With a null
     * helper, currentTab is still updated but false is returned. For example, with currentTab 2,
     * setTabIfChanged(2) returns false and does not select again.
     */
    public boolean setTabIfChanged(int tab) {
        if (currentTab != tab) {
            currentTab = tab;
            if (tabIndicatorHelper != null) {
                tabIndicatorHelper.selectTab(currentTab);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike setTabIfChanged, this always writes currentTab and selects again, even when tab is
     * already current.
     */
    public void selectTab(int tab) {
        currentTab = tab;
        if(tabIndicatorHelper != null) {
            tabIndicatorHelper.selectTab(tab);
        }
    }

    /**
     * Delegates to tabTipController.clearTip for the given tab, and does nothing before the
     * controller exists.
     */
    public void showTabTip(int tab) {
        if(tabTipController != null) {
            tabTipController.clearTip(tab);
        }
    }

    /**
     * 弹出免广告权限弹窗
     * @param freeAuthResponse
     */
    public void showFreeAuthPopup(FreeAuthResponse freeAuthResponse) {
        // Only a non-null response whose isMoreThanOneDay is true queues the
        // 'main_pop_free_auth_window' entry and then asks the manager to show its next pop window.
        if(freeAuthResponse != null && freeAuthResponse.isMoreThanOneDay()) {
            PopWindowsManager.getInstance().addPopWindow("main_pop_free_auth_window", 0, freeAuthResponse);
            PopWindowsManager.getInstance().showNextPopWindow();
        }
    }
}
