package com.fenvidor.comic.features.tracker.bean;

/**
 * A reading duration kept in the KKTrack table until it is reported: c1 holds the uid (-1 while
 * logged out), c2 the upload id, c3 the topic id, c4 the comic id, c5 the start time and c6 the
 * duration in seconds.
 */
public class KKComicReadDuration extends KKTrack {
    private String uid;
    private long uploadId;
    private long topicId;
    private long comicId;
    private long startTime;
    private long duration;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The uid passes through as stored, null included.
     */
    @Override
    public String getC1() {
        return uid;
    }

    @Override
    public void setC1(String c1) {
        uid = c1;
    }

    /**
     * Stored as decimal text: topic id 1024 is written as "1024" and read back by toLong
     * unchanged.
     */
    @Override
    public String getC2() {
        return String.valueOf(uploadId);
    }

    /**
     * A null, empty or non-numeric column reads back as 0 instead of failing the whole row.
     */
    @Override
    public void setC2(String c2) {
        uploadId = toLong(c2);
    }

    @Override
    public String getC3() {
        return String.valueOf(topicId);
    }

    @Override
    public void setC3(String c3) {
        topicId = toLong(c3);
    }

    @Override
    public String getC4() {
        return String.valueOf(comicId);
    }

    @Override
    public void setC4(String c4) {
        comicId = toLong(c4);
    }

    @Override
    public String getC5() {
        return String.valueOf(startTime);
    }

    @Override
    public void setC5(String c5) {
        startTime = toLong(c5);
    }

    @Override
    public String getC6() {
        return String.valueOf(duration);
    }

    @Override
    public void setC6(String c6) {
        // Duration counts seconds; a damaged column gives 0.
        duration = toLong(c6);
    }
}
