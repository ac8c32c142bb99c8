/*
 * Tracks reading progress for the open chapter. It fills one reused ComicReadModel from the
 * activity's comic controller and, on saveProgress, stores and uploads read records on the tracker
 * thread. Records that fail to upload stay in the database and go out with the next upload,
 * because each pass sends every stored record.
 */
package com.fenvidor.comic.features.comic.controller;

import android.support.v4.util.LongSparseArray;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.db.model.ComicReadModel;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackerUtils;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.List;

import retrofit2.Response;

public class ComicReadProgressController {
    private static final String TAG = ComicReadProgressController.class.getSimpleName();
    /**
     * Chapters saved in this session, created on the first markRead; isMarked reads false for
     * unknown ids and while the array is empty.
     */
    private LongSparseArray<Boolean> readMarks;
    private ComicReadModel readModel;
    private ComicDetailActivity activity;

    public ComicReadProgressController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    boolean isMarked(long comicId) {
        return this.readMarks != null && this.readMarks.size() > 0 ? Utility.isTrue((Boolean)this.readMarks.get(comicId)) : false;
    }

    private void markRead(long comicId) {
        if (this.readMarks == null) {
            this.readMarks = new LongSparseArray();
        }

        this.readMarks.put(comicId, true);
    }

    /**
     * A single lazily created model is reused by every fill, so its fields carry over between
     * chapters until they are overwritten.
     */
    public ComicReadModel getReadModel() {
        if (this.readModel == null) {
            this.readModel = new ComicReadModel();
        }

        return this.readModel;
    }

    void updateReadTime() {
        this.getReadModel().setReadTime(System.currentTimeMillis());
    }

    public void fillReadModel() {
        if (this.activity.comicController.comicResponse != null) {
            this.getReadModel().setComicId(this.activity.comicController.comicResponse.getComicId());
            this.getReadModel().setTopicId(this.activity.comicController.topicId);
            this.getReadModel().setTotalCount(this.activity.comicController.comicResponse.getImageCount());
            // The read count is the furthest image position reached, not the current one.
            this.getReadModel().setReadCount(this.activity.comicController.getMaxReadPosition());
        }
    }

    void saveProgress() {
        // Nothing is marked or saved for a missing or invalid response.
        if (this.activity.comicController.comicResponse != null && this.activity.comicController.comicResponse.isValid()) {
            this.markRead(this.activity.comicController.comicResponse.getComicId());
            this.fillReadModel();
            // The JSON round trip hands the tracker thread a separate copy, so later fills of the
            // shared model on this thread do not change what gets stored.
            uploadReadModel(GsonUtils.fromJson(GsonUtils.toJson(this.getReadModel()), ComicReadModel.class));
        }

    }

    private static void uploadReadModel(final ComicReadModel model) {
        TrackerUtils.runOnTrackerThread(new Runnable() {
            @Override
            public void run() {
                // Only a valid read is stored, but the upload still runs for records left from
                // earlier passes.
                if (model != null && model.isValidRead()) {
                    ComicReadModel.save(model);
                }

                final List<ComicReadModel> list = ComicReadModel.listAll();
                if (Utility.size(list) > 0) {
                    APIRestClient.getInstance().uploadComicReads(list, new BackgroundCallback<EmptyDataResponse>() {
                        @Override
                        protected void onSuccess(EmptyDataResponse response) {
                            // Only the records in the uploaded list are passed for deletion; after
                            // that, task 202 is accepted.
                            ComicReadModel.deleteMany(list, true);
                            TaskController.create(XMApp.getInstance()).acceptTask(202L);
                            if (Log.isLoggable()) {
                                Log.d(ComicReadProgressController.TAG, new Object[]{"success, models: ", list});
                            }

                        }

                        @Override
                        protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse data) {
                            if (Log.isLoggable()) {
                                Log.d(ComicReadProgressController.TAG, new Object[]{"track, response: ", response});
                            }

                        }

                        @Override
                        protected void onFinish() {
                            if (Log.isLoggable()) {
                                Log.i(ComicReadProgressController.TAG, "track, onFailure");
                            }

                        }
                    });
                }

            }
        });
    }
}
