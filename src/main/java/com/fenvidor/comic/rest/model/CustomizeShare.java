package com.fenvidor.comic.rest.model;

/**
 * Share texts set by the server for one share channel.
 */
public class CustomizeShare extends BaseModel {

    /**
     * Public fields filled by Gson; any of them is null when the server omits it.
     */
    public String title;

    public String description;

    public String url;

    public String picture;
}
