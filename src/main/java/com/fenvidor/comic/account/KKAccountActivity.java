/*
 * Hosts the login and registration flow: one activity swaps six account fragments in a single
 * container and runs phone-password and third-party OAuth sign-ins for them. onCreate picks the
 * first page from the launch parameters and the stored last sign-in. Fragments then call the
 * public show and login methods to move between pages. Third-party authorization reports through
 * the UIUpdateListener field, which shows a progress dialog, polls for WeChat, and on success
 * exchanges the platform token through oauthLogin. Both login paths refresh the account with
 * fetchAccount and then either finish or, for a new OAuth account, show the nickname page; a
 * success toast is only queued and shown from onDestroy on the launching activity that start keeps
 * in a static field.
 */
package com.fenvidor.comic.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.fragment.AccountFragmentAction;
import com.fenvidor.comic.account.fragment.LoginFragment;
import com.fenvidor.comic.account.fragment.LoginPwdFragment;
import com.fenvidor.comic.account.fragment.NicknameFragment;
import com.fenvidor.comic.account.fragment.QuickLoginFragment;
import com.fenvidor.comic.account.fragment.RegisterPwdFragment;
import com.fenvidor.comic.account.fragment.SetPwdFragment;
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.account.manager.ThirdPlatOauthManager;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.compat.ReLoginCompat;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.nightmode.NightModeManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.OauthLoginResponse;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.ui.GestureBaseActivity;
import com.fenvidor.comic.ui.view.ActionBar;
import com.fenvidor.comic.ui.view.KKTopToast;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.RegisterModel;
import com.fenvidor.library.util.log.Log;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * description: 登录/注册流程容器类
 */
public class KKAccountActivity extends GestureBaseActivity {

    /**
     * Opens the account flow from any Context. The caller is kept in hostActivity, or null when it
     * is not an Activity, so onDestroy can show a queued toast there. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. Only an auto-login launch from an Activity uses
     * startActivityForResult, with the login type as request code, so that caller gets a result;
     * every other launch starts without one.
     */
    public static void start(Context context, LaunchLogin launchLogin) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        hostActivity = activity;
        Intent intent = new Intent(context, KKAccountActivity.class);
        if (activity == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The same extra key is read back with getParcelableExtra in onCreate, so the two must
        // change together.
        intent.putExtra("_intent_start_activity_param_", launchLogin);
        if (launchLogin.isAutoLogin() && activity != null) {
            activity.startActivityForResult(intent, launchLogin.getLoginType());
        } else {
            context.startActivity(intent);
        }
    }

    // host used to show the pending toast after this activity is destroyed
    private static Activity hostActivity;

    /**
     * 自定义Toolbar
     */
    private ActionBar actionBar;

    /**
     * Launch parameters from the intent; while null, every show method returns its current
     * fragment field without creating or displaying anything.
     */
    private LaunchLogin launchLogin;

    /**
     * Each page fragment is created on first show and reused afterwards; pages are hidden rather
     * than removed when another one is shown, so they keep their state.
     */
    private QuickLoginFragment quickLoginFragment;
    private LoginFragment loginFragment;
    private LoginPwdFragment loginPwdFragment;
    private SetPwdFragment setPwdFragment;
    private RegisterPwdFragment registerPwdFragment;
    private NicknameFragment nicknameFragment;

    /**
     * All fragments created so far, each added once in creation order; showFragment and
     * onBackPressed iterate it.
     */
    private CopyOnWriteArrayList<Fragment> fragments;

    /**
     * Set by setPendingToast and read only in onDestroy, so the message outlives this activity's
     * window.
     */
    private boolean hasPendingToast;
    private String toastMessage;
    /**
     * Counts WeChat polling ticks; reset to 0 whenever polling starts or stops.
     */
    private int retryCount;
    /**
     * Main-looper handler that drives pollRunnable, so its ticks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first showLoadingDialog call and reused for every later login attempt.
     */
    private ProgressDialog progressDialog;
    /**
     * Receives third-party authorization events. The int platform codes are 0 for Weibo, 1 for QQ
     * and 2 for WeChat, matching the loginWith methods. Every callback returns early once the
     * activity is invalid, since events can arrive after the user has left.
     */
    private ThirdPlatOauthManager.UIUpdateListener uiUpdateListener =
            new ThirdPlatOauthManager.UIUpdateListener() {
                @Override
                public void onAuthStart(int platform) {
                    if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                        return;
                    }
                    // Disables the visible login page's buttons while authorization runs;
                    // onAuthAborted and onAuthError re-enable them by passing true.
                    setLoadingState(false);
                    showLoadingDialog();
                    // Only WeChat starts the poll, and retryCount goes back to 0 so a second
                    // attempt gets the full ten ticks.
                    if (platform == 2) {
                        retryCount = 0;
                        handler.post(pollRunnable);
                    }
                }

                @Override
                public void onAuthSuccess(Platform platform) {
                    if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                        return;
                    }
                    // A null platform carries no credentials, so only the dialog is dismissed and
                    // no server login happens.
                    if (platform == null) {
                        dismissLoadingDialog();
                    } else {
                        // WeChat is matched here by SDK platform name, not by int code. The poll
                        // is cancelled so its timeout cannot dismiss the dialog while the server
                        // login below is in flight.
                        if ("Wechat".equals(platform.getName())) {//微信支持轮询
                            handler.removeCallbacks(pollRunnable);
                            retryCount = 0;
                        }
                        handleOauthPlatform(platform);
                    }
                }

                @Override
                public void onAuthAborted(int platformType, int status) {
                    if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                        return;
                    }
                    // A forced login has no other page to fall back to, so the activity closes;
                    // the rest of the method still runs and records the outcome.
                    if (launchLogin.isForced()) {
                        finish();
                    }
                    setLoadingState(true);
                    // WeChat reporting status 1001 is treated as the client not being installed,
                    // which gets its own toast and failure reason instead of being tracked as a
                    // cancellation.
                    if (platformType == 2 && status == 1001) {
                        UIUtils.showToast(KKAccountActivity.this, R.string.wx_not_installed);
                        trackLoginResult(getOtherLoginTag(),
                                "wechat", false, "未装微信客户端");
                    } else {
                        // Maps the platform code to its tracking label; an unknown code is tracked
                        // with an empty label.
                        String loginType = "";
                        switch (platformType) {
                            case 0:
                                loginType = "weibo";
                                break;
                            case 1:
                                loginType = "qq";
                                break;
                            case 2:
                                loginType = "wechat";
                                break;
                            default:
                                break;
                        }
                        trackLoginResult(getOtherLoginTag(),
                                loginType, false, "用户取消");
                        stopLoading(platformType);
                    }
                }

                @Override
                public void onAuthError(int platformType) {
                    if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                        return;
                    }
                    // Defaults to the generic failure text; each known platform code swaps in its
                    // own message and tracking label.
                    int errorMsgId = R.string.login_failure;
                    String loginType = "";
                    switch (platformType) {
                        case 0:
                            loginType = "weibo";
                            errorMsgId = R.string.sina_login_failure;
                            break;
                        case 1:
                            loginType = "qq";
                            errorMsgId = R.string.qq_login_failure;
                            break;
                        case 2:
                            loginType = "wechat";
                            errorMsgId = R.string.wechat_login_failure;
                            break;
                        default:
                            break;
                    }
                    trackLoginResult(getOtherLoginTag(), loginType,
                            false, "第三方SDK调取失败");
                    if (launchLogin.isForced()) {
                        finish();
                    }
                    setLoadingState(true);
                    stopLoading(platformType);
                    UIUtils.showToast(KKAccountActivity.this, errorMsgId);
                }

                // Shared by abort and error handling. It cancels the WeChat poll and resets its
                // counter before hiding the dialog, so a later tick cannot act on a finished
                // attempt.
                private void stopLoading(int platformType) {
                    if (platformType == 2) {
                        handler.removeCallbacks(pollRunnable);
                        retryCount = 0;
                    }
                    dismissLoadingDialog();
                }
            };

    /**
     * Timeout for WeChat authorization: the runnable re-posts itself every 1000 ms and, once
     * retryCount reaches 10, dismisses the loading dialog and stops. Starting from 0, the eleventh
     * run, about ten seconds after onAuthStart, is the one that gives up.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the activity is gone, so the handler drops its reference to
            // this runnable.
            if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                handler.removeCallbacks(this);
                return;
            }
            if (retryCount >= 10) {
                dismissLoadingDialog();
                return;
            }
            retryCount += 1;
            // Removing before posting keeps at most one pending tick, even if run is invoked while
            // another tick is already queued.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.translucentStatusBar(this);
        // Read before the branches below, which dereference it through isForced.
        launchLogin = getIntent().getParcelableExtra("_intent_start_activity_param_");
        setContentView(R.layout.activity_general);
        int statusBarHeight = SysUtils.getStatusBarHeight(this);
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), statusBarHeight, findViewById(R.id.account_root_layout));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        actionBar = (ActionBar) findViewById(R.id.toolbar_actionbar);
        fragments = new CopyOnWriteArrayList<>();
        // The listener is set before init and before any authorize call in the switch below, so
        // callbacks from an immediate authorization reach this activity.
        ThirdPlatOauthManager.getInstance().setUIUpdateListener(uiUpdateListener);
        ThirdPlatOauthManager.getInstance().init(this);
        // A forced login with a valid stored sign-in resumes the last method. State 1 opens the
        // password page with the stored phone. States 2 to 4 track the event and then start QQ,
        // WeChat or Weibo authorization directly. Any other state falls back to the login page.
        if (launchLogin.isForced()) {
            if (DeviceManager.getInstance().isSignInValid()) {
                switch (launchLogin.getLoginState()) {
                    case 1:
                        showLoginPwd(DeviceManager.getInstance().getPhone(), false);
                        break;
                    case 2:
                        KKAccountTracker.trackReservedEvent(launchLogin.getPassword(), UIUtils.getString(R.string.last_login_qq));
                        loginWithQq();
                        break;
                    case 3:
                        KKAccountTracker.trackReservedEvent(launchLogin.getPassword(), UIUtils.getString(R.string.last_login_wechat));
                        loginWithWechat();
                        break;
                    case 4:
                        KKAccountTracker.trackReservedEvent(launchLogin.getPassword(), UIUtils.getString(R.string.last_login_weibo));
                        loginWithWeibo();
                        break;
                    default:
                        showLogin(null);
                        break;
                }
            } else {
                showLogin(null);
            }
        } else {
            // A normal launch offers the quick-login page when a stored sign-in is valid, and the
            // standard login page otherwise.
            if (DeviceManager.getInstance().isSignInValid()) {
                showQuickLogin();
            } else {
                showLogin(null);
            }
        }
    }

    /**
     * Back is handled only through fragments: each visible fragment implementing OnBackListener is
     * asked, and the activity closes only when one returns true. With no such fragment, or when
     * all of them return false, the key press is swallowed.
     */
    @Override
    public void onBackPressed() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isHidden()
                        && fragment instanceof OnBackListener) {
                    if (((OnBackListener) fragment).onBack()) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    // status bar is handled in onCreate
    @Override
    protected void setupStatusBar() {
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids leaving the dialog attached to a destroyed
        // window.
        dismissLoadingDialog();
        // Account manager listeners get a FINISH action on every destroy, whether or not login
        // succeeded.
        KKAccountManager.getInstance().notifyAccountChanged(KKAccountManager.KKAccountAction.FINISH);
        // The listener is cleared so the OAuth manager stops calling into this destroyed activity.
        ThirdPlatOauthManager.getInstance().clearListener();
        ThirdPlatOauthManager.getInstance().warmUp(this);
        super.onDestroy();
        ReLoginCompat.reset();
        // The queued message goes to the launching activity as a top toast while it is still
        // alive, and otherwise to a plain long toast. hostActivity is then cleared so the static
        // field no longer holds it.
        if (hasPendingToast) {
            if (UIUtils.isActivityInvalid(hostActivity)) {
                UIUtils.showToast(toastMessage, Toast.LENGTH_LONG);
            } else {
                KKTopToast.show(hostActivity, toastMessage, true);
            }
        }
        hostActivity = null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setTitle(int titleId) {
        // actionBar is assigned in onCreate, so titles cannot be set before then.
        actionBar.setTitle(titleId);
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * Makes the quick-login page the only visible one and returns it so the caller can configure
     * it further.
     */
    public QuickLoginFragment showQuickLogin() {
        if (launchLogin == null) {
            return quickLoginFragment;
        }
        if (quickLoginFragment == null) {
            quickLoginFragment = new QuickLoginFragment();
            fragments.add(quickLoginFragment);
        }
        showFragment(quickLoginFragment);
        return quickLoginFragment;
    }

    public LoginFragment showLogin(String number) {
        if (launchLogin == null) {
            return loginFragment;
        }
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            fragments.add(loginFragment);
        }
        // Phone and clear-input flag are stored on every show, so a reused fragment does not keep
        // an earlier number; null means no prefilled number.
        loginFragment.savePhone(this, number);
        loginFragment.saveClearInput(this, false);
        showFragment(loginFragment);
        return loginFragment;
    }

    public LoginPwdFragment showLoginPwd(String number, boolean needReminder) {
        if (launchLogin == null) {
            return loginPwdFragment;
        }
        if (loginPwdFragment == null) {
            loginPwdFragment = new LoginPwdFragment();
            fragments.add(loginPwdFragment);
        }
        // needReminder is stored as the fragment's fast-login flag.
        loginPwdFragment.savePhone(this, number);
        loginPwdFragment.saveFastLogin(this, needReminder);
        showFragment(loginPwdFragment);
        return loginPwdFragment;
    }

    public SetPwdFragment showSetPwd(int action, String number) {
        if (launchLogin == null) {
            return setPwdFragment;
        }
        if (setPwdFragment == null) {
            setPwdFragment = new SetPwdFragment();
            fragments.add(setPwdFragment);
        }
        // Action, phone and a fast-login flag of false are stored each time before the page is
        // shown.
        setPwdFragment.setPhone(this, number);
        setPwdFragment.setActionStatus(this, action);
        setPwdFragment.setFastLogin(this, false);
        showFragment(setPwdFragment);
        return setPwdFragment;
    }

    public RegisterPwdFragment showRegisterPwd(String number) {
        if (launchLogin == null) {
            return registerPwdFragment;
        }
        if (registerPwdFragment == null) {
            registerPwdFragment = new RegisterPwdFragment();
            fragments.add(registerPwdFragment);
        }
        registerPwdFragment.saveSignupPhone(this, number);
        showFragment(registerPwdFragment);
        return registerPwdFragment;
    }

    public NicknameFragment showNickname() {
        if (launchLogin == null) {
            return nicknameFragment;
        }
        if (nicknameFragment == null) {
            nicknameFragment = new NicknameFragment();
            fragments.add(nicknameFragment);
        }
        showFragment(nicknameFragment);
        return nicknameFragment;
    }

    /**
     * Queues a message that onDestroy shows after this activity closes; a later call replaces the
     * text.
     */
    public void setPendingToast(String msg) {
        hasPendingToast = true;
        toastMessage = msg;
    }

    /**
     * Makes f the single visible page. It is added to the container on first use and every other
     * visible fragment in the list is hidden. The commit allows state loss, so it does not throw
     * when reached from a network callback after the activity state was saved.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            ft.add(R.id.fragment_container, f);
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && !fragment.equals(f) && fragment.isVisible()) {
                ft.hide(fragment);
            }
        }
        ft.show(f).commitAllowingStateLoss();
    }

    /**
     * Turns an authorized platform into a server login. The SSO key comes from the platform name;
     * a name that yields an empty key only restores the buttons and hides the dialog.
     */
    private void handleOauthPlatform(Platform platform) {
        if (platform == null) {
            setLoadingState(true);
            return;
        }
        PlatformDb db = platform.getDb();
        String oauthProvider = ThirdPlatOauthManager.getSsoKey(platform.getName());
        if (TextUtils.isEmpty(oauthProvider)) {
            setLoadingState(true);
            dismissLoadingDialog();
        } else {
            // User id and token come from the SDK's local platform store, and the app id is looked
            // up by the same platform name.
            String oauthUid = db.getUserId();
            String oauthToken = db.getToken();
            String appId = ThirdPlatOauthManager.getInstance().getAppId(platform.getName());
            loginWithOauth(oauthProvider, oauthUid, oauthToken, appId);
        }
    }

    /**
     * Step label used in tracking for every third-party login result.
     */
    private String getOtherLoginTag() {
        return "LoginOther";
    }

    /**
     * Sends the third-party credentials to the server and reacts through SimpleCallback hooks.
     * Each failure hook records a tracked failure, and success refreshes the account before
     * deciding whether to finish.
     */
    private void loginWithOauth(final String oauthProvider, String oauthUid, String oauthToken, String appId) {
        // Provider, uid and app id are logged only when logging is enabled; the token is not part
        // of the message.
        if (Log.isEnabled()) {
            Log.d(getClass().getSimpleName(), "oauthProvider: ", oauthProvider,
                    ", oauthUid: ", oauthUid,
                    ", appId: ", appId);
        }
        APIRestClient.getInstance().oauthLogin(oauthProvider, oauthToken, oauthUid, appId,
                new SimpleCallback<OauthLoginResponse>(this) {

                    @Override
                    protected void onFinish() {
                        trackLoginResult(getOtherLoginTag(), oauthProvider, false, "无返回数据");
                    }

                    @Override
                    protected void onNullResponse() {
                        trackLoginResult(getOtherLoginTag(), oauthProvider, false, "无返回数据");
                    }

                    // Hides the dialog whenever loading ends. Buttons are re-enabled only when no
                    // response came, since a response leads on to further UI.
                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        dismissLoadingDialog();
                        if (!responded) {
                            setLoadingState(true);
                        }
                    }

                    @Override
                    protected void onRawResponse(Response<OauthLoginResponse> response, OauthLoginResponse result) {
                        // The failure reason records HTTP status and message, for example "code:
                        // 500, msg: Internal Server Error".
                        trackLoginResult(getOtherLoginTag(), oauthProvider, false, new StringBuilder().append("code: ").append(response.code()).append(", msg: ").append(response.message()).toString());
                    }

                    @Override
                    protected void onSuccess(final OauthLoginResponse result) {
                        // The server flags new accounts; those are tracked as registrations and
                        // all others as logins.
                        if (result.isRegister()) {
                            trackRegister(getOtherLoginTag(), oauthProvider, true);
                        } else {
                            trackLoginResult(getOtherLoginTag(), oauthProvider, true, "");
                        }
                        // The session is only used after the account is fetched again. A false or
                        // null result shows the generic failure toast and keeps the activity open.
                        KKAccountManager.getInstance().fetchAccount(true, new OnResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean res) {
                                if (Utility.isTrue(res)) {
                                    // Remembers the user and provider so a later launch can offer
                                    // quick login or resume this platform.
                                    DeviceManager.getInstance().setLastSignIn2(KKAccountManager.getInstance().getUser(), oauthProvider);
                                    // A new account goes to the nickname page unless the launch's
                                    // retry count is 1. The page that was visible is passed on as
                                    // prePage, checking quick login first, then login, then
                                    // password login.
                                    if (result.isRegister() && launchLogin != null && launchLogin.getRetryCount() != 1) {
                                        if (UIUtils.isActivityInvalid(KKAccountActivity.this)) {
                                            return;
                                        }
                                        String prePage = null;
                                        if (quickLoginFragment != null && !quickLoginFragment.isHidden()) {
                                            prePage = quickLoginFragment.getPageName();
                                        } else if (loginFragment != null && !loginFragment.isHidden()) {
                                            prePage = loginFragment.getPageName();
                                        } else if (loginPwdFragment != null && !loginPwdFragment.isHidden()) {
                                            prePage = loginPwdFragment.getPageName();
                                        }
                                        // showNickname returns null while launchLogin is null,
                                        // hence the check.
                                        NicknameFragment nicknameFragment = showNickname();
                                        if (nicknameFragment != null) {
                                            nicknameFragment.setPrePage(KKAccountActivity.this, prePage);
                                        }
                                    } else {
                                        // 登录成功提示
                                        setPendingToast(UIUtils.getString(R.string.login_success));
                                        finish();
                                    }
                                } else {
                                    UIUtils.showToast(KKAccountActivity.this, R.string.login_failure);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Tracks a registration result through both the account tracker and RegisterModel; the failure
     * text is always empty here.
     */
    private void trackRegister(String step, String loginType, boolean success) {
        KKAccountTracker.trackLoginPlaceholder(this, loginType, launchLogin.getPassword(), step, success, "");
        if (launchLogin != null) {
            RegisterModel.build()
                    .setSignSuccess(success)
                    .setSignFailError("")
                    .setSignupType(loginType)
                    .setTriggerPage(launchLogin.getPassword())
                    .track();
        }
    }

    private void trackLoginResult(String step, String loginType, boolean success, String failReason) {
        KKAccountTracker.trackLoginResult(this, loginType, launchLogin.getPassword(), step, success, failReason);
    }

    /**
     * Shows the dialog first, then requests code 2, WeChat; the outcome arrives through
     * uiUpdateListener.
     */
    public void loginWithWechat() {
        showLoadingDialog();
        ThirdPlatOauthManager.getInstance().authorize(this, 2);
    }

    public void loginWithWeibo() {
        showLoadingDialog();
        ThirdPlatOauthManager.getInstance().authorize(this, 0);
    }

    public void loginWithQq() {
        showLoadingDialog();
        ThirdPlatOauthManager.getInstance().authorize(this, 1);
    }

    /**
     * Phone-password login. An invalid number or password ends here without a request. On success
     * the account is refreshed, the number is stored on the user, and the activity finishes. It
     * goes straight to the main screen's first tab when the set-password page is visible, and
     * otherwise queues a success toast.
     */
    public void loginByPhone(final AccountFragmentAction fragment, final String number, final String pwd) {
        if (AccountUtils.isValidPhoneNumber(this, number, true)) {
            if (AccountUtils.isValidPassword(this, pwd, true)) {
                // The action button stays disabled until the request ends, so repeated taps cannot send a
                // second login request.
                fragment.dispatchVisibleHint(false);
                showLoadingDialog();
                APIRestClient.getInstance().phoneLogin(number, pwd, new SimpleCallback<EmptyDataResponse>(this) {

                    // Page label for tracking, computed on first use and cached. A password-login
                    // fragment reports the page it was opened from rather than its own name. An
                    // empty result is computed again on the next call.
                    private String resolvePage() {
                        if (TextUtils.isEmpty(cachedPage)) {
                            if (fragment instanceof LoginPwdFragment) {
                                cachedPage = ((LoginPwdFragment) fragment).getPrePage();
                            } else {
                                cachedPage = fragment.getPageName();
                            }
                        }
                        return cachedPage;
                    }

                    private String cachedPage;

                    // Re-enables the requesting fragment and hides the dialog once loading ends,
                    // pairing with the disable before the request.
                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        dismissLoadingDialog();
                        fragment.dispatchVisibleHint(true);
                    }

                    @Override
                    protected void onFinish() {
                        trackLoginResult(resolvePage(), "phone", false, "");
                    }

                    @Override
                    protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse errorData) {
                        // The server's internal message becomes the failure reason; it is null
                        // when no error body is available.
                        String reasonMessage = errorData != null ? errorData.internalMessage : null;
                        trackLoginResult(resolvePage(), "phone", false, reasonMessage);
                    }

                    @Override
                    protected void onSuccess(EmptyDataResponse data) {
                        trackLoginResult(resolvePage(), "phone", true, "");
                        KKAccountManager.getInstance().fetchAccount(true, new OnResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean res) {
                                // A failed account fetch shows no toast here and leaves the
                                // activity on its current page.
                                if (Utility.isTrue(res)) {
                                    SignUser user = KKAccountManager.getInstance().getUser();
                                    // user may be null after a successful fetch; setLastSignIn2 is
                                    // still called with it.
                                    if (user != null) {
                                        user.setPhone(number);
                                    }
                                    DeviceManager.getInstance().setLastSignIn2(user, "phone");
                                    // A visible set-password page means this login followed
                                    // onPasswordSet. finish runs before the main screen is
                                    // launched at tab 0 and sub-tab 0.
                                    if (setPwdFragment != null && !setPwdFragment.isHidden()) {
                                        finish();
                                        LaunchMain.obtain().setTabIndex(0).setSubTabIndex(0).launch(KKAccountActivity.this);
                                    } else {
                                        setPendingToast(UIUtils.getString(R.string.login_success));
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * A password set or reset by SMS code logs the user in with it at once; the set-password page
     * is still visible then, so the login ends on the main screen.
     */
    public void onPasswordSet(AccountFragmentAction fragment, String number, String pwd) {
        loginByPhone(fragment, number, pwd);
    }

    public void setupAgreementText(TextView attachedView) {
        // The false flag is passed through unchanged to AccountUtils.
        AccountUtils.setUserAgreementText(attachedView, false);
    }

    /**
     * 切换当前登录界面的按钮状态
     */
    public void setLoadingState(boolean state) {
        // Only the quick-login or login page reacts, and the call does nothing when both are
        // hidden. Quick login takes precedence if both are visible.
        if (quickLoginFragment != null && !quickLoginFragment.isHidden()) {
            quickLoginFragment.dispatchVisibleHint(state);
        } else if (loginFragment != null && !loginFragment.isHidden()) {
            loginFragment.dispatchVisibleHint(state);
        }
    }

    private void showLoadingDialog() {
        // Does nothing once the activity is invalid, since a dialog cannot be shown then. Repeated
        // calls do not stack dialogs because a dialog that is already showing is left alone.
        if (UIUtils.isActivityInvalid(this)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.login_toast_logining));
        }
        if (!progressDialog.isShowing()) {
            // Night-mode styling is applied on each show, so a mode change between attempts is
            // picked up.
            NightModeManager.getInstance().apply(progressDialog);
            progressDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing once the activity is invalid. With no dialog, or one that is not showing,
        // the call also has no effect.
        if (UIUtils.isActivityInvalid(this)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1203 ends the whole flow; any other result is forwarded only when the
        // nickname page is visible.
        if (requestCode == 1203) {
            finish();
        } else if (nicknameFragment != null && !nicknameFragment.isHidden()) {
            nicknameFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach only the visible nickname page.
        if (nicknameFragment != null && !nicknameFragment.isHidden()) {
            nicknameFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public LaunchLogin getLaunchLogin() {
        return launchLogin;
    }

    /**
     * Loose key-value store shared by the account fragments for the lifetime of this activity; it
     * is created on the first put.
     */
    private ArrayMap<String, Object> extras;

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new ArrayMap<>();
        }
        extras.put(key, value);
    }

    /**
     * Returns null when nothing is stored under the key or the value is not a String.
     */
    public String getExtraString(String key) {
        if (extras != null) {
            Object value = extras.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    /**
     * Missing or non-Boolean values read as false.
     */
    public boolean getExtraBoolean(String key) {
        if (extras != null) {
            Object value = extras.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return false;
    }

    /**
     * Missing or non-Integer values read as 0, so a stored 0 and a missing key look the same.
     */
    public int getExtraInt(String key) {
        if (extras != null) {
            Object value = extras.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }
}
