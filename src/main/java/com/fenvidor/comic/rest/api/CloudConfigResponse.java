package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import java.util.Map;

/**
 * The server's configuration values for this app (key to value).
 */
public class CloudConfigResponse extends BaseModel {

    /**
     * Null when the answer has no resources key.
     */
    private Map<String, String> resources;

    public Map<String, String> getResources() {
        return resources;
    }
}
