/*
 * Maps two boolean notification switches from the server, keyed update_remind and reply_remind;
 * the keys are public constants, so the same strings serve as the Gson field names and stay
 * visible to other classes.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

public class SwitchResponse extends BaseModel{

    public final static String UPDATE_SWITCH_KEY = "update_remind";
    public final static String REPLY_SWITCH_KEY = "reply_remind";

    @SerializedName(UPDATE_SWITCH_KEY)
    private boolean updateRemind;
    @SerializedName(REPLY_SWITCH_KEY)
    private boolean replyRemind;

    public boolean isUpdateRemindOpen() {
        return updateRemind;
    }

    public void setUpdateRemind(boolean updateRemind) {
        this.updateRemind = updateRemind;
    }

    public boolean isReplyRemindOpen() {
        return replyRemind;
    }

    public void setReplyRemind(boolean replyRemind) {
        this.replyRemind = replyRemind;
    }


}
