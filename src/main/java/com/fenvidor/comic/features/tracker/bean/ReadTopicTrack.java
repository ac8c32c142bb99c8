/*
 * Gathers the details of one topic read through chained setters into a ReadTopicModel that it
 * creates itself. On track it copies those values into its public fields, fills the source page
 * levels and reports itself through KKContentTracker. It then lets the model track itself. The
 * public fields keep their "无" or zero defaults until track copies them.
 */
package com.fenvidor.comic.features.tracker.bean;

import com.google.gson.annotations.Expose;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.ReadTopicModel;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

import java.util.List;

public class ReadTopicTrack {
    @Expose(serialize = false, deserialize = false)
    private ReadTopicModel mModel;

    public long TopicID = 0;//专辑ID
    public String TopicName = "无";//专辑名
    public String NickName = "无";//作者昵称
    public String Category = "无";//专辑分类
    public String TopicSource = "无";//专辑来源
    public boolean IsPaidTopic = false;//是否为付费专辑
    public String SrcPageLevel1 = "无";//当前页面层级一
    public String SrcPageLevel2 = "无";//当前页面层级二
    public String SrcPageLevel3 = "无";//当前页面层级三
    public boolean IsCollection = false;//是否收藏
    public boolean IsAllowDownload = false;//是否允许下载
    public String TriggerModule = "无";//触发模块
    public String TriggerPage = "无";//触发页面
    public String UserStatus = "无";//用户状态

    public static ReadTopicTrack create() {
        return new ReadTopicTrack();
    }

    /**
     * Only create builds instances, and the model is made on the first setter call.
     */
    private ReadTopicTrack() {
    }

    /**
     * The model comes from ReadTopicModel.create rather than from the agent. It is reused for
     * every later setter on this instance.
     */
    private ReadTopicModel model() {
        if (mModel == null) {
            mModel = ReadTopicModel.create();
        }
        return mModel;
    }

    public ReadTopicTrack topicId(long TopicID) {
        model().TopicID = TopicID;
        return this;
    }

    public ReadTopicTrack userStatus(String UserStatus) {
        model().UserStatus = UserStatus;
        return this;
    }

    public ReadTopicTrack topicName(String TopicName) {
        model().TopicName = TopicName;
        return this;
    }

    public ReadTopicTrack category(String Category) {
        model().Category = Category;
        return this;
    }

    public ReadTopicTrack nickname(String NickName) {
        model().NickName = NickName;
        return this;
    }

    public ReadTopicTrack topicSource(String TopicSource) {
        model().TopicSource = TopicSource;
        return this;
    }

    public ReadTopicTrack paidTopic(boolean IsPaidTopic) {
        model().IsPaidTopic = IsPaidTopic;
        return this;
    }

    public ReadTopicTrack setCollection(boolean IsCollection) {
        model().IsCollection = IsCollection;
        return this;
    }

    public ReadTopicTrack setAllowDownload(boolean IsAllowDownload) {
        model().IsAllowDownload = IsAllowDownload;
        return this;
    }

    public ReadTopicTrack setTriggerModule(String TriggerModule) {
        model().TriggerModule = TriggerModule;
        return this;
    }

    public ReadTopicTrack setTriggerPage(String TriggerPage) {
        model().TriggerPage = TriggerPage;
        return this;
    }

    /**
     * Does nothing if no setter ran. It has no return value, and unlike the comic tracker it never
     * resets this object.
     */
    public void track() {
        if (mModel != null) {
            // A negative topic ID removes the ReadTopic model from KKTrackAgent and sends nothing.
            // Zero and positive IDs both take the reporting branch.
            if (mModel.TopicID < 0) {
                KKTrackAgent.getInstance().removeModel(EventType.ReadTopic);
            } else {
                TopicID = mModel.TopicID;
                TopicName = mModel.TopicName;
                NickName = mModel.NickName;
                Category = mModel.Category;
                TopicSource = mModel.TopicSource;
                IsPaidTopic = mModel.IsPaidTopic;
                IsCollection = mModel.IsCollection;
                IsAllowDownload = mModel.IsAllowDownload;
                TriggerModule = mModel.TriggerModule;
                TriggerPage = mModel.TriggerPage;
                UserStatus = mModel.UserStatus;
                // Page levels are set after the copy, so the report and the model's own track both
                // carry them.
                setSrcPageLevels();
                KKContentTracker.reportReadTopic(this);
                mModel.track();
            }
        }
    }

    /**
     * Follows the same rule as the comic tracker: only path indexes 0 to 2 are used, extra nodes
     * are ignored, and a null node keeps the previous level value. mModel is non-null here because
     * track checks it first.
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
}
