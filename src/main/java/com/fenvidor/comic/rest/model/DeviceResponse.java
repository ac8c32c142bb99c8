package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The last login made on this device.
 */
public class DeviceResponse extends BaseModel {

    /**
     * Null when the reply has no last_sign_in field.
     */
    @SerializedName("last_sign_in")
    private LastSignIn lastSignIn;

    public LastSignIn getLastSignIn() {
        return lastSignIn;
    }
}
