package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The list of outside apps that may be opened by URL scheme.
 */
public class DSSchemeUrlConfig extends BaseModel {

    /**
     * Null when the reply has no scheme_urls field.
     */
    @SerializedName("scheme_urls")
    private List<DSSchemeUrl> schemeUrls;

    public List<DSSchemeUrl> getSchemeUrls() {
        return schemeUrls;
    }
}
