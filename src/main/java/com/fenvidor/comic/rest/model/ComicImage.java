/*
 * Gson fills url, key, width, height and refer. Every field except refer has a setter, so code can
 * adjust a picture after parsing; missing sizes read as 0.
 */
package com.fenvidor.comic.rest.model;

/**
 * One picture of a chapter: URL, cache key, size and the referer to send.
 */
public class ComicImage extends BaseModel {

    private String url;
    private String key;
    private int width;
    private int height;
    /**
     * There is no setter, so refer keeps whatever was parsed.
     */
    private String refer;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRefer() {
        return refer;
    }
}
