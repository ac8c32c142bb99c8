/*
 * Exposure event for the related-recommendation module. create() asks for an
 * EventType.RelevantRecommendationModuleExposure instance, and triggerPage fills the only field,
 * which keeps the "无" placeholder until it is set.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class RelevantRecommendationModuleExposureModel extends BaseModel {
    private String TriggerPage = "无";

    public static RelevantRecommendationModuleExposureModel create() {
        return (RelevantRecommendationModuleExposureModel) create(EventType.RelevantRecommendationModuleExposure);
    }

    public RelevantRecommendationModuleExposureModel(EventType type) {
        super(type);
    }

    public RelevantRecommendationModuleExposureModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
