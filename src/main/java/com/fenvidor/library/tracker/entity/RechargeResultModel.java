/*
 * Records a recharge result: trigger page, payment account, account balance field, and platform.
 * It extends SrcPageLevelBaseModel rather than BaseModel, and gets its instance from the tracking
 * agent through build().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

/**
 * 充值结果
 */
public class RechargeResultModel extends SrcPageLevelBaseModel {


    //触达页面
    public String TriggerPage = "无";

    //支付账户
    public int PaymentsAccount = 0;

    //KK账户
    public int KKAccount = 0;

    //充值平台
    public String ChargePlatform = "无";

    /**
     * The event type is passed through unchanged to the SrcPageLevelBaseModel constructor.
     */
    public RechargeResultModel(EventType eventType) {
        super(eventType);
    }

    public static RechargeResultModel build() {
        // Asks the KKTrackAgent singleton for the RechargeResult model and casts it, so a model of
        // another type throws ClassCastException.
        return (RechargeResultModel) KKTrackAgent.getInstance().getModel(EventType.RechargeResult);
    }

    public RechargeResultModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * PaymentsAccount and KKAccount are ints stored without checks, and each stays 0 until set.
     */
    public RechargeResultModel setPaymentsAccount(int paymentsAccount) {
        PaymentsAccount = paymentsAccount;
        return this;
    }

    public RechargeResultModel setKKAccount(int KKAccount) {
        this.KKAccount = KKAccount;
        return this;
    }

    public RechargeResultModel setChargePlatform(String chargePlatform) {
        ChargePlatform = chargePlatform;
        return this;
    }
}
