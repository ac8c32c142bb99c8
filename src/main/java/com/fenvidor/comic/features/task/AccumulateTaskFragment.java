/*
 * Shows the reading and comment accumulate tasks as two AccumulateItemView blocks and wires their
 * action buttons. Loading is delegated: onLazyLoad asks a TaskCenterFragment parent to refresh,
 * and the results come back through setData, which hides the block of any null task. The comment
 * action cycles through topic IDs stored as JSON in user preferences. It remembers the last topic
 * opened, so each click moves on to the next one.
 */
package com.fenvidor.comic.features.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.AccumulateTask;
import com.fenvidor.comic.storage.UserSharedPrefUtils;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.view.AccumulateItemView;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class AccumulateTaskFragment extends BaseLazyFragment {

    @BindView(R.id.layout_reading_task)
    AccumulateItemView viewReadingTask;
    @BindView(R.id.layout_comment_task)
    AccumulateItemView viewCommentTask;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accumulate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView and relies on the bound views being set by then. 1 and 2
        // are the view types that AccumulateItemAdapter.onCreateViewHolder maps to reading and
        // comment rows.
        initViewTypes();
        return root;
    }

    private void initViewTypes() {
        viewReadingTask.setViewType(1);
        viewCommentTask.setViewType(2);
    }

    @Override
    public void onLazyLoad() {
        // Under any other parent nothing is loaded.
        if (getParentFragment() instanceof TaskCenterFragment) {
            ((TaskCenterFragment) getParentFragment()).refreshAccumulateTask();
        }
    }

    public void setData(AccumulateTask readingTask, AccumulateTask commentTask) {
        // Results that arrive after the view is gone are dropped.
        if (isViewDestroyed()) {
            return;
        }
        if (readingTask != null) {
            UIUtils.setVisibility(viewReadingTask, View.VISIBLE);
            viewReadingTask.setTask(readingTask);
            // The hint is formatted from the task's sumItem and sumBonus, in that order.
            viewReadingTask.setHint(UIUtils.formatString(R.string.reading_task_hint,
                    new Object[]{readingTask.getSumItem(), readingTask.getSumBonus()}));
            viewReadingTask.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchMain.obtain().launch(getContext());
                }
            });
        } else {
            UIUtils.setVisibility(viewReadingTask, View.GONE);
        }

        if (commentTask != null) {
            UIUtils.setVisibility(viewCommentTask, View.VISIBLE);
            viewCommentTask.setTask(commentTask);
            viewCommentTask.setHint(UIUtils.formatString(R.string.comment_task_hint,
                    new Object[]{commentTask.getSumItem(), commentTask.getSumBonus()}));
            viewCommentTask.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Long> topicIds = getCommentTopicIds();
                    if (!Utility.isEmpty(topicIds)) {
                        Long topicId = Utility.getOrNull(topicIds, 0);
                        //上一次点击的评论任务专题id
                        long nextTopicId = UserSharedPrefUtils.getLong("key_latest_click_comment_task_topic_id", 0L);
                        // Finds the index just after the stored ID. If the ID is absent, the loop
                        // runs off the end, i equals size, and the modulo wraps to the first
                        // topic. With IDs [7, 8, 9]: stored 8 gives index 2 (topic 9); stored 9
                        // gives 3 % 3 = 0 (topic 7); stored 0 also gives topic 7.
                        int i = 0;
                        int size = topicIds.size();
                        while (i < size) {
                            long id = topicIds.get(i);
                            i++;
                            if (id == nextTopicId) break;
                        }
                        //得到下一篇的专题id，如果越界或未找到则取第一篇
                        topicId = Utility.getOrNull(topicIds, i % size);

                        Router.fromActionType(3)
                                .withLong(topicId)
                                .launch(getContext());

                        // The opened topic becomes the reference point for the next click.
                        UserSharedPrefUtils.setLong("key_latest_click_comment_task_topic_id", topicId == null ? 0L : topicId);
                    }
                }
            });

        } else {
            UIUtils.setVisibility(viewCommentTask, View.GONE);
        }
    }

    /**
     * Returns null when the preference string is empty; otherwise Gson parses it as a JSON array
     * of longs.
     */
    private List<Long> getCommentTopicIds() {
        String json = UserSharedPrefUtils.getString("key_comment_task_topic_list");
        if (!TextUtils.isEmpty(json)) {
            return (List<Long>) GsonUtils.fromJson(json, new TypeToken<List<Long>>() {
            }.getType());
        }
        return null;
    }
}
