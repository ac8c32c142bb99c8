package com.fenvidor.library.tracker.entity;

import android.content.Context;

import com.fenvidor.library.tracker.EventType;

/**
 * The app was opened, either started or brought back to the foreground.
 */
public class OpenAppModel extends BaseModel {
    /**
     * The field name is the JSON key, and this text is the value the server receives.
     */
    public String OpenAppWay = "无"; // 打开方式

    public static OpenAppModel create() {
        // The cast holds only if create(EventType.OpenApp) builds an OpenAppModel.
        return (OpenAppModel) create(EventType.OpenApp);
    }

    public OpenAppModel(EventType event) {
        super(event);
    }

    public OpenAppModel wayForeground() {
        this.OpenAppWay = "切到前台";
        return this;
    }

    public void track(Context context) {
        track();
    }
}
