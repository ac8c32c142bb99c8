/*
 * Holds the data for a topic's detail page as Gson parses it: the topic, its comic list, per-comic
 * read records, recommended topics and an embedded book-list recommendation. It also keeps a
 * lazily built cache of the ids of read comics. hasRead fills that cache from readRecords on first
 * use, and setComicRead updates both the cache and readRecords so that later queries agree. The
 * other helpers answer questions about the topic and lists without failing on a null topic or a
 * missing recommendation.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ReadRecord;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailResponse extends BaseModel {
    @SerializedName("topic_basic_info")
    private Topic topic;
    @SerializedName("comic_list")
    private List<Comic> comics;
    @SerializedName("read_record_list")
    private List<ReadRecord> readRecords;
    @SerializedName("recommend_list")
    private List<Topic> recommends;
    @SerializedName("topic_card_recommend")
    private TopicDetailBookListRecommendResponse bookListRecommends;

    /**
     * Sort-order flag, changed through setAsc; nothing else in this class reads it.
     */
    private boolean isAsc;
    /**
     * Cache of the ids of comics marked read, built from readRecords by hasRead; it stays null
     * until the first hasRead call.
     */
    private ArrayList<Long> array;

    public TopicDetailBookListRecommendResponse getBookListRecommends() {
        return bookListRecommends;
    }

    public void setBookListRecommends(TopicDetailBookListRecommendResponse bookListRecommends) {
        this.bookListRecommends = bookListRecommends;
    }

    @Override
    public String toString() {
        return toJSON();
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean isOwn() {
        return topic != null && topic.isOwn();
    }

    public boolean isFavourite() {
        return topic != null && topic.isFavourite();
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

    public List<Topic> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<Topic> recommends) {
        this.recommends = recommends;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setAsc(boolean asc) {
        isAsc = asc;
    }

    public boolean hasRead(long id) {
        // The cache is rebuilt whenever it is null or empty, so a topic with no read comics
        // rescans readRecords on every call. Once an id is cached, later changes to readRecords
        // show up only through setComicRead.
        if (array == null || array.size() == 0) {
            if (array == null) {
                array = new ArrayList<>();
            }
            ReadRecord readRecord;
            for (int i = 0, size = Utility.size(readRecords); i < size; i++) {
                readRecord = Utility.getOrNull(readRecords, i);
                // Entries that are null or not marked read are left out of the cache.
                if (readRecord != null && readRecord.isHasRead()) {
                    array.add(readRecord.getId());
                }
            }
        }
        // For example, records for id 5 (read) and id 7 (unread) give a cache of [5], so
        // hasRead(5) is true and hasRead(7) is false. The long is autoboxed to Long, which
        // compares by value.
        return array.contains(id);
    }

    public void setComicRead(long id) {
        // The cache is updated only if it already exists. When it is still null, the next hasRead
        // builds it from readRecords, which is updated below, so both paths agree.
        if (array != null && !array.contains(id)) {
            array.add(id);
        }
        ReadRecord readRecord = new ReadRecord();
        readRecord.setHasRead(true);
        readRecord.setId(id);
        // A record with the same id is flagged read in place; otherwise a new record is appended.
        // A null list is replaced by a new list holding only this record.
        if (readRecords != null) {
            boolean has = false;
            for (ReadRecord r : readRecords) {
                if (r != null && r.getId() == readRecord.getId()) {
                    r.setHasRead(true);
                    has = true;
                    break;
                }
            }
            if (!has) {
                readRecords.add(readRecord);
            }
        } else {
            readRecords = new ArrayList<>();
            readRecords.add(readRecord);
        }
    }

    /**
     * Returns true as soon as one non-null comic is not free; a list with no such comic gives
     * false.
     */
    public boolean hasPaidComic() {
        Comic comic;
        for (int i = 0, size = Utility.size(comics); i < size; i++) {
            comic = Utility.getOrNull(comics, i);
            if (comic != null && !comic.isFree()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBookListRecommends() {
        // True only when the embedded recommendation exists and Utility.isEmpty reports its topic
        // list as not empty.
        return this != null && getBookListRecommends() != null &&
                !Utility.isEmpty(getBookListRecommends().getTopicBasicInfo());
    }

    public boolean hasRecommends() {
        return this != null && !Utility.isEmpty(getRecommends());
    }

    public String getTopicTitle() {
        // Gives "" when there is no topic, while TopicDownloadResponse.getTopicTitle gives null in
        // that case.
        return topic == null ? "" : topic.getTitle();
    }
}
