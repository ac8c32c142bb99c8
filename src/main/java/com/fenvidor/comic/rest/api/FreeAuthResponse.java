package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A free-reading grant (privilege): its type (0 = new user, else returning user) and how many days
 * it lasts.
 */
public class FreeAuthResponse extends BaseModel implements Serializable {

    private int type;
    private int days;
    @SerializedName("show_register_view")
    private boolean showRegisterView;

    public int getType() {
        return type;
    }

    public int getDays() {
        return days;
    }

    /**
     * True for a grant of one day or more; days of 0 or less give false.
     */
    public boolean isMoreThanOneDay() {
        return days >= 1;
    }

    /**
     * Gson leaves this false when show_register_view is missing from the reply.
     */
    public boolean needShowRegisterView() {
        return showRegisterView;
    }
}
