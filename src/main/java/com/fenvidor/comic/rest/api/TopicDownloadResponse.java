/*
 * Holds the data for downloading a topic, parsed by Gson: the topic, its comic list and its read
 * records, under the same JSON keys that TopicDetailResponse uses. toString turns it back into
 * JSON through the inherited toJSON.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ReadRecord;
import com.fenvidor.comic.rest.model.Topic;

import java.util.List;

public class TopicDownloadResponse extends BaseModel {
    @SerializedName("topic_basic_info")
    private Topic topic;
    @SerializedName("comic_list")
    private List<Comic> comics;
    @SerializedName("read_record_list")
    private List<ReadRecord> readRecords;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public List<Comic> getComics() {
        return comics;
    }

    public void setComics(List<Comic> comics) {
        this.comics = comics;
    }

    public List<ReadRecord> getReadRecords() {
        return readRecords;
    }

    public void setReadRecords(List<ReadRecord> readRecords) {
        this.readRecords = readRecords;
    }

    public long getTopicId() {
        // With no topic the id falls back to 0 and the title to null, so callers must read 0 as
        // "no topic" and check the title for null.
        return topic != null ? topic.getId() : 0;
    }

    public String getTopicTitle() {
        return topic != null ? topic.getTitle() : null;
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
