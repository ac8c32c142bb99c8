/*
 * Gson model of a page of action modules together with the server time. dealActionModuleResponse
 * prepares a loaded response for display: it removes modules whose content does not meet the
 * minimum for their type and decorates daily modules. Null entries in the module list are skipped
 * and left in place.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.Utility;

import java.util.Iterator;
import java.util.List;

public class ActionModuleResponse extends BaseModel {

    @SerializedName("server_time")
    private long time;
    @SerializedName("info_list")
    private List<ActionModule> modules;

    private int since;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ActionModule> getModules() {
        return modules;
    }

    public void setModules(List<ActionModule> modules) {
        this.modules = modules;
    }

    public int getSince() {
        return since;
    }

    public void setSince(int since) {
        this.since = since;
    }

    public boolean isEmpty() {
        return Utility.isEmpty(modules);
    }

    @Override
    public String toString() {
        return toJSON();
    }

    /**
     * Changes the response's module list in place. Each call repeats the changes, so a second call
     * on the same response adds a second date prefix and another round of placeholders.
     */
    public static void dealActionModuleResponse
            (ActionModuleResponse response) {
        if (response != null && response.getModules() != null) {
            // An explicit Iterator is used so that iterator.remove can drop modules during the
            // loop without a ConcurrentModificationException.
            Iterator<ActionModule> iterator = response.getModules().iterator();
            ActionModule actionModule;
            List<Topic> topicList;
            while (iterator.hasNext()) {
                actionModule = iterator.next();
                if (actionModule == null) {
                    continue;
                }
                // 按模块类型检查内容，内容不足的模块移除
                switch (actionModule.getItemType()) {
                    // A daily module is removed only when its today, yesterday and day-before
                    // lists are all empty. Otherwise, each list whose "more" flag is set gets a
                    // placeholder appended, and the title gets the current month and day prepended
                    // in MM/dd form.
                    case 3:
                        if (Utility.isEmpty(actionModule.getToday())
                                && Utility.isEmpty(actionModule.getYesterday())
                                && Utility.isEmpty(actionModule.getDayBeforeYesterday())) {
                            iterator.remove();
                        } else {
                            addDailyMoreTopic(actionModule.isTodayMore(), actionModule.getToday());
                            addDailyMoreTopic(actionModule.isYesterdayMore(), actionModule.getYesterday());
                            addDailyMoreTopic(actionModule.isDayBeforeYesterdayMore(), actionModule.getDayBeforeYesterday());
                            actionModule.setTitle(DateUtils.formatDateWithPattern(System.
                                    currentTimeMillis(), "MM/dd") + actionModule.getTitle());
                        }
                        break;

                    // Minimum topic counts by type: 6 needs 3, 7 needs 2, and 8, 9 and 11 need 4.
                    // For example, a type-7 module with one topic has size 1, which is below 2, so
                    // it is removed. Types not listed here are always kept.
                    case 6:
                        topicList = actionModule.getTopics();
                        if (Utility.size(topicList) < 3) {
                            iterator.remove();
                        }
                        break;
                    case 7:
                        topicList = actionModule.getTopics();
                        if (Utility.size(topicList) < 2) {
                            iterator.remove();
                        }
                        break;
                    case 8:
                        topicList = actionModule.getTopics();
                        if (Utility.size(topicList) < 4) {
                            iterator.remove();
                        }
                        break;
                    case 9:
                    case 11:
                        topicList = actionModule.getTopics();
                        if (Utility.size(topicList) < 4) {
                            iterator.remove();
                        }
                        break;
                }
            }
        }
    }

    /**
     * The placeholder is a bare Topic whose id is -1. It is added only when isMore is true and the
     * list is non-null.
     */
    private static void addDailyMoreTopic(boolean isMore, List<Topic> topics) {
        if (isMore && topics != null) {
            Topic topic = new Topic();
            topic.setId(-1L);
            topics.add(topic);
        }
    }
}
