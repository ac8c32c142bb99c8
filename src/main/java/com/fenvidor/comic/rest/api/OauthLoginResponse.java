package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;

/**
 * Result of a third-party login; register is true when the account was created by it.
 */
public class OauthLoginResponse extends BaseModel {

    /**
     * Gson leaves this false when the field is missing, as for any absent boolean.
     */
    private boolean register;

    public boolean isRegister() {
        return register;
    }
}
