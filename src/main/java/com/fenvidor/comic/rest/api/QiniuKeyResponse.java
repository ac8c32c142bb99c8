package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Upload token for the image storage and the base URL of uploaded images.
 */
public class QiniuKeyResponse extends BaseModel {

    /**
     * Null when the reply has no token field.
     */
    private String token;
    /**
     * Base that uploaded image keys are joined to for their URLs.
     */
    @SerializedName("image_base")
    private String imageBase;

    public String getToken() {
        return token;
    }

    public String getImageBase() {
        return imageBase;
    }
}
