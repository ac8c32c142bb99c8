/*
 * Decides whether to offer a topic subscription when the comic page is being left, and shows a
 * two-button dialog if so. shouldShowSubscribeDialog reads the loaded detail response and the
 * cache controller's counters through the shared activity, and returns true when it has shown the
 * dialog. Either choice in the dialog ends the page. Cancel finishes the activity at once. Confirm
 * first runs the subscription behind a login check, then finishes at once if the result is not a
 * favourite, or one second later if it is.
 */
package com.fenvidor.comic.features.comic.controller;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;

public class TopicSubscribeController {

    private ComicDetailActivity activity;
    private SubscribeController subscribeController;


    public TopicSubscribeController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is considered only for a valid response whose topic is not yet a favourite and
     * while cacheController.comicId is below 3. Inside that gate, a visited count of 2 or more is
     * checked first. Otherwise reading progress decides, using integers only. With 10 images,
     * readPosition 8 gives (8+1)*10 = 90 >= 90, so the dialog shows. readPosition 7 gives 80, so
     * it does not. The method returns true only when showSubscribeDialog was called.
     */
    boolean shouldShowSubscribeDialog() {
        boolean isShow = false;
        ComicDetailResponse detailResponse = activity.comicController.comicResponse;
        if (null != detailResponse && detailResponse.isValid() &&
                !detailResponse.getTopic().isFavourite() && activity.cacheController.comicId < 3) {
            if (activity.cacheController.getVisitedCount() >= 2) {
                showSubscribeDialog(detailResponse.getTopic());
                isShow = true;
            } else if (((activity.comicController.readPosition + 1) * 10) >= detailResponse.getImageCount() * 9) {
                // the reader has reached about 90% of the images
                showSubscribeDialog(detailResponse.getTopic());
                isShow = true;
            }
        }
        return isShow;
    }


    /**
     * The second line of the dialog names the topic's update day when canShowUpdateCycle allows
     * it, and otherwise falls back to the short update text. The listener captures subscribeTopic,
     * so the later subscription acts on the topic passed in here.
     */
    private void showSubscribeDialog(final Topic subscribeTopic) {
        DialogUtils.showDoubleConfirmDialogFull(activity,
                UIUtils.getString(R.string.whether_subscribe_topic),
                subscribeTopic.canShowUpdateCycle() ? UIUtils.formatString(R.string.daily_update, subscribeTopic.getUpdateDay()) : UIUtils.getString(R.string.daily_update_short),
                UIUtils.getString(R.string.no_subscribe_topic),
                UIUtils.getString(R.string.action_subscribe),
                new OnDoubleConfirmListener() {
                    @Override
                    public void onCancel() {
                        activity.finish();
                    }

                    @Override
                    public void onConfirm() {
                        // The subscription body is wrapped in a task, so it runs only once a user
                        // is logged in; "ComicPage" is passed as the source in both calls.
                        WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(activity, new WhenLoggedInTaskManager.Task() {
                            @Override
                            public void run() {
                                // The controller is kept in a field rather than a local, so it
                                // stays referenced from this object while the subscribe request is
                                // outstanding.
                                subscribeController = new SubscribeController(activity, new SubscribeController.OnSubscribeListenerAdapter() {
                                    @Override
                                    public void onSubscribe(long topicId, boolean favourite) {
                                        if (!favourite) {
                                            activity.finish();
                                        } else {
                                            // The finish is posted one second later on the action
                                            // bar view. The activity may already be gone by then,
                                            // so it is checked again before finishing.
                                            activity.mActionBar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!UIUtils.isActivityInvalid(activity)) {
                                                        activity.finish();
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }
                                });
                                subscribeController.subscribeFromPage(subscribeTopic, "ComicPage");
                            }

                        }, "ComicPage");
                    }
                });
        // The read position is saved right after the dialog is requested, before the user has
        // chosen either button.
        activity.cacheController.saveReadPosition();
    }

    /**
     * Intentionally empty; it holds nothing to free even though a SubscribeController may be
     * assigned.
     */
    void release() {
    }
}
