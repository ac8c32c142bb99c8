/*
 * Holds a recommended list of topics with a title and subtitle, which Gson reads from
 * target_title, sub_title and topic_basic_info; TopicDetailResponse embeds it under
 * topic_card_recommend.
 */
package com.fenvidor.comic.rest.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;

import java.util.List;

public class TopicDetailBookListRecommendResponse extends BaseModel {
    @SerializedName("target_title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("topic_basic_info")
    private List<Topic> topicBasicInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<Topic> getTopicBasicInfo() {
        return topicBasicInfo;
    }

    public void setTopicBasicInfo(List<Topic> topicBasicInfo) {
        this.topicBasicInfo = topicBasicInfo;
    }

    /**
     * A null or empty subtitle is replaced with "" in the field itself before returning, so later
     * getSubTitle calls also see a non-null value.
     */
    public String getSubTitleSafely() {
        subTitle = TextUtils.isEmpty(subTitle) ? "" : subTitle;
        return subTitle;
    }
}
