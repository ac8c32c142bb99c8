/*
 * Gson reads the predictions list, a since value and the server's system_time into plain fields.
 * There is no logic here, a missing list reads as null and missing numbers read as 0.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.PredictionItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of upcoming-chapter predictions.
 */
public class PredictionResponse extends BaseModel {

    private List<PredictionItem> predictions;
    private long since;
    @SerializedName("system_time")
    private long systemTime;

    public List<PredictionItem> getPredictions() {
        return predictions;
    }

    public long getSince() {
        return since;
    }

    public long getSystemTime() {
        return systemTime;
    }
}
