/*
 * Carries the common envelope of a tracking payload: creation time, a free-form properties object,
 * the user identity and the A/B test groups. Time, identity and groups are captured when the
 * object is constructed. Callers fill properties and event afterward through the setters.
 */
package com.fenvidor.comic.features.tracker.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

import java.util.List;

public class ContentTrack extends BaseModel {
    private long time;
    private Object properties;
    @SerializedName("distinct_id")
    private String distinctId;
    private List<String> abtestSign;
    @Expose(deserialize = false, serialize = false)
    private String event;

    public ContentTrack() {
        // The timestamp is fixed at construction unless setTime replaces it later.
        time = System.currentTimeMillis();
        distinctId = KKAccountManager.getInstance().getUserIdText();
        // An empty user id text, or one that parses to a negative number, is replaced by
        // Client.identity, so distinctId is never left empty by the account lookup alone.
        if (TextUtils.isEmpty(distinctId) || Utility.parseLong(distinctId) < 0) {
            distinctId = Client.identity;
        }
        abtestSign = KKTrackAgent.getInstance().getAbTestGroup();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Object getProperties() {
        return properties;
    }

    public void setProperties(Object properties) {
        this.properties = properties;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public List<String> getAbtestSign() {
        return abtestSign;
    }

    public void setAbtestSign(List<String> abtestSign) {
        this.abtestSign = abtestSign;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("time=").append(time);
        sb.append(", properties=").append(properties);
        sb.append(", distinctId=").append(distinctId);
        sb.append(", abtestSign=").append(abtestSign);
        sb.append('}');
        return sb.toString();
    }
}
