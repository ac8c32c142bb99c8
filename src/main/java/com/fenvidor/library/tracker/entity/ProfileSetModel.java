/*
 * Carries the user profile properties: gender, birthday, nickname, registration method and three
 * first-event timestamps. Chained setters fill it after create(). Unlike the other models, its
 * track() hands off to the agent's dedicated profile call.
 */
package com.fenvidor.library.tracker.entity;

import android.text.TextUtils;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class ProfileSetModel extends BaseModel {

    /**
     * 性别
     */
    public int Gender = 0;

    /**
     * 生日
     */
    public String Birthday = "无";

    /**
     * 昵称
     */
    public String NickName = "无";

    /**
     * 注册方式
     */
    public String RegType = "无";

    /**
     * 首次充值时间
     */
    public String FirseChargeTime = "1970-01-01 00:00:00";

    /**
     * 首次消费时间
     */
    public String FirseConsumTime = "1970-01-01 00:00:00";

    /**
     * 首次注册时间
     */
    public String FirseRegisterTime = "1970-01-01 00:00:00";

    /**
     * The event type is fixed to ProfileSet, and the cast fails if the inherited factory returns
     * another model type.
     */
    public static ProfileSetModel create() {
        return (ProfileSetModel) create(EventType.ProfileSet);
    }

    public ProfileSetModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Any int is accepted, and 0 stays the value if this is never called.
     */
    public ProfileSetModel gender(int Gender) {
        this.Gender = Gender;
        return this;
    }

    public ProfileSetModel birthday(String Birthday) {
        this.Birthday = Birthday;
        return this;
    }

    public ProfileSetModel nickname(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public ProfileSetModel regType(String RegType) {
        this.RegType = RegType;
        return this;
    }

    public ProfileSetModel firstChargeTime(String FirseChargeTime) {
        // Null or empty input resets the field to its default timestamp string instead of keeping
        // the old value, so a later empty call clears an earlier real time. Non-empty text is
        // stored unchecked, with no format validation.
        if (TextUtils.isEmpty(FirseChargeTime)) {
            this.FirseChargeTime = "1970-01-01 00:00:00";
        } else {
            this.FirseChargeTime = FirseChargeTime;
        }
        return this;
    }

    public ProfileSetModel firstConsumTime(String FirseConsumTime) {
        if (TextUtils.isEmpty(FirseConsumTime)) {
            this.FirseConsumTime = "1970-01-01 00:00:00";
        } else {
            this.FirseConsumTime = FirseConsumTime;
        }
        return this;
    }

    /**
     * Same reset-on-empty rule as the other two first-time setters.
     */
    public ProfileSetModel firstRegisterTime(String FirseRegisterTime) {
        if (TextUtils.isEmpty(FirseRegisterTime)) {
            this.FirseRegisterTime = "1970-01-01 00:00:00";
        } else {
            this.FirseRegisterTime = FirseRegisterTime;
        }
        return this;
    }

    /**
     * Replaces the inherited track with KKTrackAgent.trackProfileSet(). None of this instance's
     * fields are passed as arguments to that call.
     */
    @Override
    public void track() {
        KKTrackAgent.getInstance().trackProfileSet();
    }

}
