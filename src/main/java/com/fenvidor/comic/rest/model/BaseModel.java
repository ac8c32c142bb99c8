package com.fenvidor.comic.rest.model;

import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;

/**
 * Base of every REST response and item. The envelope's "code" and "message" are copied into
 * internalCode and internalMessage by the Retrofit Gson (see BaseRestClient.ItemTypeAdapterFactory).
 */
public class BaseModel {

    /**
     * Public so the response adapter can set it directly. Models read it through getInternalCode
     * or isSuccessful.
     */
    public int internalCode;

    public String internalMessage;

    public int getInternalCode() {
        return internalCode;
    }

    /**
     * True when the server answered with the success code.
     */
    public boolean isSuccessful() {
        // Only ERROR_NONE's code is success; every other value, including an unset one, counts as
        // failure.
        return internalCode == RetrofitErrorUtil.IERROR_TYPE.ERROR_NONE.code;
    }

    public String toJSON() {
        return GsonUtils.toJson(this);
    }
}
