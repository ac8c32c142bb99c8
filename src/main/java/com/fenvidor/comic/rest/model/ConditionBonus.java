package com.fenvidor.comic.rest.model;

/**
 * A step of an accumulating task: reach threshold to get bonus.
 */
public class ConditionBonus extends BaseModel {

    /**
     * Steps are separate objects; nothing here orders them or checks that thresholds rise.
     */
    private int threshold;
    private int bonus;

    public int getThreshold() {
        return threshold;
    }

    public int getBonus() {
        return bonus;
    }
}
