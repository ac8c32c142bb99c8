/*
 * Records the result of a comic download: the comic ID and name, the page, a failure reason, and
 * the succeeded and total download counts, all set through chainable setters that return this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 动漫下载成功
 * EventType.ComicDownloadSuccess
 */
public class ComicDownloadSuccessModel extends BaseModel {
    public long ComicID = 0L;
    /**
     * Failreason keeps the "无" placeholder unless failreason(...) is called.
     */
    public String ComicName = "无", TriggerPage = "无", Failreason = "无";
    /**
     * Both counts are stored as given, and no relation between them is checked; for example,
     * successDownloadCnt(3) and totalDownload(5) simply record 3 and 5.
     */
    public int SuccessDownloadCnt = 0, TotalDownload = 0;

    public ComicDownloadSuccessModel(EventType event) {
        super(event);
    }

    public ComicDownloadSuccessModel comicId(long ComicID) {
        this.ComicID = ComicID;
        return this;
    }

    public ComicDownloadSuccessModel comicName(String ComicName) {
        this.ComicName = ComicName;
        return this;
    }

    public ComicDownloadSuccessModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ComicDownloadSuccessModel failreason(String Failreason) {
        this.Failreason = Failreason;
        return this;
    }

    public ComicDownloadSuccessModel successDownloadCnt(int SuccessDownloadCnt) {
        this.SuccessDownloadCnt = SuccessDownloadCnt;
        return this;
    }

    public ComicDownloadSuccessModel totalDownload(int TotalDownload) {
        this.TotalDownload = TotalDownload;
        return this;
    }

    public static ComicDownloadSuccessModel create() {
        return BaseModel.create(EventType.ComicDownloadSuccess);
    }
}
