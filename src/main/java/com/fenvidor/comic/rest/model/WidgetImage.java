/*
 * Describes one widget image as decoded by Gson: a normal key and URL, a selected-state key and
 * URL, dimensions, a report order and an optional action. convert2ComicImage turns it into a
 * ComicImage by picking one key and URL pair and copying the size. The nested ActionType supplies
 * the action through IAction, preferring the hybrid URL and falling back to the web URL.
 */
package com.fenvidor.comic.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WidgetImage {

    @SerializedName("report_order")
    private int reportOrder;

    public int getReportOrder() {
        return reportOrder;
    }

    public void setReportOrder(int reportOrder) {
        this.reportOrder = reportOrder;
    }

    private int width;
    private int height;
    private String url;
    private String key;
    @SerializedName("selected_url")
    private String selectedUrl;
    @SerializedName("selected_key")
    private String selectedKey;
    private boolean selected;
    @SerializedName("action_type")
    private ActionType actionType;

    public WidgetImage() {
        super();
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

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Builds a new ComicImage on each call; only the argument chooses between the selected pair
     * and the normal pair, the selected field is not read, and width and height are copied either
     * way. With true the result takes selectedKey and selectedUrl, even if those are null.
     */
    public ComicImage convert2ComicImage(boolean isSelectedCondition) {
        ComicImage picture = new ComicImage();
        if (isSelectedCondition){
            picture.setKey(selectedKey);
            picture.setUrl(selectedUrl);
        } else {
            picture.setKey(key);
            picture.setUrl(url);
        }
        picture.setHeight(height);
        picture.setWidth(width);
        return picture;
    }

    /**
     * Inner class holding the action fields from JSON; only type, targetId and the URLs come from
     * data, while getId and getItemType always return 0 and getActionUrl and getTitle always
     * return null.
     */
    public class ActionType implements IAction{
        private int type;
        @SerializedName("target_id")
        private long targetId;
        @SerializedName("target_web_url")
        private String targetWebUrl;
        @SerializedName("target_hybrid_url")
        private String targetHybridUrl;

        public ActionType(){

        }

        @Override
        public long getId() {
            return 0L;
        }

        @Override
        public int getActionType() {
            return type;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String getActionUrl() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public long getTargetId() {
            return targetId;
        }

        @Override
        public String getHybridUrl() {
            // A null or empty hybrid URL falls through to targetWebUrl, which is returned as it
            // is, even when it is also null or empty.
            if (!TextUtils.isEmpty(targetHybridUrl)) {
                return targetHybridUrl;
            }
            return targetWebUrl;
        }
    }

}
