/*
 * Records a topic being added to the collection, with the page, topic, module and up to three
 * source-page levels. Fields are set one by one through chainable setters, or the three levels can
 * be set together through setPageLevels from an ordered list.
 */
package com.fenvidor.library.tracker.entity;

import android.text.TextUtils;

import com.fenvidor.library.tracker.EventType;

import java.util.List;

/**
 * 收藏主题
 * EventType.CollectionTopic
 */
public class CollectionTopicModel extends BaseModel {
    public String TriggerPage = "无";
    public String TopicName = "无";
    public long TopicID = 0L;
    public String TriggerModule = "无";
    public String SrcPageLevel1 = "无", SrcPageLevel2 = "无", SrcPageLevel3 = "无";

    public CollectionTopicModel(EventType event) {
        super(event);
    }

    public CollectionTopicModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public CollectionTopicModel topicName(String TopicName) {
        this.TopicName = TopicName;
        return this;
    }

    public CollectionTopicModel topicId(long TopicID) {
        this.TopicID = TopicID;
        return this;
    }

    public CollectionTopicModel triggerModule(String TriggerModule) {
        this.TriggerModule = TriggerModule;
        return this;
    }

    public CollectionTopicModel srcPageLevel1(String SrcPageLevel1) {
        this.SrcPageLevel1 = SrcPageLevel1;
        return this;
    }

    public CollectionTopicModel srcPageLevel2(String SrcPageLevel2) {
        this.SrcPageLevel2 = SrcPageLevel2;
        return this;
    }

    public CollectionTopicModel srcPageLevel3(String SrcPageLevel3) {
        this.SrcPageLevel3 = SrcPageLevel3;
        return this;
    }

    /**
     * 设置来源页面
     */
    public CollectionTopicModel setPageLevels(List<String> pages) {
        // A null list leaves all three levels unchanged and still returns this.
        if (pages != null) {
            int len = pages.size();
            // The index picks the level: 0, 1 and 2 map to levels 1 to 3, later entries are
            // ignored, and null or empty entries are skipped without shifting the rest. For
            // example, ["Home", "", "Detail", "More"] sets SrcPageLevel1 to Home, keeps
            // SrcPageLevel2 at 无, sets SrcPageLevel3 to Detail and drops More.
            for (int index = 0; index < len; index++) {
                String pageName = pages.get(index);
                if (TextUtils.isEmpty(pageName))
                    continue;
                switch (index) {
                    case 0:
                        SrcPageLevel1 = pageName;
                        break;
                    case 1:
                        SrcPageLevel2 = pageName;
                        break;
                    case 2:
                        SrcPageLevel3 = pageName;
                        break;
                }
            }
        }
        return this;
    }

    public static CollectionTopicModel create() {
        return BaseModel.create(EventType.CollectionTopic);
    }

}
