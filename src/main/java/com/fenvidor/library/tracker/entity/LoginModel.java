/*
 * Records a login attempt: the method used, the trigger page, success or failure, and the failure
 * reason. The fields are private, so only the chained setters after create() can write them.
 */
package com.fenvidor.library.tracker.entity;

import android.text.TextUtils;

import com.fenvidor.library.tracker.EventType;

/**
 * 登录
 */
public class LoginModel extends BaseModel {

    /**
     * 登录方式
     */
    private String LoginType = "无";

    /**
     * 触发页面
     */
    private String TriggerPage = "无";

    /**
     * 登录是否成功
     */
    private boolean IsLogSuccess = false;

    public static final String LOGIN_SUCCESS = "登录成功";
    public static final String LOGIN_FAIL = "登录失败";

    /**
     * 登录失败的原因
     */
    private String LogFailError = "无";

    public static LoginModel create() {
        return (LoginModel) create(EventType.Login);
    }

    public LoginModel(EventType eventType) {
        super(eventType);
    }

    public LoginModel loginType(String loginType) {
        this.LoginType = loginType;
        return this;
    }

    public LoginModel triggerPage(String triggerPage) {
        // Null or empty input is ignored and the previous value, "无" by default, is kept. The
        // other setters here store whatever they are given, including null.
        if (!TextUtils.isEmpty(triggerPage)) {
            this.TriggerPage = triggerPage;
        }
        return this;
    }

    public LoginModel isLogSuccess(boolean isLogSuccess) {
        this.IsLogSuccess = isLogSuccess;
        return this;
    }

    /**
     * The reason is stored without regard to IsLogSuccess, so a failure reason can sit beside a
     * successful result.
     */
    public LoginModel logFailError(String logFailError) {
        this.LogFailError = logFailError;
        return this;
    }
}
