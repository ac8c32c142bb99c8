/*
 * Gson model of one dated group of prediction topics, tagged by a prediction type.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预测item
 */

public class PredictionItem {
    /**
     * 预告
     */
    public static final int TYPE_SPOILER = 1;
    /**
     * 预测
     */
    public static final int TYPE_PREDICTION = 2;
    /**
     * 对应的日期
     */
    private long date;
    /**
     * Filled from prediction_type; TYPE_SPOILER and TYPE_PREDICTION are the values named here, but
     * the setter and Gson accept any int.
     */
    @SerializedName("prediction_type")
    private int predictionType;
    /**
     * List from prediction_topics; stays null if the key is absent, since no default list is
     * created.
     */
    @SerializedName("prediction_topics")
    private List<PredictionTopic> predictionTopics;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPredictionType() {
        return predictionType;
    }

    public void setPredictionType(int predictionType) {
        this.predictionType = predictionType;
    }

    public List<PredictionTopic> getPredictionTopics() {
        return predictionTopics;
    }

    public void setPredictionTopics(List<PredictionTopic> predictionTopics) {
        this.predictionTopics = predictionTopics;
    }
}
