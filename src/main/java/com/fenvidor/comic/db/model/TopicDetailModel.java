package com.fenvidor.comic.db.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.rest.api.TopicDetailResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.Utils;

/**
 * Cache row of type 2 keyed by topic id, with the detail stored as JSON in content and title and
 * image url in their own fields.
 */
public class TopicDetailModel extends CacheModel {
    private TopicDetailResponse detail;
    private long topicId;
    private String title;
    private String imageUrl;

    /**
     * Binds the id before the detail so the row key is set when the model is written.
     */
    public static TopicDetailModel create(long topicId, TopicDetailResponse detail) {
        TopicDetailModel model = new TopicDetailModel();
        model.bindId(topicId);
        model.setDetail(detail);
        return model;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public void setItemId(long itemId) {
        this.topicId = itemId;
    }

    @Override
    public long getItemId() {
        return topicId;
    }

    public void bindId(long itemId) {
        setItemId(itemId);
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * set json to {@link #detail}
     *
     * @param json json string
     */
    @Override
    public void setContent(String json) {
        // Empty or null JSON clears the detail instead of keeping the old one.
        if (TextUtils.isEmpty(json)) {
            detail = null;
        } else {
            detail = GsonUtils.fromJson(json, TopicDetailResponse.class);
        }
    }

    /**
     * get detail as json string
     *
     * @return json string by {@link #detail}
     */
    @Override
    public String getContent() {
        // Never returns null; a missing detail is stored as an empty string.
        return detail == null ? "" : GsonUtils.toPrettyJson(detail);
    }

    public void setDetail(TopicDetailResponse detail) {
        this.detail = detail;
    }

    /**
     * find the detail of topic
     *
     * @param topicId topic id
     * @return topic detail
     */
    public static TopicDetailResponse findDetail(long topicId) {
        // Reads the generic cache table directly and filters on type 2, so only topic detail rows
        // match.
        String where = Utils.and(Utils.equal("key1"), Utils.equal("key"));
        String[] whereArgs = new String[]{String.valueOf(topicId), String.valueOf(2)};
        CacheModel model = XMDatabaseManager.getInstance().query(CacheModel.class, where, whereArgs);
        TopicDetailResponse detail = null;
        if (model != null) {
            String json = model.getContent();
            if (!TextUtils.isEmpty(json)) {
                detail = GsonUtils.fromJson(json, TopicDetailResponse.class);
            }
        }
        return detail;
    }

    /**
     * save this model, taking title and image url from the detail's topic
     */
    public void saveWithTopic() {
        String where = Utils.and(Utils.equal("key1"), Utils.equal("key"));
        String[] whereArgs =
                new String[]{String.valueOf(topicId), String.valueOf(2)};
        // Topic title and image url override any values set earlier; without a topic the earlier
        // values are kept.
        if (detail != null) {
            Topic topic = detail.getTopic();
            if (topic != null) {
                title = topic.getTitle();
                imageUrl = topic.getVerticalImageUrl();
            }
        }
        // Null title or image url becomes an empty string before writing.
        title = title == null ? "" : title;
        imageUrl = imageUrl == null ? "" : imageUrl;
        //tough insert. CREATE new record when no exists
        XMDatabaseManager.getInstance().insertOrUpdate(this, where, whereArgs, null);
    }

    /**
     * Ignores non-positive ids and empty titles; changes only key6 on an existing row, and creates
     * the row with just the title when the topic has none yet (chapters chosen from the reader
     * before any topic page stored it), since the downloads list and the "downloaded" notice join
     * on it.
     */
    public static void updateTitle(final long topicId, final String title) {
        if (topicId <= 0 || TextUtils.isEmpty(title)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key6", title);
        String where = Utils.and(Utils.equal("key1"), Utils.equal("key"));
        String[] whereArgs = new String[]{String.valueOf(topicId), String.valueOf(2)};
        XMDatabaseManager.getInstance().update(CacheModel.class, values, where, whereArgs, new DaoCallback<Boolean>() {
            @Override
            public void onCallback(Boolean updated) {
                if (!Boolean.TRUE.equals(updated)) {
                    TopicDetailModel model = create(topicId, null);
                    model.setTitle(title);
                    XMDatabaseManager.getInstance().insert(model);
                }
            }
        });
    }

    public static String getTitleById(long itemId) {
        String where = Utils.and(Utils.equal("key1"), Utils.equal("key"));
        String[] whereArgs = new String[]{String.valueOf(itemId), String.valueOf(2)};
        return XMDatabaseManager.getInstance().getString(CacheModel.class, "key6", where, whereArgs);
    }
}
