/*
 * Keeps the reading-history record for the open topic and connects it to storage. loadHistory
 * reads the stored record asynchronously, restores the saved page and asks scrollController to
 * load the neighbouring comics. saveHistory copies the current response and read position into the
 * record and writes it on the database executor. Both paths share one record object, created
 * lazily, so it is never null when read through getHistoryModel.
 */
package com.fenvidor.comic.features.comic.controller;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.eventbus.InsertReadHistoryEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.util.log.Log;

public class ReadHistoryController {
    private static final String TAG = ReadHistoryController.class.getSimpleName();
    private ComicDetailActivity activity;
    /**
     * Replaced whole by the loaded record; otherwise filled in place by saveHistory.
     */
    private TopicHistoryModel historyModel;


    public ReadHistoryController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    public TopicHistoryModel getHistoryModel() {
        // Lazy creation also covers a load that returned null.
        if (null == historyModel) {
            historyModel = new TopicHistoryModel();
        }
        return historyModel;
    }

    public void updateReadTime() {
        getHistoryModel().readTime = System.currentTimeMillis();
    }

    public void loadHistory() {
        // History is loaded only for a comic that can be read in full or as a trial; otherwise
        // only the read time is stamped.
        if (null != activity.comicController.comicResponse
                && (activity.comicController.comicResponse.isCanView() || activity.comicController.comicResponse.canTrialRead())) {
            TopicHistoryModel.loadAsync(activity.comicController.comicResponse.getTopicId(),
                    new UIDaoCallback() {

                        public void onHistoryLoaded(TopicHistoryModel model) {
                            // The callback can arrive after the page is gone, and then it does
                            // nothing.
                            if (!UIUtils.isActivityInvalid(activity)) {
                                if(Log.isDebug()) {
                                    Log.d(TAG, "loadCache: model : ", model);
                                }
                                historyModel = model;
                                // A null loaded model is swapped for a fresh one here, so the null
                                // check below always passes.
                                updateReadTime();
                                // Comparing comic ids tells whether the record describes the comic
                                // being opened or another comic of the same topic.
                                if (null != historyModel && historyModel.comicId == activity.comicController.comicResponse.getComicId()) {
                                    //current comic, continue to check whether the last image, open next if needed
                                    if (!activity.comicController.comicResponse.isCanView()) {
                                        //forbid read all pictures
                                        historyModel.readPosition = 0;
                                    }
                                    // At page 0 the previous comic is loaded; if the comic has a
                                    // single image, that page is also its last, so the next comic
                                    // is loaded too.
                                    if (historyModel.readPosition == 0) {
                                        openPreviousComic();
                                        if (historyModel.readPosition == historyModel.comicImageCount - 1) {
                                            openNextComic();
                                        }
                                    } else if (historyModel.readPosition > 0) {
                                        activity.comicController.scrollToPosition(historyModel.readPosition);
                                        if (historyModel.readPosition == historyModel.comicImageCount - 1) {
                                            openNextComic();
                                        }
                                    }
                                } else {
                                    //another comic, open previous comic, and open next too if it has only one image
                                    openPreviousComic();
                                    // Same rule as page 0 of the current comic: the previous comic
                                    // always, the next one only for a single-image comic.
                                    if (activity.comicController.comicResponse.getImageCount() == 1) {
                                        openNextComic();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCallback(Object result) {
                            onHistoryLoaded((TopicHistoryModel) result);
                        }
                    });
        } else {
            updateReadTime();
        }
    }

    private void openPreviousComic() {
        // The flag passed is true for the previous comic and false for the next.
        activity.scrollController.loadComic(activity.comicController.comicResponse.getPreviousComicId(), true);
    }

    private void openNextComic() {
        activity.scrollController.loadComic(activity.comicController.comicResponse.getNextComicId(), false);
    }

    public void saveHistory() {
        final ComicDetailResponse response = activity.comicController.comicResponse;
        // Saving needs a response that is valid or trial-readable and a positive comic id;
        // anything else leaves storage untouched.
        if (null != response && (response.isValid() || response.canTrialRead()) && response.getComicId() > 0) {
            getHistoryModel().accountId = KKAccountManager.getInstance().getUserId();
            getHistoryModel().comicId = response.getComicId();
            getHistoryModel().topicId = response.getTopicId();
            getHistoryModel().comicImageCount = response.getImageCount();
            // Comic and topic details are optional; when one is missing, the record keeps its
            // earlier values for those fields.
            Comic comic = response.getComic();
            if (comic != null) {
                getHistoryModel().comicTitle = comic.getTitle();
                getHistoryModel().isComicFree = comic.isFree();
            }
            // The event's topic id comes from the topic object, so without one no event is posted
            // even when the save succeeds.
            long topicId = 0;
            Topic topic = response.getTopic();
            if (topic != null) {
                topicId = topic.getId();
                getHistoryModel().topicImageUrl = topic.getVerticalImageUrl();
                getHistoryModel().topicTitle = topic.getTitle();
            }
            if(activity.comicController != null) {
                getHistoryModel().readPosition = activity.comicController.readPosition;
            }
            if (Log.isDebug()) {
                Log.d(TAG, "flushCache: ", getHistoryModel());
            }
            final long finalTopicId = topicId;
            // The database work runs on the XMDatabaseManager executor; response is final so the
            // task uses the response seen at save time.
            XMDatabaseManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //update offline read status
                    OfflineTask.updateReadState(response.getComicId(), true);
                    // The event is posted only when the write reports success.
                    if (TopicHistoryModel.saveOrUpdate(getHistoryModel()) && finalTopicId > 0) {
                        new InsertReadHistoryEvent(finalTopicId).post();
                    }
                    // Stamped after the write, so the saved record keeps the earlier time and the
                    // next save carries this one.
                    updateReadTime();
                }
            });
        }
    }
}
