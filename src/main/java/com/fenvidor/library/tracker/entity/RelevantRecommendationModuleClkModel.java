/*
 * Builds the click event for the related-recommendation module. create() asks BaseModel's create
 * for an EventType.RelevantRecommendationModuleClk instance and casts it. The chained setters then
 * fill the trigger page, topic position and topic ID.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class RelevantRecommendationModuleClkModel extends BaseModel {
    private String TriggerPage = "无";
    private int TopicLocation = 0;
    /**
     * Boxed Long, so topicID(null) stores null in place of the 0L default.
     */
    private Long TopicID = 0L;

    public static RelevantRecommendationModuleClkModel create() {
        return (RelevantRecommendationModuleClkModel) create(EventType.RelevantRecommendationModuleClk);
    }

    public RelevantRecommendationModuleClkModel(EventType type) {
        super(type);
    }

    public RelevantRecommendationModuleClkModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public RelevantRecommendationModuleClkModel topicLocation(int topicLocation) {
        this.TopicLocation = topicLocation;
        return this;
    }

    public RelevantRecommendationModuleClkModel topicID(Long topicID) {
        this.TopicID = topicID;
        return this;
    }
}
