package com.fenvidor.comic.features.nav4;

import android.app.Activity;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.eventbus.Nav4RouterEvent;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.launch.LaunchAmount;
import com.fenvidor.comic.launch.LaunchMyMessage;
import com.fenvidor.comic.launch.LaunchUserCoin;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.library.tracker.entity.VisitTaskCenterModel;

/**
 * Opens the screens behind the "Me" page entries, and finishes the routes that Router parked for
 * this tab (task center, comment messages, coins, notifications) either through the
 * GlobalMemoryCache flags or through a Nav4RouterEvent when the tab was already showing.
 */
public class Nav4RouterController {

    private static final String TRIGGER_PAGE = "MyHomePage";

    private Nav4Fragment fragment;

    public Nav4RouterController(Nav4Fragment fragment) {
        this.fragment = fragment;
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    /**
     * Every entry here belongs to an account; a logged-out user is sent to the login first and the
     * entry is not opened.
     */
    private boolean needLogin() {
        return KKAccountManager.getInstance().startLoginWithPath(getActivity(), TRIGGER_PAGE);
    }

    public void openRecharge() {
        if (getActivity() == null || needLogin()) {
            return;
        }
        RechargeCenterActivity.launch(getActivity());
    }

    public void openGoldCoins() {
        if (getActivity() == null || needLogin()) {
            return;
        }
        LaunchUserCoin.obtain().launch(getActivity());
    }

    public void openDiamondDetail() {
        if (getActivity() == null || needLogin()) {
            return;
        }
        LaunchAmount.create().launch(getActivity());
    }

    /**
     * @param tab 0 comments, 1 likes, 2 system notifications
     */
    public void openMyMessage(int tab) {
        if (getActivity() == null || needLogin()) {
            return;
        }
        LaunchMyMessage.obtain().setMessageType(tab).launch(getActivity());
    }

    public void openTaskCenter(String triggerPage) {
        if (getActivity() == null || needLogin()) {
            return;
        }
        VisitTaskCenterModel.create().triggerPage(triggerPage).track();
        getActivity().startActivity(TaskCenterActivity.newIntent(getActivity()));
    }

    /**
     * Targets are Router's action types: 10 task center, 11 comment messages, 12 coins, 13
     * notifications.
     */
    public void onRouterEvent(Nav4RouterEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getTarget()) {
            case 10:
                openTaskCenter(TRIGGER_PAGE);
                break;
            case 11:
                openMyMessage(0);
                break;
            case 12:
                openGoldCoins();
                break;
            case 13:
                openMyMessage(2);
                break;
            default:
                break;
        }
    }

    /**
     * Consumes one parked route flag (set by Router before it switched MainActivity to this tab)
     * and opens its screen.
     */
    public void routeFromNotifications() {
        GlobalMemoryCache cache = GlobalMemoryCache.getInstance();
        if (cache.contains("_key_to_task_center_23DE2")) {
            cache.remove("_key_to_task_center_23DE2");
            openTaskCenter(TRIGGER_PAGE);
        } else if (cache.contains("key_to_task_comment")) {
            cache.remove("key_to_task_comment");
            openMyMessage(0);
        } else if (cache.contains("key_to_task_usable_coin")) {
            cache.remove("key_to_task_usable_coin");
            openGoldCoins();
        } else if (cache.contains("key_to_task_notification")) {
            cache.remove("key_to_task_notification");
            openMyMessage(2);
        }
    }
}
