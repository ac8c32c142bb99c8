/*
 * Event reporting a subscribe or unsubscribe action on one or more topics. The direction is fixed
 * at construction, while topic ids accumulate through addTopicId and addTopicIds. Both add methods
 * create the list on first use and keep ids unique, apart from repeats inside the very first list
 * passed to addTopicIds. The list stays null until the first add.
 */
package com.fenvidor.comic.eventbus;

import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SubscribeTopicEvent extends BaseEvent {

    public static SubscribeTopicEvent create(boolean subscribe) {
        return new SubscribeTopicEvent(subscribe);
    }

    /**
     * Final, so the direction cannot change after creation.
     */
    private final boolean subscribe;
    private boolean checked;
    /**
     * Null until the first id is added; callers of getTopicIds must handle that.
     */
    private ArrayList<Long> topicIds;

    public SubscribeTopicEvent(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public SubscribeTopicEvent setChecked(boolean checked) {
        this.checked = checked;
        return SubscribeTopicEvent.this;
    }

    public boolean isChecked() {
        return checked;
    }

    public SubscribeTopicEvent addTopicId(long topicId) {
        // The first id creates the list. Later ids are appended only if not yet present, so adding
        // 7, 7, 9 leaves [7, 9].
        if (topicIds == null) {
            topicIds = new ArrayList<>();
            topicIds.add(topicId);
        } else if (!topicIds.contains(topicId)) {
            topicIds.add(topicId);
        }
        return SubscribeTopicEvent.this;
    }

    public SubscribeTopicEvent addTopicIds(List<Long> topicIds) {
        if (this.topicIds == null) {
            this.topicIds = new ArrayList<>();
            // The first list is copied as is, including any repeats it contains. A null list
            // throws NullPointerException here or in the loop below.
            this.topicIds.addAll(topicIds);
        } else {
            for (long id : topicIds) {
                // Later lists are filtered one id at a time, so adding [3, 4] to [4] gives [4, 3].
                if (!containsTopicId(id)) {
                    this.topicIds.add(id);
                }
            }
        }
        return SubscribeTopicEvent.this;
    }

    /**
     * Returns the stored list itself, or null when no id has been added.
     */
    public List<Long> getTopicIds() {
        return topicIds;
    }

    public long getFirstTopicId() {
        // Falls back to -1 when Utility.isEmpty reports the list empty.
        return !Utility.isEmpty(topicIds) ? topicIds.get(0) : -1;
    }

    /**
     * Guards the null list, so it answers false before any id is added.
     */
    public boolean containsTopicId(long topicId) {
        return topicIds != null ? topicIds.contains(topicId) : false;
    }
}
