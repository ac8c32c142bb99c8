package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.util.GsonUtil;

/**
 * One event as the analytics server receives it: who, when, which event, and the event's own
 * properties.
 */
public class EventModel {
    /**
     * Gson writes each field under its own name, so renaming a field changes the JSON key.
     */
    public String distinct_id;
    public String original_id;
    public long time;
    public String type;
    public EventType event;
    public String project;
    public BaseModel properties;

    public static EventModel newInstance() {
        return new EventModel();
    }

    public String toJSON() {
        // Serialised with every field, including nulls left out by Gson's default.
        return GsonUtil.toNormalJson(this);
    }
}
