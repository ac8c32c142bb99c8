/*
 * Fills the account part of the fragment's header: the diamond and coin balance, the reminder row
 * for coins about to expire, the popup of recommended topics, and the avatar and nickname. Its
 * data comes from the pay and API rest clients and from the account manager, and each callback
 * writes straight into Nav4Fragment's bound views. The fragment must still be valid for those
 * writes to happen. The constructor registers with the recharge and comic pay singletons, so a
 * successful recharge or a chapter payment triggers a reload. release must be called to undo that
 * registration.
 */
package com.fenvidor.comic.features.nav4;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.AccountBalanceResponse;
import com.fenvidor.comic.rest.api.ExpiredCoinResponse;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.api.TopicListResponse;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.ui.view.ExpiredCoinPopupWindow;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class Nav4Controller implements ComicPayManager.OnComicPayListener, RechargeManager.RechargePayChangeListener {

	private Nav4Fragment fragment;

	/**
	 * Cached from the last expired-coin load; loadTopics reads its expired tips as the popup title
	 * and uses an empty title while it is still null.
	 */
	private ExpiredCoinResponse expiredCoinResponse;

	/**
	 * Created on first use by getPopupWindow and reused afterwards; release dismisses it if it is
	 * showing.
	 */
	private ExpiredCoinPopupWindow popupWindow;

	/**
	 * Rotates the remind arrow from 0 to 90 degrees over 400 ms; built on the first show and
	 * restarted on each later show.
	 */
	private ObjectAnimator expandAnimator;

	/**
	 * Mirror of expandAnimator, rotating the arrow from 90 back to 0 degrees on dismiss.
	 */
	private ObjectAnimator collapseAnimator;

	/**
	 * Set to true when the popup's show animation fires and to false on hide or dismiss.
	 */
	private boolean expanded = false;

	/**
	 * Registers with both singleton managers, which keeps this controller reachable until release
	 * removes it; Nav4Fragment calls release from onDestroyView.
	 */
	public Nav4Controller(Nav4Fragment fragment) {
		this.fragment = fragment;
		RechargeManager.getInstance().addListener(this);
		ComicPayManager.getInstance().addListener(this);
	}

	/**
	 * Prevents a second balance request while one is in flight; onLoadingChanged clears it once
	 * the request settles.
	 */
	private boolean loadingBalance = false;

	// Swallows all request errors for the balance call
	private RetrofitErrorUtil.Interceptor interceptor = new RetrofitErrorUtil.Interceptor() {
		@Override
		public boolean intercept(int code, String message) {
			return true;
		}
	};

	/**
	 * Requests the balance and shows amount as diamonds and activityAmount as coins; a call made
	 * while a request is pending does nothing.
	 */
	public void loadAccountBalance() {
		if (!loadingBalance) {
            loadingBalance = true;
            PayRestClient.getInstance().loadUserBalance(new InterceptorCallback<AccountBalanceResponse>(fragment.getActivity(), interceptor) {
				@Override
                protected void onLoadingChanged(boolean responded) {
					// Cleared whatever the responded argument is, so the next call can request
					// again even after a failure.
					loadingBalance = false;
				}

                @Override
                protected void onSuccess(AccountBalanceResponse response) {
                    // The callback can arrive after the fragment is gone, so view writes are
                    // skipped then.
                    if (!UIUtils.isFragmentInvalid(fragment)) {
                        fragment.mTvDiamond.setText(String.valueOf(response.getAmount()));
                        fragment.mTvCoin.setText(String.valueOf(response.getActivityAmount()));
                    }
                }
            });
        }
    }

	/**
	 * Same in-flight guard as loadingBalance, for the recommended-topics request.
	 */
	private boolean loadingTopics = false;

	public void loadExpiredCoin() {
		PayRestClient.getInstance().loadExpiredCoin(new SimpleCallback<ExpiredCoinResponse>(fragment.getActivity()) {

			@Override
			protected void onSuccess(ExpiredCoinResponse response) {
				if (!UIUtils.isFragmentInvalid(fragment)) {
					// Stored before the amount check, so loadTopics still has tips to show when
					// the amount is zero.
					expiredCoinResponse = response;
					int amount = response.getAmount();
					// For example, amount 30 shows the reminder row with the hint formatted with
					// 30, while 0 hides the row.
					if (amount > 0) {
						UIUtils.setVisibility(fragment.layoutExpiredCoinRemind, View.VISIBLE);
						fragment.tvRemind.setText(UIUtils.formatString(R.string.expired_coin_hint, amount));
					}else {
						UIUtils.setVisibility(fragment.layoutExpiredCoinRemind, View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Fetches the topics recommended for expiring coins, fills the popup with them and opens it
	 * under the reminder row; the fragment's reminder-row click calls it only while the popup is
	 * hidden.
	 */
	public void loadTopics() {
		if (!loadingTopics) {
			loadingTopics = true;
			APIRestClient.getInstance().loadExpiredCoinRecommendTopics(new SimpleCallback<TopicListResponse>(
					fragment.getActivity()) {

				@Override
				protected void onLoadingChanged(boolean responded) {
					loadingTopics = false;
				}

				@Override
				protected void onSuccess(TopicListResponse response) {
					if (!UIUtils.isFragmentInvalid(fragment)) {
						getPopupWindow().setTitle(expiredCoinResponse == null? "" : expiredCoinResponse.getExpiredTips());
						// A null response gives the popup a null topic list rather than skipping
						// the update.
						getPopupWindow().setTopics(response == null ? null : response.getTopicList());
						// The response may arrive after the user has left the tab, so the popup is
						// shown only while the fragment reports itself visible.
						if (fragment.isExpanded()) {
							getPopupWindow().showAsDropDown(fragment.layoutExpiredCoinRemind);
						}
					}
				}
			});
		}
	}

	/**
	 * Builds the popup once and attaches two listeners that keep the fragment's label, cover
	 * layout and arrow in step with the popup's animations.
	 */
	public ExpiredCoinPopupWindow getPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new ExpiredCoinPopupWindow(fragment.getActivity());
			popupWindow.setShowListener(new ExpiredCoinPopupWindow.AnimatorListener() {
				@Override
				public void onShow(Animator animator) {
					expanded = true;
					UIUtils.setText(fragment.tvMore, UIUtils.getString(R.string.collapse_more));
					ExpiredCoinPopupWindow.fadeIn(fragment.mCoverLayout);
					if (expandAnimator == null) {
						expandAnimator = ObjectAnimator.ofFloat(fragment.ivRemindArrow, "rotation", 0, 90).setDuration(400);
					}
					expandAnimator.start();
				}

				@Override
				public void onHide(Animator animator) {
					expanded = false;
				}
			});
			// The dismiss listener's onShow callback puts the collapsed state back: the label
			// reads view more, the cover fades out and the arrow rotates back.
			popupWindow.setDismissListener(new ExpiredCoinPopupWindow.AnimatorListener() {
				@Override
				public void onShow(Animator animator) {
					expanded = false;
					UIUtils.setText(fragment.tvMore, UIUtils.getString(R.string.view_more));
					ExpiredCoinPopupWindow.fadeOut(fragment.mCoverLayout);
					if (collapseAnimator == null) {
						collapseAnimator = ObjectAnimator.ofFloat(fragment.ivRemindArrow, "rotation", 90, 0).setDuration(400);
					}
					collapseAnimator.start();
				}

				@Override
				public void onHide(Animator animator) {
					expanded = false;
				}
			});
		}
		return popupWindow;
	}

	/**
	 * Closes a showing popup and hides the cover, because the popup's own dismiss listener may not
	 * run in time, then unregisters from both managers.
	 */
	public void release() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismissWindow();
			UIUtils.setVisibility(fragment.mCoverLayout, View.GONE);
		}
		RechargeManager.getInstance().removeListener(this);
		ComicPayManager.getInstance().removeListener(this);
	}

	@Override
	public void onRechargeResult(String param, RechargeManager.RechargeResult result) {
	}

    @Override
	public void onRechargeChanged(RechargeManager.RechargeResult param, long rechargeMoney, long diamond, long coinCount) {
		// Only a successful recharge reloads the balance, and only for a logged-in user while the
		// fragment is valid.
		if (RechargeManager.RechargeResult.SUCCESS.equals(param) && !UIUtils.isFragmentInvalid(fragment)) {
			if (KKAccountManager.getInstance().isLoggedIn()) {
				loadAccountBalance();
			}
		}
	}

	@Override
	public void onComicsPaid(List<Long> chapterIds) {
		if (!UIUtils.isFragmentInvalid(fragment)) {
			if (KKAccountManager.getInstance().isLoggedIn()) {
				loadExpiredCoin();
			}
		}
	}

	/**
	 * Fills the avatar and nickname from the current user when that user is valid and puts the
	 * logged-out header back otherwise.
	 */
	public void refreshUserInfo() {
		if (!UIUtils.isFragmentInvalid(fragment)) {

			SignUser user = KKAccountManager.getInstance().getUser();

			if (SignUser.isValid(user)) {
				if (Utility.isNotNull(fragment.mPortrait)) {
					String avatar = user.getAvatar();
					// An empty avatar URL uses the default portrait drawable instead of starting
					// an image load.
					if (TextUtils.isEmpty(avatar)) {
						fragment.mPortrait.setImageResource(R.drawable.ic_defalult_portrait);
					} else {
						TreatedImageLoader.loadImage(fragment.getActivity(), fragment.mPortrait, avatar);
					}
				}

				if (Utility.isNotNull(fragment.mNickname)) {
					fragment.mNickname.setText(user.getNickname());
				}
			} else {
				resetUserInfo();
			}
		}
	}

	/**
	 * Puts the header in its logged-out state: placeholder texts, the reminder, task list and
	 * divider hidden, the message tip count at zero, and both task views bound to null.
	 */
	protected void resetUserInfo() {
		UIUtils.setImageResource(fragment.mPortrait, R.drawable.ic_defalult_portrait);
		UIUtils.setText(fragment.mNickname, UIUtils.getString(R.string.login_title));
		UIUtils.setText(fragment.mTvCoin, UIUtils.getString(R.string.coin_empty));
		UIUtils.setText(fragment.mTvDiamond, UIUtils.getString(R.string.diamond_empty));
		UIUtils.setVisibility(fragment.layoutExpiredCoinRemind, View.GONE);
		UIUtils.setVisibility(fragment.rvTask, View.GONE);
		UIUtils.setVisibility(fragment.divider, View.GONE);
		if (fragment.myMessage != null) {
			fragment.myMessage.setTipCount(0);
		}
		fragment.getTaskController().bindTaskView(fragment.mMyShare, null);
		fragment.getTaskController().bindTaskView(fragment.mMyPraise, null);
	}

	// 我的--> 免费观看提示 不使用用户 登录信息，整个客户端都可使用
	public void loadFreeAuthPrompt() {
		// Reads the cached free-auth state; the prompt appears only when more than one day is
		// left.
		FreeAuthResponse response = FreeAuthUtils.getFreeAuth();
		if (response != null && response.isMoreThanOneDay()) {
			fragment.mTextViewPrompt.setText(UIUtils.formatString(R.string.free_auth_prompt_days, response.getDays()));
			String mText = fragment.mTextViewPrompt.getText().toString();
			// The day count lies between these two marker characters. If the formatted text holds
			// 5 right after the first marker, start + 1 points at that digit and end at the second
			// marker, so only the digit is highlighted and set to size 18.
			int start = mText.indexOf("剩");// |数字|天
			int end = mText.indexOf("天");
			UIUtils.highlightRange(fragment.mTextViewPrompt, start + 1, end);
			UIUtils.setTextSizeRange(fragment.mTextViewPrompt, start + 1, end, 18);
			fragment.mRelativeLayoutPromptContainer.setVisibility(View.VISIBLE);
		} else {
			fragment.mRelativeLayoutPromptContainer.setVisibility(View.GONE);
		}
	}

}
