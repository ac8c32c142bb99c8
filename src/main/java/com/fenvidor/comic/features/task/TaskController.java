/*
 * Loads and caches the task-center response, accepts task rewards, runs per-second countdowns on
 * the main thread, and provides time helpers for task ranges. loadTaskCenter shares one cached
 * response among callers and uses the requesting flag to avoid overlapping requests; refresh and
 * queryTask clear the cache to force a reload. After each load, and after each accepted reward,
 * the completion state of certain task ids is copied into user preferences, and acceptTask checks
 * those flags to skip tasks already marked done. A successful accept posts OnRefreshTaskEvent so
 * subscribers can reload. All countdown runnables share one handler, so stopCountDown cancels
 * every one of them at once.
 */
package com.fenvidor.comic.features.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.AcceptTaskResponse;
import com.fenvidor.comic.rest.api.CommentTaskTopicListResponse;
import com.fenvidor.comic.rest.api.TaskCenterResponse;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.rest.model.TaskRange;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.storage.UserSharedPrefUtils;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.ToastUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.TaskReceiveModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TaskController {
    private Context context;
    /**
     * The cached response; while it is null, the next loadTaskCenter call goes to the network.
     */
    private TaskCenterResponse taskCenterResponse;
    /**
     * True while a request is in flight; onLoadingChanged resets it.
     */
    private boolean requesting = false;
    /**
     * Created on the first countdown and bound to the main looper, so ticks run on the UI thread.
     */
    private Handler handler;
    private List<CountDownRunnable> countDownRunnables;

    public TaskController(Context context) {
        this.context = context;
    }

    public static TaskController create(Context context){
        return new TaskController(context);
    }

    /**
     * Resets the in-flight flag as well as the cache, so a new request starts even if an earlier
     * one is still pending.
     */
    public void refresh(final OnResultCallback<TaskCenterResponse> callback){
        requesting = false;
        taskCenterResponse = null;
        loadTaskCenter(callback);
    }

    // Returns the cached response if present, otherwise requests it once
    public void loadTaskCenter(final OnResultCallback<TaskCenterResponse> callback){
        if(taskCenterResponse != null){
            if(callback != null) {
                callback.onResult(taskCenterResponse);
            }
        }else{
            // While a request is pending, another call neither starts a request nor gets a
            // callback, so its callback is dropped.
            if(!requesting){
                requesting = true;
                APIRestClient.getInstance().loadTaskList(new SimpleCallback<TaskCenterResponse>(context) {
                    @Override
                    protected void onSuccess(TaskCenterResponse response) {
                        // The response is cached before the callback runs, so any loadTaskCenter
                        // call made inside the callback gets this response without a new request.
                        taskCenterResponse = response;
                        if(callback != null) {
                            callback.onResult(response);
                        }
                        // After the callback, the novice and daily task statuses are written to
                        // preferences.
                        if(taskCenterResponse.getNoviceTask() != null){
                            updateTaskStatus(taskCenterResponse.getNoviceTask().getTaskList());
                        }
                        if(taskCenterResponse.getDailyTask() != null){
                            updateTaskStatus(taskCenterResponse.getDailyTask().getTaskList());
                        }
                    }

                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        // Clears the flag whenever loading ends, so a later call can retry after a
                        // failure.
                        requesting = false;
                    }
                });
            }
        }
    }

    /**
     * Clears the cache so the lookup sees fresh server data, and isDaily picks which list is
     * searched. The callback receives null when the list or the id is missing. It is called
     * without a null check, so it must be non-null.
     */
    public void queryTask(final long taskId, final boolean isDaily, final Nav3TaskCallback callback){
        taskCenterResponse = null;
        loadTaskCenter(new OnResultCallback<TaskCenterResponse>() {
            @Override
            public void onResult(TaskCenterResponse response) {
                TaskItem taskItem = null;
                if(isDaily){
                    if(response.getDailyTask() != null){
                        List<TaskItem> taskItemList = response.getDailyTask().getTaskList();
                        taskItem = findTaskById(taskId, taskItemList);
                    }
                }else{
                    if(response.getNoviceTask() != null){
                        List<TaskItem> taskItemList = response.getNoviceTask().getTaskList();
                        taskItem = findTaskById(taskId, taskItemList);
                    }
                }
                callback.onTaskResult(taskItem);
            }
        });
    }

    /**
     * Linear search that returns the first item with the given id and skips null entries. It
     * returns null for a null or empty list or when nothing matches.
     */
    public static TaskItem findTaskById(long taskId, List<TaskItem> list){
        if(!Utility.isEmpty(list)){
            for(TaskItem taskItem : list){
                if(taskItem != null && taskItem.getTaskId() == taskId){
                    return taskItem;
                }
            }
        }
        return null;
    }

    public void acceptTask(long taskId){
        acceptTask(taskId, false);
    }

    public void acceptTask(long taskId, boolean showToast){
        acceptTask(taskId, showToast, null);
    }

    /**
     * Skips the request when preferences already mark the id as finished, and reports false with a
     * null response to the listener.
     */
    public void acceptTask(final long taskId, final boolean showToast, final OnTaskListener listener){
        if(isTaskFinished(taskId)){
            if(listener != null){
                listener.onResult(false, null);
            }
        }else {
            // With showToast set, a server error code other than none is shown as a toast with the
            // error message.
            final RetrofitErrorUtil.Interceptor interceptor = new RetrofitErrorUtil.Interceptor() {
                @Override
                public boolean intercept(int errorCode, String errorMessage) {
                    if (errorCode != RetrofitErrorUtil.IERROR_TYPE.ERROR_NONE.code && showToast) {
                        if (showToast) {
                            UIUtils.showToast(errorMessage);
                        } else {
                            if (listener != null) {
                                listener.onResult(false, null);
                            }
                        }
                    }
                    return true;
                }
            };
            APIRestClient.getInstance().acceptTaskReward(taskId, new InterceptorCallback<AcceptTaskResponse>(context, interceptor) {
                @Override
                protected void onNullResponse() {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }

                @Override
                protected void onSuccess(AcceptTaskResponse response) {
                    // Shows a hint toast with the response's action and its bonus formatted into
                    // the coin string.
                    ToastUtils.showTitleHintToast(response.getAction(),
                            UIUtils.formatString(R.string.task_coin, new Object[]{response.getBonus()}));
                    if (listener != null) {
                        listener.onResult(true, response);
                    }
                    // After a success, the reward is tracked, the id is marked finished so later
                    // accept calls skip it, and a refresh event is posted for subscribers such as
                    // TaskCenterFragment.
                    trackTaskReceive(taskId, response.getBonus());
                    saveTaskStatus(taskId, true);
                    new OnRefreshTaskEvent(taskId).post();
                }

                @Override
                protected void onRawResponse(Response<AcceptTaskResponse> rawResponse, AcceptTaskResponse data) {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }

                @Override
                protected void onFinish() {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            });
        }
    }

    /**
     * Records the received reward with the task id and the bonus amount.
     */
    private void trackTaskReceive(long id, int bonus){
        TaskReceiveModel.create().taskId(id).receiveNumber(bonus).track();
    }

    // Fetches the comment task topics at most once per day
    public void loadCommentTaskTopics() {
        // The stored time is the start of the day on which topics were last saved. Any other
        // value, including none stored, triggers a fetch, so a successful save suppresses further
        // fetches until the next day.
        if (UserSharedPrefUtils.getLong("key_get_comment_task_topic_time") != DateUtils.getTodayStartMillis()) {
            APIRestClient.getInstance().loadCommentTaskTopics(new SimpleCallback<CommentTaskTopicListResponse>(XMApp.getInstance()) {
                @Override
                protected void onSuccess(CommentTaskTopicListResponse response) {
                    saveCommentTaskTopics(response.getTopicIdList());
                }
            });
        }
    }

    /**
     * A null or empty list is not saved and leaves the time unchanged, so the next call fetches
     * again.
     */
    private void saveCommentTaskTopics(List<Long> topicIds) {
        if (!Utility.isEmpty(topicIds)) {
            try {
                // The ids are stored as a JSON array, and the fetch time is written only after the
                // list has been saved.
                UserSharedPrefUtils.setString("key_comment_task_topic_list", GsonUtils.toPrettyJson(topicIds));
                UserSharedPrefUtils.setLong("key_get_comment_task_topic_time", DateUtils.getTodayStartMillis());
            } catch (Exception e) {
                UserSharedPrefUtils.setInt("key_get_comment_task_topic_time", 0);
            }
        }
    }

    // Ticks once per second on the main thread until the count reaches zero
    public void startCountDown(final long key, int duration, final CountDownCallback callback){
        // A duration of zero or less starts nothing, not even one tick.
        if(duration > 0) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (countDownRunnables == null) {
                countDownRunnables = new ArrayList<>();
            }
            // The first tick runs at once with the full duration. Each tick reports the current
            // value, then decrements it and reposts itself after one second. Duration 3 therefore
            // reports 3, 2, 1, 0 over about three seconds and stops after reporting 0.
            CountDownRunnable countDownRunnable = new CountDownRunnable(key, duration) {
                @Override
                public void run() {
                    int value = getCount();
                    callback.onTick(key, value);
                    if (value > 0) {
                        value--;
                        setCount(value);
                        handler.postDelayed(this, 1000L);
                    }
                }
            };
            // Runnables for every key share the same handler, and stopCountDown clears this list.
            countDownRunnables.add(countDownRunnable);
            handler.post(countDownRunnable);
        }
    }

    public void stopCountDown() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which stops
            // all countdowns whatever their key.
            handler.removeCallbacksAndMessages(null);
        }
        if (!Utility.isEmpty(countDownRunnables)) {
            countDownRunnables.clear();
        }
    }


    // Completion of one-time tasks is cached in the user preferences
    private boolean isTaskFinished(long taskId){
        // Only these five ids have a stored flag. Any other id counts as unfinished, so accepting
        // it always goes to the server.
        if(taskId == 101L){
            return UserSharedPrefUtils.getBoolean("key_register");
        }else if(taskId == 106L){
            return UserSharedPrefUtils.getBoolean("key_first_recharge");
        }else if(taskId == 107L){
            return UserSharedPrefUtils.getBoolean("key_first_subscribe");
        }else if(taskId == 108L){
            return UserSharedPrefUtils.getBoolean("key_praise");
        }else if(taskId == 109L){
            return UserSharedPrefUtils.getBoolean("key_share");
        }else{
            return false;
        }
    }

    private void updateTaskStatus(List<TaskItem> taskItemList){
        if(!Utility.isEmpty(taskItemList)){
            for(TaskItem taskItem : taskItemList){
                if(taskItem != null){
                    // Status 1 counts as finished and any other status stores false, so when the
                    // server reports a task as not done the local flag is cleared too.
                    saveTaskStatus(taskItem.getTaskId(), taskItem.getStatus() == 1);
                }
            }
        }
    }

    private void saveTaskStatus(long taskId, boolean finished){
        if(taskId == 101L){
            UserSharedPrefUtils.setBoolean("key_register", finished);
        }else if(taskId == 106L){
            UserSharedPrefUtils.setBoolean("key_first_recharge", finished);
        }else if(taskId == 107L){
            UserSharedPrefUtils.setBoolean("key_first_subscribe", finished);
        }else if(taskId == 108L){
            UserSharedPrefUtils.setBoolean("key_praise", finished);
        }else if(taskId == 109L){
            UserSharedPrefUtils.setBoolean("key_share", finished);
        }else if(taskId == 202L){
            if(finished){
                PreferencesStorageUtils.setMineTopicTipsTime();
            }
        }
    }

    /**
     * Compares ranges against the milliseconds elapsed since the start of today, with the start
     * inclusive and the end exclusive. At 10:30 the elapsed value is 37,800,000, which falls
     * inside a range of 36,000,000 to 39,600,000. A null or empty list gives false.
     */
    public static boolean isInTaskRange(List<TaskRange> rangeList){
        if(!Utility.isEmpty(rangeList)){
            long current = System.currentTimeMillis() - DateUtils.getTodayStartMillis();
            for(TaskRange taskRange : rangeList){
                if(current >= taskRange.getRangeStart() && current < taskRange.getRangeEnd()){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    // Start of the next range today, formatted as HH:mm
    public static String formatNextRangeTime(List<TaskRange> rangeList){
        // Returns the first range in list order whose start is still ahead, so an unsorted list
        // may not give the earliest one. It returns null when the list is null or no start lies
        // ahead.
        if(rangeList != null){
            long current = System.currentTimeMillis() - DateUtils.getTodayStartMillis();
            for(int i = 0, size = rangeList.size(); i < size; i++){
                TaskRange taskRange = rangeList.get(i);
                if(current < taskRange.getRangeStart()){
                    // A start of 72,000,000 ms becomes 72,000 s, then 1,200 min, then hour 20 and
                    // minute 0, giving "20:00".
                    long second = taskRange.getRangeStart() / 1000L;
                    long minute = second / 60L;
                    int hour = (int) (minute / 60L);
                    int minute2 = (int) (minute % 60L);
                    return padTwoDigits(hour) + ":" + padTwoDigits(minute2);
                }
            }
        }
        return null;
    }

    /**
     * Zero and negative numbers become "00", and values of 100 or more keep all their digits.
     */
    public static String padTwoDigits(int number){
        if(number <= 0){
            return "00";
        }else if(number < 10){
            return "0" + number;
        }else{
            return String.valueOf(number);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives hour 1, minute 62 − 60 = 2 and
     * second 3725 − 3600 − 120 = 5, so "01:02:05". Hours are not capped at 24.
     */
    public static String formatDuration(int total){
        int hour = total / 3600;
        int minute = total / 60 - hour * 60;
        int second = total - hour * 3600 - minute * 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    /**
     * Returns true when now plus end milliseconds is earlier than DateUtils.getStartOfDay applied
     * to the same moment one day later.
     */
    public static boolean isWithinToday(int end){
        long current = System.currentTimeMillis();
        long oneDay = 24 * 60 * 60 * 1000L;
        return (current + end) < DateUtils.getStartOfDay(current + oneDay);
    }

    /**
     * Receives the matching item, or null when none was found.
     */
    public interface Nav3TaskCallback{
        void onTaskResult(TaskItem taskItem);
    }

    /**
     * Every failure path reports success as false with a null response.
     */
    public interface OnTaskListener{
        void onResult(boolean success, AcceptTaskResponse acceptTaskResponse);
    }

    /**
     * The key says which countdown ticked, and the value counts down to 0.
     */
    public interface CountDownCallback{
        void onTick(long key, int value);
    }
}
