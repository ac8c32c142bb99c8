/*
 * Carries the properties of one consumption tracking event: the trigger page, the topic and comic
 * names, the amount spent split into gift and recharge currency, and up to three source-page
 * levels. Callers get an instance from create() and fill it through chained setters, each of which
 * returns this. setPageLevels fills all three source levels from one ordered list. String fields
 * start as "无" and floats as 0 until a setter writes them.
 */
package com.fenvidor.library.tracker.entity;

import android.text.TextUtils;

import com.fenvidor.library.tracker.EventType;

import java.util.List;

public class ConsumeModel extends BaseModel {

    //触发页面
    public String TriggerPage = "无";

    //主题名称
    public String TopicName = "无";

    //漫画名称
    public String ComicName = "无";

    //目前花费,消费金额
    public float CurrentPrice = 0f;

    //消费赠币
    public float SpendGiveCurrency = 0f;

    //消费充值币
    public float SpendRecharge = 0f;

    //来源页面1级
    public String SrcPageLevel1 = "无";

    //来源页面2级
    public String SrcPageLevel2 = "无";

    //来源页面3级
    public String SrcPageLevel3 = "无";

    public static ConsumeModel create() {
        // Casts whatever the inherited create returns for EventType.Consume, so a factory result
        // of another model type throws ClassCastException here.
        return (ConsumeModel) create(EventType.Consume);
    }

    public ConsumeModel(EventType eventType) {
        super(eventType);
    }

    public ConsumeModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ConsumeModel topicName(String TopicName) {
        this.TopicName = TopicName;
        return this;
    }

    public ConsumeModel comicName(String ComicName) {
        this.ComicName = ComicName;
        return this;
    }

    /**
     * Stores the amount as given, with no sign or range check; it is kept apart from the gift and
     * recharge parts and is not derived from them.
     */
    public ConsumeModel currentPrice(float CurrentPrice) {
        this.CurrentPrice = CurrentPrice;
        return this;
    }

    public ConsumeModel spendGiveCurrency(float SpendGiveCurrency) {
        this.SpendGiveCurrency = SpendGiveCurrency;
        return this;
    }

    public ConsumeModel spendRecharge(float SpendRecharge) {
        this.SpendRecharge = SpendRecharge;
        return this;
    }

    public ConsumeModel srcPageLevel1(String SrcPageLevel1) {
        this.SrcPageLevel1 = SrcPageLevel1;
        return this;
    }

    public ConsumeModel srcPageLevel2(String SrcPageLevel2) {
        this.SrcPageLevel2 = SrcPageLevel2;
        return this;
    }

    public ConsumeModel srcPageLevel3(String SrcPageLevel3) {
        this.SrcPageLevel3 = SrcPageLevel3;
        return this;
    }


    /**
     * Maps list index 0, 1 and 2 to SrcPageLevel1, 2 and 3, and ignores entries past index 2; a
     * null list changes nothing. Example: ["Home", "", "Detail", "X"] sets level 1 to Home, leaves
     * level 2 as it was, sets level 3 to Detail and drops X.
     */
    public ConsumeModel setPageLevels(List<String> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String item = list.get(i);
                // Null or empty entries are skipped, so they never overwrite a value set earlier
                // or the default.
                if (!TextUtils.isEmpty(item)) {
                    switch (i) {
                        case 0:
                            this.SrcPageLevel1 = item;
                            break;
                        case 1:
                            this.SrcPageLevel2 = item;
                            break;
                        case 2:
                            this.SrcPageLevel3 = item;
                            break;
                    }
                }
            }
        }
        return this;
    }

}
