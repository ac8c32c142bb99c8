/*
 * Records one user action on the login or register screen as an integer code, together with the
 * current and previous pages. Each named method writes a fixed code from 1 to 18 into the same
 * field. The field stays 0 until a method is called, and in a chain only the last action is kept.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 登录注册动作
 */
public class LoginSignActionModel extends BaseModel {

    /**
     * 当前页面
     */
    private String CurPage = "无";

    /**
     * 触达页面
     */
    private String PrePage = "无";

    /**
     * 登录注册动作
     */
    private int LoginSignAct = 0;

    /**
     * The cast relies on the inherited factory building this class for EventType.LoginSignAction.
     */
    public static LoginSignActionModel create() {
        return (LoginSignActionModel) create(EventType.LoginSignAction);
    }

    public LoginSignActionModel(EventType eventType) {
        super(eventType);
    }

    public LoginSignActionModel curPage(String CurPage) {
        this.CurPage = CurPage;
        return this;
    }

    public LoginSignActionModel prePage(String PrePage) {
        this.PrePage = PrePage;
        return this;
    }

    /**
     * Writes the raw code with no range check, so values outside 1 to 18 go through unchanged. The
     * named methods below are the fixed mappings; for example, clickWechat() stores 6.
     */
    public LoginSignActionModel loginSignAct(int LoginSignAct) {
        this.LoginSignAct = LoginSignAct;
        return this;
    }

    /**
     * 一键登录
     */
    public LoginSignActionModel oneKeyLogin() {
        // The codes run consecutively from 1 here to 18 in touchNicknameInput. Changing a number
        // changes what earlier recorded events with that code are read as.
        this.LoginSignAct = 1;
        return this;
    }

    /**
     * 快速登录
     */
    public LoginSignActionModel fastLogin() {
        this.LoginSignAct = 2;
        return this;
    }

    /**
     * 其他登录方式
     */
    public LoginSignActionModel otherWay() {
        this.LoginSignAct = 3;
        return this;
    }

    /**
     * 点击手机号码输入框
     */
    public LoginSignActionModel touchePhoneInput() {
        this.LoginSignAct = 4;
        return this;
    }

    /**
     * 点击qq登录/注册
     */
    public LoginSignActionModel clickQQ() {
        this.LoginSignAct = 5;
        return this;
    }

    /**
     * 点击微信登录/注册
     */
    public LoginSignActionModel clickWechat() {
        this.LoginSignAct = 6;
        return this;
    }

    /**
     * 点击微博登录/注册
     */
    public LoginSignActionModel clickWeibo() {
        this.LoginSignAct = 7;
        return this;
    }

    /**
     * 点击验证码输入框
     */
    public LoginSignActionModel touchVerfyCodeInput() {
        this.LoginSignAct = 8;
        return this;
    }

    /**
     * 点击密码输入框
     */
    public LoginSignActionModel touchPasswordInput() {
        this.LoginSignAct = 9;
        return this;
    }

    /**
     * 点击密码设置输入框
     */
    public LoginSignActionModel touchPasswordSetInput() {
        this.LoginSignAct = 10;
        return this;
    }

    /**
     * 点击密码重置输入框
     */
    public LoginSignActionModel touchPasswordResetInput() {
        this.LoginSignAct = 11;
        return this;
    }

    /**
     * 点击密码closeeye
     */
    public LoginSignActionModel clickEyeOpen() {
        // Stores 12, and clickEyeClose stores 13. Each is tied to its method name, not to the eye
        // state in its doc comment.
        this.LoginSignAct = 12;
        return this;
    }

    /**
     * 点击密码openeye
     */
    public LoginSignActionModel clickEyeClose() {
        this.LoginSignAct = 13;
        return this;
    }

    /**
     * 点击忘记密码
     */
    public LoginSignActionModel clickForgetPwd() {
        this.LoginSignAct = 14;
        return this;
    }

    /**
     * 点击我已阅读并同意条款
     */
    public LoginSignActionModel clickCheckMark() {
        // Stores 15, the code for ticking the terms checkbox.
        this.LoginSignAct = 15;
        return this;
    }

    /**
     * 点击拉取验证码
     */
    public LoginSignActionModel clickPullVerfyCode() {
        this.LoginSignAct = 16;
        return this;
    }

    /**
     * 点击跳过按钮
     */
    public LoginSignActionModel clickSkip() {
        this.LoginSignAct = 17;
        return this;
    }

    /**
     * 点击昵称输入框
     */
    public LoginSignActionModel touchNicknameInput() {
        // Stores 18, the highest code any named method writes.
        this.LoginSignAct = 18;
        return this;
    }

}
