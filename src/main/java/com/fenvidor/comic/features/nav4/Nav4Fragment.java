/*
 * The "my" tab screen: it binds the header, balance, reminder and menu views and sends each tap to
 * a helper controller or another screen. Five controllers are created lazily through getters, each
 * holding this fragment and writing into its package-visible view fields. Data is reloaded when
 * the activity is created while visible, when the fragment is unhidden, when the account changes
 * and when task-refresh events arrive. EventBus registration in onCreateView must be paired with
 * unregistration in onDestroyView, which also releases the controllers that were created.
 */
package com.fenvidor.comic.features.nav4;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.EditUserActivity;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.controller.AppMarketController;
import com.fenvidor.comic.eventbus.FreeAuthEvent;
import com.fenvidor.comic.eventbus.Nav4RouterEvent;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.features.setting.SettingActivity;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchHybrid;
import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.share.ShareManager;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.ui.view.FormItemView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.util.log.Log;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Nav4Fragment extends BaseFragment implements KKAccountManager.KKAccountChangeListener {

    @BindView(R.id.iv_checkin)
	View ivCheckIn;
    @BindView(R.id.layout_header)
    RelativeLayout mRelativeLayoutHeader;
    @BindView(R.id.portrait)
	SimpleDraweeView mPortrait;
    @BindView(R.id.nickname)
	TextView mNickname;
    @BindView(R.id.tv_recharge_center)
	View mRechargeCenter;
    @BindView(R.id.tv_coin)
	TextView mTvCoin;
    @BindView(R.id.tv_diamond)
	TextView mTvDiamond;
    @BindView(R.id.layout_coin)
	View layoutCoin;
    @BindView(R.id.cover_layout)
	View mCoverLayout;
    @BindView(R.id.layout_diamond)
	View layoutDiamond;
    @BindView(R.id.tv_free_auth_prompt_nav4)
	TextView mTextViewPrompt;
    @BindView(R.id.rl_free_auth_prompt_nav4)
	RelativeLayout mRelativeLayoutPromptContainer;
    @BindView(R.id.layout_expired_coin_remind)
	RelativeLayout layoutExpiredCoinRemind;
    @BindView(R.id.tv_more)
	TextView tvMore;
    @BindView(R.id.iv_arrow)
	ImageView ivRemindArrow;
    @BindView(R.id.tv_remind)
	TextView tvRemind;
    @BindView(R.id.task_center)
	FormItemView mTaskCenter;
    @BindView(R.id.my_setting)
	FormItemView mMySetting;
    @BindView(R.id.my_message)
	FormItemView myMessage;
    @BindView(R.id.my_share)
	FormItemView mMyShare;
    @BindView(R.id.my_praise)
	FormItemView mMyPraise;
    @BindView(R.id.user_feedback)
	FormItemView mUserFeedback;
    @BindView(R.id.rv_task)
	RecyclerView rvTask;
    @BindView(R.id.divider)
	View divider;
    @BindView(R.id.un_check_in)
	ImageView mUnCheckIn;

	/**
	 * Each getter below creates its controller on first call; onDestroyView null-checks the fields
	 * so that controllers never created are not built just to be cleaned up.
	 */
	private Nav4Controller controller;
	private Nav4TaskController taskController;
	private Nav4SignInController signInController;
	private Nav4UnReadTipController unReadTipController;
	private Nav4RouterController routerController;

	/**
	 * The first call also registers the new controller with the recharge and comic pay managers
	 * through its constructor.
	 */
	public Nav4Controller getController() {
		if (controller == null) {
			controller = new Nav4Controller(this);
		}
		return controller;
	}

	public Nav4TaskController getTaskController() {
		if (taskController == null) {
			taskController = new Nav4TaskController(this);
		}
		return taskController;
	}

	public Nav4SignInController getSignInController() {
		if (signInController == null) {
			signInController = new Nav4SignInController(this);
		}
		return signInController;
	}

	public Nav4UnReadTipController getUnReadTipController() {
		if (unReadTipController == null) {
			unReadTipController = new Nav4UnReadTipController(this);
		}
		return unReadTipController;
	}

	public Nav4RouterController getRouterController() {
		if (routerController == null) {
			routerController = new Nav4RouterController(this);
		}
		return routerController;
	}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
		// Registered here and removed first in onDestroyView, so events are only handled while
		// views exist; because one subscriber is sticky, the last FreeAuthEvent is delivered right
		// away on registration.
		EventBus.getDefault().register(this);
		// This runs after the base onCreateView has returned the view, because it uses the bound
		// view fields.
		bindClickListeners();
        return view;
    }

    /**
     * Apart from the click wiring, gives rvTask a vertical linear layout manager and turns off
     * nested scrolling; every clickable view shares the single OnSingleClickListener below, which
     * dispatches on view id.
     */
    private void bindClickListeners() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        UIUtils.setNestedScrollingEnabled(rvTask, false);
        ivCheckIn.setOnClickListener(clickListener);
        mPortrait.setOnClickListener(clickListener);
        mRechargeCenter.setOnClickListener(clickListener);
        layoutCoin.setOnClickListener(clickListener);
        layoutDiamond.setOnClickListener(clickListener);
        mNickname.setOnClickListener(clickListener);
        mTaskCenter.setOnClickListener(clickListener);
        mMySetting.setOnClickListener(clickListener);
        mMyShare.setOnClickListener(clickListener);
        mMyPraise.setOnClickListener(clickListener);
        mUserFeedback.setOnClickListener(clickListener);
        layoutExpiredCoinRemind.setOnClickListener(clickListener);
        myMessage.setOnClickListener(clickListener);
    }

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		if (controller != null) {
			// Dismisses the popup and detaches the controller from the recharge and pay managers.
			controller.release();
		}
		if (taskController != null) {
			taskController.refreshTasks();
		}
		if (unReadTipController != null) {
			unReadTipController.unregisterListener();
		}
		if (Log.isDebugEnabled()) {
			Log.debug("Navigation", "NavFragment4#onDestroyView");
		}
		super.onDestroyView();
	}

	/**
	 * Returns the inherited userVisible flag; Nav4Controller.loadTopics reads it to decide whether
	 * to open the popup.
	 */
	public boolean isExpanded() {
		return userVisible;
	}

	@Override
	public int getLayoutId() {
		return R.layout.nav4_fragment;
	}

	/**
	 * One listener for all header and menu views; the switch on view id chooses the action.
	 */
	private OnSingleClickListener clickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.tv_recharge_center:
				getRouterController().openRecharge();
				break;
			case R.id.user_feedback:
				LaunchHybrid.of(HostConfigs.h5Url + "page/wx/feedback/index.html").launch(getActivity());
				break;
			case R.id.iv_checkin:
				// Signing in needs an account, so a logged-out tap starts the login flow with the
				// "MyHomePage" path.
				if (KKAccountManager.getInstance().isLoggedIn()) {
					getSignInController().startSignIn();
				} else {
					KKAccountManager.getInstance().startLoginWithPath(getActivity(), "MyHomePage");
				}
				break;
			case R.id.portrait:
			case R.id.nickname:
				if (KKAccountManager.getInstance().isLoggedIn()) {
					EditUserActivity.start(getActivity());
				} else {
					KKAccountManager.getInstance().startLoginWithPath(getActivity(), "MyHomePage");
				}
				break;
			case R.id.layout_coin:
                getRouterController().openGoldCoins();
				break;
			case R.id.layout_diamond:
                getRouterController().openDiamondDetail();
				break;

			case R.id.layout_expired_coin_remind:
				// Only loads topics while the popup is closed; the popup is opened later in the
				// loadTopics success callback.
				if (!getController().getPopupWindow().isShowing()) {
					getController().loadTopics();
				}
				break;
			case R.id.my_setting:
				if (getActivity() != null) {
					getActivity().startActivity(SettingActivity.createIntent(getActivity()));
				}
				break;
			case R.id.my_message:
				UnreadTipResponse response = UnReadManager.getInstance().getUnreadTip();
				// Picks the first non-zero count in this order: comments, likes, messages. For
				// example, counts 0, 3 and 5 give 1, and a null response or all zeros gives 0.
				int tipType = 0;
				if (response != null) {
					if (response.getCommentUnReadCount() > 0) {
						tipType = 0;
					} else if (response.getLikeUnReadCount() > 0) {
						tipType = 1;
					} else if (response.getMessageUnReadCount() > 0) {
						tipType = 2;
					}
				}
				getRouterController().openMyMessage(tipType);
				break;
			case R.id.my_praise:
				AppMarketController.create(getActivity()).openAppMarket();
				break;
			case R.id.my_share:
				ShareManager.getInstance().share(getActivity(), null,
						2, new PlatformActionListener() {
                            @Override
                            public void onCancel(Platform platform, int action) {
                                UIUtils.showToast(getActivity(), UIUtils.getString(R.string.share_cancel));
                            }

                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                UIUtils.showToast(getActivity(), UIUtils.getString(R.string.share_success));
                                // On a successful share, also reports task 109 as accepted through
                                // a new TaskController.
                                TaskController.create(getActivity()).acceptTask(109L);
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable t) {
                                UIUtils.showToast(getActivity(), UIUtils.getString(R.string.share_fail));
                            }
                        });
				break;
			case R.id.task_center:
				getRouterController().openTaskCenter(TrackRouterManger.getInstance().getCurrentPage());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only if the fragment is visible when its activity is created; later reloads come
		// from onHiddenChanged, account changes and events.
		if (getUserVisibleHint()) {
			refreshData();
			getController().loadFreeAuthPrompt();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming unhidden refreshes everything again, since account or balance may have changed
		// while hidden.
		if (!hidden) {
			refreshData();
		}
	}

	/**
	 * A logged-in user gets fresh account data, balance, expired coins, sign-in status, tasks and
	 * unread tips, while a logged-out user gets the reset header and a check-in view of 0.
	 * Notification routing runs in both cases.
	 */
	private void refreshData() {
		boolean isValidUser = KKAccountManager.getInstance().isLoggedIn();
		if (isValidUser) {
			KKAccountManager.getInstance().fetchAccount(false, null);
			getController().loadAccountBalance();
			getController().loadExpiredCoin();
			getSignInController().refreshSignInStatus();
			// reloadTasks comes before loadTasks, the same order used by the OnRefreshTaskEvent
			// handler.
			getTaskController().reloadTasks();
			getTaskController().loadTasks();
			getUnReadTipController().requestUnreadTips();
		} else {
			getController().resetUserInfo();
			getSignInController().updateCheckInView(0);
		}
		getRouterController().routeFromNotifications();
	}

	@Override
	protected void onVisibleToUser(boolean visibleToUser) {
		super.onVisibleToUser(visibleToUser);
		// Only becoming visible switches the tracker node; becoming hidden does nothing here.
		if (visibleToUser) {
			TrackRouterManger.getInstance().switchToNode(14);
		}
	}

	@Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
		// A null action is ignored. ADD and REMOVE run the full refresh, while UPDATE redraws only
		// the avatar and nickname. Both are skipped while hidden, because unhiding triggers
		// refreshData anyway.
		if (action != null) {
			switch (action) {
				case ADD:
				case REMOVE:
					if (!isHidden()) {
						refreshData();
					}
					break;
				case UPDATE:
					if (!isHidden()) {
						getController().refreshUserInfo();
					}
					break;
			}
		}
	}

	@SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Nav4RouterEvent event){
		getRouterController().onRouterEvent(event);
	}

	@SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnRefreshTaskEvent event){
		// Reloads the task list and the balance together.
		getTaskController().reloadTasks();
		getTaskController().loadTasks();
		getController().loadAccountBalance();
	}

	@SuppressWarnings({"unused", "deprecation"})
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(FreeAuthEvent event){
		if (event != null) {
			getController().loadFreeAuthPrompt();
		}
	}

}
