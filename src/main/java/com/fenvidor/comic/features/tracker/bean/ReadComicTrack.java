/*
 * Collects the details of one comic read through chained setters that write into a ReadComicModel
 * fetched from KKTrackAgent. On track it copies those values into its own public fields, adds the
 * source page path and reports itself through KKContentTracker. The public fields stay at their
 * defaults until track succeeds, because the setters never touch them directly. track requires
 * positive comic and topic IDs and otherwise clears state through reset. After a reset, the next
 * setter fetches the model again.
 */
package com.fenvidor.comic.features.tracker.bean;

import com.google.gson.annotations.Expose;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.ReadComicModel;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

import java.util.List;

public class ReadComicTrack {
    @Expose(serialize = false, deserialize = false)
    private ReadComicModel mModel;

    public long ComicID = 0;//漫画ID
    public String ComicName = "无";//漫画名
    public String ComicType = "无";//漫画类型
    public long TopicID = 0;//专辑ID
    public String TopicName = "无";//专辑名
    public String NickName = "无";//作者昵称
    public boolean ToBottom = false;//是否滑到底部
    public boolean IsMagnify = false;//是否放大
    public String TopicSource = "无";//专辑来源
    public boolean IsPaidComic = false;//是否为付费漫画
    public float CurrentPrice = 0;//当前价格
    public float ReadPer = 0;//阅读进度
    public String SrcPageLevel1 = "无";//当前页面层级一
    public String SrcPageLevel2 = "无";//当前页面层级二
    public String SrcPageLevel3 = "无";//当前页面层级三
    public boolean IsDownloadComic = false;//是否下载漫画
    public boolean IsAllowDownload = false;//是否允许下载
    public String Category = "无";//分类
    public boolean IsPrivilege = false;//是否为特权章节

    /**
     * Instances come only from here, and the model is not fetched until the first setter runs.
     */
    public static ReadComicTrack create() {
        return new ReadComicTrack();
    }

    private ReadComicTrack() {

    }

    /**
     * The model is fetched on the first setter call and then reused, so every setter on one
     * instance writes to the same model object returned by the agent.
     */
    private ReadComicModel model() {
        if (mModel == null) {
            mModel = (ReadComicModel) KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        }
        return mModel;
    }

    public ReadComicTrack comicId(long ComicID) {
        model().ComicID = ComicID;
        return this;
    }

    public ReadComicTrack comicName(String ComicName) {
        model().ComicName = ComicName;
        return this;
    }

    public ReadComicTrack comicType(String ComicType) {
        model().ComicType = ComicType;
        return this;
    }

    public ReadComicTrack topicId(long TopicID) {
        model().TopicID = TopicID;
        return this;
    }

    public ReadComicTrack topicName(String TopicName) {
        model().TopicName = TopicName;
        return this;
    }

    public ReadComicTrack nickname(String NickName) {
        model().NickName = NickName;
        return this;
    }

    public ReadComicTrack bottom(boolean toBottom) {
        model().ToBottom = toBottom;
        return this;
    }

    public ReadComicTrack magnify(boolean IsMagnify) {
        model().IsMagnify = IsMagnify;
        return this;
    }

    public ReadComicTrack topicSource(String TopicSource) {
        model().TopicSource = TopicSource;
        return this;
    }

    public ReadComicTrack paidComic(boolean IsPaidComic) {
        model().IsPaidComic = IsPaidComic;
        return this;
    }

    public ReadComicTrack currentPrice(float CurrentPrice) {
        model().CurrentPrice = CurrentPrice;
        return this;
    }

    public ReadComicTrack readPer(float ReadPer) {
        model().ReadPer = ReadPer;
        return this;
    }

    public ReadComicTrack setDownloadComic(boolean IsDownloadComic) {
        model().IsDownloadComic = IsDownloadComic;
        return this;
    }

    public ReadComicTrack setAllowDownload(boolean IsAllowDownload) {
        model().IsAllowDownload = IsAllowDownload;
        return this;
    }

    public ReadComicTrack category(String Category) {
        model().Category = Category;
        return this;
    }

    public ReadComicTrack isPrivilege(boolean IsPrivilege) {
        model().IsPrivilege = IsPrivilege;
        return this;
    }

    /**
     * Returns true only when a report was sent. If no setter ran, mModel is null and the method
     * returns false with no other effect. withModel decides whether the model's own track also
     * fires after the content report.
     */
    public boolean track(boolean withModel) {
        boolean ret = false;
        if (mModel != null) {
            // Both IDs must be positive. For example, ComicID 12 with TopicID 0 goes to reset and
            // returns false.
            if (mModel.ComicID > 0 && mModel.TopicID > 0) {
                ComicID = mModel.ComicID;
                ComicName = mModel.ComicName;
                ComicType = mModel.ComicType;
                TopicID = mModel.TopicID;
                TopicName = mModel.TopicName;
                NickName = mModel.NickName;
                ToBottom = mModel.ToBottom;
                IsMagnify = mModel.IsMagnify;
                TopicSource = mModel.TopicSource;
                IsPaidComic = mModel.IsPaidComic;
                CurrentPrice = mModel.CurrentPrice;
                ReadPer = mModel.ReadPer;
                IsDownloadComic = mModel.IsDownloadComic;
                IsAllowDownload = mModel.IsAllowDownload;
                Category = mModel.Category;
                IsPrivilege = mModel.IsPrivilege;
                // Page levels are filled after the copy and before reporting so the report carries
                // them. This step needs mModel to be non-null, which the outer check guarantees.
                setSrcPageLevels();
                KKContentTracker.reportReadComic(this);
                if (withModel) {
                    mModel.track();
                }
                ret = true;
            } else {
                reset();
            }
        }
        return ret;
    }

    /**
     * Uses at most the first three nodes of the router path and writes each to both this object
     * and the model. A path of pages A, B, C, D yields levels A, B and C, and D is dropped. A null
     * node leaves its level unchanged.
     */
    private void setSrcPageLevels() {
        List<TrackRouterManger.Node> path = TrackRouterManger.getInstance().getCurrentPath();
        if (!Utility.isEmpty(path)) {
            for (int i = 0; i < path.size(); i++) {
                TrackRouterManger.Node node = path.get(i);
                if (node != null) {
                    switch (i) {
                        case 0:
                            SrcPageLevel1 = node.page;
                            mModel.SrcPageLevel1 = SrcPageLevel1;
                            break;
                        case 1:
                            SrcPageLevel2 = node.page;
                            mModel.SrcPageLevel2 = SrcPageLevel2;
                            break;
                        case 2:
                            SrcPageLevel3 = node.page;
                            mModel.SrcPageLevel3 = SrcPageLevel3;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sets the listed fields back to their defaults and drops the model reference, so a later
     * setter call fetches a model from the agent again.
     */
    public void reset() {
        ComicID = 0;
        ComicName = "无";
        ComicType = "无";
        TopicID = 0;
        TopicName = "无";
        NickName = "无";
        ToBottom = false;
        IsMagnify = false;
        TopicSource = "无";
        IsPaidComic = false;
        CurrentPrice = 0;
        ReadPer = 0;
        SrcPageLevel1 = "无";
        SrcPageLevel2 = "无";
        SrcPageLevel3 = "无";
        IsPrivilege = false;
        mModel = null;
    }
}
