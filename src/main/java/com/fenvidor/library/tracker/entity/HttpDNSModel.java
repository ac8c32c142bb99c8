package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * httpDNS event, carrying the agent's A/B test group.
 */
public class HttpDNSModel extends BaseModel {

    public HttpDNSModel(EventType event, int abtestGroup) {
        // The group number is handed to the base model together with the event.
        super(event, abtestGroup);
    }
}
