/*
 * Holds the registration bonus amount read from the register_bonus key.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;

public class NoviceCoinResponse extends BaseModel {
    @SerializedName(value = "register_bonus")
    private int registerBonus;

    public int getRegisterBonus() {
        return registerBonus;
    }

    public void setRegisterBonus(int registerBonus) {
        this.registerBonus = registerBonus;
    }
}
