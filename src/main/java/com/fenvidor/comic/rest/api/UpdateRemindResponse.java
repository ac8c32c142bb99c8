/*
 * Holds whether an update is available and the reminder text to show, which Gson reads from
 * has_update and remind_text; a missing has_update key leaves the flag false.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;

public class UpdateRemindResponse extends BaseModel {
    @SerializedName("has_update")
    private boolean hasUpdate;
    @SerializedName("remind_text")
    private String remindText;

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }
}
