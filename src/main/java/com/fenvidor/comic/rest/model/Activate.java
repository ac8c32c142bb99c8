/*
 * A write-only payload: callers set each field through its setter and Gson writes it out under its
 * snake_case name, since there are no getters. A field that is never set keeps null or 0.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device activation facts sent once per app version.
 */
public class Activate extends BaseModel {

    @SerializedName("device_id")
    private String deviceId;
    private String model;
    private String muid;
    /**
     * raw_muid is a separate field from muid; this class fills neither from the other.
     */
    @SerializedName("raw_muid")
    private String rawMuid;
    /**
     * An int whose meaning comes from whoever calls setOpType; nothing here checks its range.
     */
    @SerializedName("op_type")
    private int opType;
    @SerializedName("system_version")
    private String systemVersion;
    @SerializedName("user_id")
    private String userId;
    /**
     * An int, unlike systemVersion, which is text.
     */
    private int version;
    @SerializedName("sm_id")
    private String smId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setRawMuid(String rawMuid) {
        this.rawMuid = rawMuid;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }
}
