/*
 * Carries one recommendation block for a comic: its type, titles and recommended topics from the
 * server, plus the comic and topic identity copied over from a detail response through
 * setExtraData. The four identity fields have @Expose with both directions turned off, which Gson
 * honours only when it is built to respect @Expose. isCardType and isRelatedType classify the
 * block by recType, and hasTopics tells whether there is any list to show.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class ComicRecommendResponse extends BaseModel {

    @Expose(serialize = false, deserialize = false)
    private long comicId;

    @Expose(serialize = false, deserialize = false)
    private long topicId;

    @Expose(serialize = false, deserialize = false)
    private String comicName;

    @Expose(serialize = false, deserialize = false)
    private String topicName;

    @SerializedName(value = "rec_type")
    private String recType;
    @SerializedName(value = "target_title")
    private String targetTitle;
    @SerializedName(value = "sub_title")
    private String subtitle;
    @SerializedName(value = "rec_topics")
    private List<Topic> topics;

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    /**
     * A null detail response leaves all four identity fields untouched. Otherwise id, title, topic
     * id and topic title are copied over, and values set earlier are overwritten.
     */
    public void setExtraData(ComicDetailResponse comicDetailResponse) {
        if (comicDetailResponse != null) {
            setComicId(comicDetailResponse.getComicId());
            setComicName(comicDetailResponse.getComicTitle());
            setTopicId(comicDetailResponse.getTopicId());
            setTopicName(comicDetailResponse.getTopicTile());
        }
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isCardType() {
        // The string literal is the receiver, so a null recType gives false here and in
        // isRelatedType instead of throwing.
        return "card".equals(recType);
    }

    public boolean isRelatedType() {
        return "related".equals(recType);
    }

    public boolean hasTopics() {
        // The count comes from Utility.size, and only a positive count means there are topics to
        // show.
        return Utility.size(topics) > 0;
    }

    @Override
    public String toString() {
        // Logging or string concatenation prints the model's JSON form from BaseModel.toJSON.
        return this.toJSON();
    }

}
