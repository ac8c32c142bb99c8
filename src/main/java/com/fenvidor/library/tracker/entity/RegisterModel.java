/*
 * Records a sign-up attempt: the method, the trigger page, success or failure, and the failure
 * reason. The fields are private and are filled through chained setters on the instance that
 * build() takes from the tracking agent.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

/**
 * 注册
 */
public class RegisterModel extends BaseModel {

    /**
     * 注册方式
     */
    private String SignupType = "无";

    /**
     * 触发页面
     */
    private String TriggerPage = "无";

    /**
     * 注册是否成功
     */
    private boolean IsSignSuccess = false;

    /**
     * 注册失败的原因
     */
    private String SignFailError = "无";

    public RegisterModel(EventType eventType) {
        super(eventType);
    }

    public static RegisterModel build() {
        // The model comes from KKTrackAgent for EventType.Register. If it is not a RegisterModel,
        // the cast throws ClassCastException.
        return (RegisterModel) KKTrackAgent.getInstance().getModel(EventType.Register);
    }

    public RegisterModel setSignupType(String signupType) {
        SignupType = signupType;
        return this;
    }

    public RegisterModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public RegisterModel setSignSuccess(boolean signSuccess) {
        IsSignSuccess = signSuccess;
        return this;
    }

    /**
     * The reason is stored whatever IsSignSuccess holds, so the two fields are not kept consistent
     * by this class.
     */
    public RegisterModel setSignFailError(String signFailError) {
        SignFailError = signFailError;
        return this;
    }
}
