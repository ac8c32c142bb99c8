package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;

/**
 * Result of accepting a task reward: the coins given, the action that earned them and a toast to show.
 */
public class AcceptTaskResponse extends BaseModel {

    /**
     * Filled by JSON key; bonus is 0 and the strings are null when the answer lacks them.
     */
    private int bonus;
    private String action;
    private String toast;

    public int getBonus() {
        return bonus;
    }

    public String getAction() {
        return action;
    }

    public String getToast() {
        return toast;
    }
}
