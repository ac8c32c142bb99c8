package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;

/**
 * Whether a phone number can log in (has a password) or can register.
 */
public class CanSigninResponse extends BaseModel {

    private boolean login;
    private boolean register;

    public boolean isLogin() {
        return login;
    }

    public boolean isRegister() {
        return register;
    }

    @Override
    public String toString() {
        // toString returns the JSON form from toJSON, so logs show both flags.
        return toJSON();
    }
}
