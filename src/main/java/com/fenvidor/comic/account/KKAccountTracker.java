/*
 * Builds and sends login and sign-in analytics events for the account screens. Each tracking
 * method fetches a model from the KKTrackAgent singleton by event type. It then sets the current
 * page, the previous page (referer) and one action through chained calls, and ends the chain with
 * track(). track() must come last so the event carries every property set before it. Login
 * outcomes go through the Login model, while taps, focus changes and toggles on the login,
 * password and verification screens go through the LoginSignAction model.
 */
package com.fenvidor.comic.account;

import android.content.Context;

import com.fenvidor.comic.rest.model.LastSignIn;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.LoginModel;
import com.fenvidor.library.tracker.entity.LoginSignActionModel;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public final class KKAccountTracker {
    public static void trackReservedEvent(String curPage, String prePage) {
    }

    public static void trackReservedStep(String eventCode, String curPage, String prePage) {
    }
    /**
     * Casts the agent's model for EventType.Login; if the agent held another type under that key,
     * the cast would throw ClassCastException.
     */
    public static LoginModel getLoginModel(){
        return (LoginModel) KKTrackAgent.getInstance().getModel(EventType.Login);
    }

    /**
     * Same lookup for the sign-action model; every action method below starts its chain here.
     */
    public static LoginSignActionModel getLoginSignActionModel(){
        return (LoginSignActionModel) KKTrackAgent.getInstance().getModel(EventType.LoginSignAction);
    }

    /**
     * 占位标示
     */
    public static void trackLoginPlaceholder(Context context, String referer, String loginFrom, String triggerPage, boolean hasAd, String adType) {

    }

    /**
     *  登录结果统计
     */
    public static void trackLoginResult(Context context, String type, String triggerPage, String referer,
                                        boolean isSuccess, String failError) {
        // The raw login type is turned into a display label before it is recorded, so a type of
        // "qq" is stored as "QQ" and an unknown type such as "email" as the default label.
        getLoginModel().loginType(getLoginTypeName(type)).triggerPage(triggerPage).isLogSuccess(isSuccess).logFailError(failError).track();
    }

    /**
     * Maps the four known login keys to their display labels, and any other key to the default
     * label assigned first. The key must not be null, because switching on a null String throws
     * NullPointerException. Matching is exact and case-sensitive, so "WeChat" falls to the
     * default.
     */
    public static String getLoginTypeName(String loginType){
        String type = "无";
        switch (loginType){
            case "phone":
                type = "手机号";
                break;
            case "wechat":
                type = "微信";
                break;
            case "qq":
                type = "QQ";
                break;
            case "weibo":
                type = "微博";
                break;
        }
        return type;
    }

    /**
     * Records a tap on the quick-login button, with the action chosen by how the user last signed
     * in; lastSignIn must be non-null.
     */
    public static void trackQuickLogin(String triggerPage, LastSignIn lastSignIn, String referer){
        LoginSignActionModel loginSignActionModel = getLoginSignActionModel();
        loginSignActionModel.curPage("LoginQuick").prePage(referer);
        // A phone-based last sign-in is recorded as a fast login, and any other as a one-key
        // login.
        if (lastSignIn.isPhone()){
            loginSignActionModel.fastLogin();
        }else{
            loginSignActionModel.oneKeyLogin();
        }
        // track() runs once after the branch, so exactly one of the two actions is sent.
        loginSignActionModel.track();
    }

    public static void trackLoginOtherWay(String triggerPage, String referer){
        // Records choosing another login way from the quick-login page.
        getLoginSignActionModel().curPage("LoginQuick").prePage(referer).otherWay().track();
    }

    public static void trackSignPwdSetCheckMark(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).clickCheckMark().track();
    }

    public static void trackLoginInsertPwdTouch(String triggerPage, String referer){
        getLoginSignActionModel().curPage("LoginInsertPwd").prePage(referer).touchPasswordInput().track();
    }

    /**
     * open true records the eye-open click and false the eye-close click, on the fixed
     * LoginInsertPwd page.
     */
    public static void trackLoginInsertPwdEyeToggle(String triggerPage, String referer, boolean open){
        LoginSignActionModel loginSignActionModel = getLoginSignActionModel();
        loginSignActionModel.curPage("LoginInsertPwd").prePage(referer);
        if (open){
            loginSignActionModel.clickEyeOpen();
        }else{
            loginSignActionModel.clickEyeClose();
        }
        loginSignActionModel.track();
    }

    public static void trackLoginInsertPwdForgetPwd(String triggerPage, String referer){
        getLoginSignActionModel().curPage("LoginInsertPwd").prePage(referer).clickForgetPwd().track();
    }

    public static void trackLoginInsertPwdCheckMark(String triggerPage, String referer){
        getLoginSignActionModel().curPage("LoginInsertPwd").prePage(referer).clickCheckMark().track();
    }

    /**
     * Unlike the fixed-page methods, this one and the later pageName variants let the caller name
     * the current page, so one method serves several screens.
     */
    public static void trackPhoneInputTouch(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).touchePhoneInput().track();
    }

    /**
     * 点击QQ登录
     */
    public static void trackLoginOtherQq(String triggerPage, String referer){
        // The three LoginOther methods differ only in the click action, one for each third-party
        // login.
        getLoginSignActionModel().curPage("LoginOther").prePage(referer).clickQQ().track();
    }
    /**
     * 点击微信登录
     */
    public static void trackLoginOtherWechat(String triggerPage, String referer){
        getLoginSignActionModel().curPage("LoginOther").prePage(referer).clickWechat().track();
    }
    /**
     * 点击微博登录
     */
    public static void trackLoginOtherWeibo(String triggerPage, String referer){
        getLoginSignActionModel().curPage("LoginOther").prePage(referer).clickWeibo().track();
    }
    /**
     * 点击验证码输入框
     */
    public static void trackVerifyCodeInputTouch(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).touchVerfyCodeInput().track();
    }
    /**
     * 修改密码可见
     */
    public static void trackEyeToggle(String triggerPage, String pageName, String referer, boolean open){
        // Same open/close branch as the LoginInsertPwd toggle, but on the caller's page.
        LoginSignActionModel loginSignActionModel = getLoginSignActionModel();
        loginSignActionModel.curPage(pageName).prePage(referer);
        if (open){
            loginSignActionModel.clickEyeOpen();
        }else{
            loginSignActionModel.clickEyeClose();
        }
        loginSignActionModel.track();
    }

    public static void trackCheckMark(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).clickCheckMark().track();
    }

    /**
     * 拉取验证码
     */
    public static void trackPullVerifyCode(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).clickPullVerfyCode().track();
    }

    /**
     * 点击密码设置输入框
     */
    public static void trackSignPwdSetPasswordTouch(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).touchPasswordSetInput().track();
    }

    /**
     * 点击密码重置输入框
     */
    public static void trackForgetPwdResetTouch(String triggerPage, String referer){
        getLoginSignActionModel().curPage("ForgetPwd").prePage(referer).touchPasswordResetInput().track();
    }



    /**
     * 点击跳过
     */
    public static void trackSkip(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).clickSkip().track();
    }
    /**
     * 昵称输入框
     */
    public static void trackNicknameInputTouch(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).touchNicknameInput().track();
    }

    /**
     * Records the same event as trackCheckMark: the caller's page plus a check-mark click.
     */
    public static void trackCheckMarkClick(String triggerPage, String pageName, String referer){
        getLoginSignActionModel().curPage(pageName).prePage(referer).clickCheckMark().track();
    }

    public static void trackSignPwdSetPullVerifyCode(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).clickPullVerfyCode().track();
    }
    /**
     * Same eye toggle, fixed to the SignPwdSet page.
     */
    public static void trackSignPwdSetEyeToggle(String triggerPage, String referer, boolean open){
        LoginSignActionModel loginSignActionModel = getLoginSignActionModel();
        loginSignActionModel.curPage("SignPwdSet").prePage(referer);
        if (open){
            loginSignActionModel.clickEyeOpen();
        }else{
            loginSignActionModel.clickEyeClose();
        }
        loginSignActionModel.track();
    }
    /**
     * Sends the same event as trackSignPwdSetCheckMark.
     */
    public static void trackSignPwdSetCheckMarkAlt(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).clickCheckMark().track();
    }

    public static void trackSignPwdSetVerifyCodeTouch(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).touchVerfyCodeInput().track();
    }

    /**
     * Sends the same event as trackSignPwdSetPasswordTouch, a touch on the password-setting input.
     */
    public static void trackSignPwdSetPasswordFocus(String triggerPage, String referer){
        getLoginSignActionModel().curPage("SignPwdSet").prePage(referer).touchPasswordSetInput().track();
    }

}
