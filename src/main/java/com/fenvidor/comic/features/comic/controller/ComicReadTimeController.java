/*
 * Measures how long a chapter stays open and stores each span as a comic_read_duration track row,
 * sending the rows to the server when a user is logged in. The timer is a pair of start values
 * that is reset after every measurement, and database and network work run on the tracker thread.
 * Rows recorded while logged out carry a uid of -1 and wait for a later logged-in push, or for
 * deleteStaleDurations to remove them after seven days.
 */
package com.fenvidor.comic.features.comic.controller;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.db.model.KKTrackMode;
import com.fenvidor.comic.features.tracker.TrackerUtils;
import com.fenvidor.comic.features.tracker.bean.KKComicReadDuration;
import com.fenvidor.comic.features.tracker.bean.KKTrack;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.AcceptTaskResponse;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.ToastUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.Utils;
import com.fenvidor.library.tracker.entity.TaskReceiveModel;
import com.fenvidor.library.util.log.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ComicReadTimeController {
    private static final String TAG = ComicReadTimeController.class.getSimpleName();
    private final Activity activity;
    /**
     * The uptime start gives the length and the wall-clock start gives the stored start time;
     * uptimeMillis does not advance in deep sleep, so sleep time is not counted.
     */
    private long startUptime;
    private long startTime;

    public ComicReadTimeController(Activity activity) {
        this.activity = activity;
        this.resetTimer();
    }

    public void resetTimer() {
        this.startUptime = SystemClock.uptimeMillis();
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Null or invalid data records nothing and leaves the timer running.
     */
    public void recordReadTime(ComicDetailResponse data) {
        if (data != null && data.isValid()) {
            this.recordReadDuration(data.getTopicId(), data.getComicId());
        }

    }

    public void recordReadDuration(final long topicId, final long comicId) {
        // Zero ids skip the measurement and do not reset the timer, so the next call also counts
        // this time.
        if (topicId != 0L && comicId != 0L) {
            if (Log.isLoggable()) {
                Log.d(TAG, new Object[]{"topicId: ", topicId, ", comicId: ", comicId});
            }

            long uptime = this.startUptime;
            final long start = this.startTime;
            // Truncated to whole seconds: 2500 ms gives 2, and anything under 1000 ms gives 0.
            final long duration = TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - uptime);
            // The timer restarts before the zero check, so a span under a second is dropped rather
            // than carried into the next one.
            this.resetTimer();
            if (duration != 0L) {
                TrackerUtils.runOnTrackerThread(new Runnable() {
                    @Override
                    public void run() {
                        // Login state is read once here, so the cleanup, the uid and the push
                        // choice all agree.
                        boolean isLoggedIn = KKAccountManager.getInstance().isLoggedIn();
                        deleteStaleDurations(isLoggedIn);
                        if (Log.isLoggable()) {
                            Log.d(TAG, new Object[]{"pushReadTime, duration: ", duration});
                        }

                        KKComicReadDuration readDuration = new KKComicReadDuration();
                        readDuration.trackKey = "comic_read_duration";
                        readDuration.isSingle = false;
                        readDuration.setUid(KKAccountManager.getInstance().getUserIdText());
                        readDuration.setUploadId(0L);
                        readDuration.setTopicId(topicId);
                        readDuration.setComicId(comicId);
                        readDuration.setStartTime(start);
                        readDuration.setDuration(duration);
                        // A logged-out record is stored with uid -1 and not sent. A logged-in
                        // record is stored, and then every stored duration row, earlier ones
                        // included, is pushed.
                        if (!isLoggedIn) {
                            readDuration.setUid(String.valueOf(-1));
                            XMDatabaseManager.getInstance().insert(KKTrack.class, readDuration);
                            if (Log.isLoggable()) {
                                Log.i(TAG, "未登录，只保存，暂不上报");
                            }
                        } else {
                            XMDatabaseManager.getInstance().insert(KKTrack.class, readDuration);
                            List readTrackDuration = KKTrackMode.queryByKey("comic_read_duration", KKComicReadDuration.class);
                            pushDurations(readTrackDuration, ComicReadTimeController.this);
                        }

                    }
                });
            }
        }
    }

    /**
     * Runs synchronously on the calling thread. One row goes through the single-item call, and
     * more go through the batch call. Success means internalCode 200; any exception leaves success
     * false and keeps the rows for a later push.
     */
    private static void pushDurations(List<KKComicReadDuration> durations, ComicReadTimeController context) {
        int size = Utility.size(durations);
        if (size == 0) {
            if (Log.isLoggable()) {
                Log.i(TAG, "push, durations is empty.");
            }

            return;
        }

        boolean success = false;

        try {
            AcceptTaskResponse taskResponse = null;
            if (size == 1) {
                taskResponse = APIRestClient.getInstance().pushComicReadDuration((KKComicReadDuration)durations.get(0));
            } else if (size > 1) {
                taskResponse = APIRestClient.getInstance().pushComicReadDurations(durations);
            }

            if (taskResponse != null) {
                if (taskResponse.internalCode == 200) {
                    success = true;
                }

                // A task action takes precedence: it is tracked and toasted with the bonus on the
                // UI thread. Otherwise a plain toast text is shown, if there is one.
                if (!TextUtils.isEmpty(taskResponse.getAction())) {
                    final AcceptTaskResponse response = taskResponse;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TaskReceiveModel.create().taskId(301L).receiveNumber(response.getBonus()).taskValue(response.getAction()).track();
                            ToastUtils.showTitleHintToast(response.getAction(), UIUtils.formatString(R.string.task_coin, new Object[]{Integer.valueOf(response.getBonus())}));
                        }
                    });
                } else if (!TextUtils.isEmpty(taskResponse.getToast())) {
                    final AcceptTaskResponse response1 = taskResponse;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showTitleHintToast(response1.getToast(), "");
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (Log.isLoggable()) {
                e.printStackTrace();
            }
        } finally {
            // On success every stored row with this track key is deleted, not only the ones that
            // were sent.
            if (success) {
                String selection = Utils.equal("track_key");
                String[] selectionArgs = new String[]{"comic_read_duration"};
                XMDatabaseManager.getInstance().delete(KKTrack.class, selection, selectionArgs);
                if (Log.isLoggable()) {
                    Log.i(TAG, "push, 删掉上报成功的阅读时长");
                }
            }

            if (Log.isLoggable()) {
                Log.d(TAG, new Object[]{"push，上报完成，success：", Boolean.valueOf(success)});
            }

        }

    }

    void onReadPaused() {
    }

    /**
     * Pushes whatever is stored, on the tracker thread, without measuring a new span; nothing is
     * sent while logged out, though stale rows are still cleaned up.
     */
    public static void pushAllDurations() {
        TrackerUtils.runOnTrackerThread(new Runnable() {
            @Override
            public void run() {
                boolean isLoggedIn = KKAccountManager.getInstance().isLoggedIn();
                deleteStaleDurations(isLoggedIn);
                if (isLoggedIn) {
                    List readTrackDuration = KKTrackMode.queryByKey("comic_read_duration", KKComicReadDuration.class);
                    pushDurations(readTrackDuration, null);
                    if (Log.isLoggable()) {
                        Log.i(TAG, "pushAll， 上报完成");
                    }

                }
            }
        });
    }

    // Logged in: drop records of other accounts; logged out: drop anonymous records older than seven days.
    private static void deleteStaleDurations(boolean isLoggedIn) {
        String selection = null;
        String[] selectionArgs = null;
        if (isLoggedIn) {
            // The three arguments match the three conditions in order: the track key, -1 and the
            // current user id text.
            selection = Utils.and(new String[]{Utils.equal("track_key"), Utils.greater("c1"), Utils.unequal("c1")});
            selectionArgs = new String[]{"comic_read_duration", String.valueOf(-1), KKAccountManager.getInstance().getUserIdText()};
        } else {
            selection = Utils.and(new String[]{Utils.equal("track_key"), Utils.equal("c1"), Utils.less("create_time")});
            // Seven days is 604,800,000 ms, so a current time of 1,000,000,000 ms gives a cutoff
            // of 395,200,000 ms.
            long seventhDayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7L);
            selectionArgs = new String[]{"comic_read_duration", String.valueOf(-1), String.valueOf(seventhDayAgo)};
        }

        XMDatabaseManager.getInstance().delete(KKTrack.class, selection, selectionArgs);
    }
}
