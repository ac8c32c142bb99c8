/*
 * Rejects repeated comments by remembering, for each commented target, the last accepted text and
 * when it was accepted. The data lives in a lazily created, process-wide singleton.
 */
package com.fenvidor.comic.features.comment;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fenvidor.comic.rest.model.CommentFilter;

/**
 * 管理评论留言相关模块公共数据
 */

public class CommentManager {
    public static final String TAG = CommentManager.class.getSimpleName();

    private static CommentManager instance;

    /**
     * Keyed by target id, with one entry per target; an entry is replaced on each non-repeated
     * call and never removed.
     */
    private final ArrayMap<Long, CommentFilter> filterCache = new ArrayMap<>();

    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否重复评论（3分钟内对同一对象发表相同内容）
     *
     * @param targetId 被评论对象
     * @param content  评论内容
     * @return 是否为重复评论
     */
    public boolean isRepeatedComment(long targetId, String content) {
        // A repeat does not refresh the stored time, so the 180000 ms (three minute) window counts
        // from the last accepted comment. For example, the same text sent to target 5 at 0 s
        // returns false, at 120 s returns true, and at 200 s returns false again.
        CommentFilter filter = filterCache.get(targetId);
        if (filter != null
                && TextUtils.equals(content, filter.getContent())
                && (System.currentTimeMillis() - filter.getTime()) < 180000L) {
            return true;
        }
        filter = new CommentFilter(targetId, System.currentTimeMillis(), content);
        filterCache.put(targetId, filter);
        return false;
    }
}
