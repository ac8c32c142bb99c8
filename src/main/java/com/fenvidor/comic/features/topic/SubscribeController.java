/*
 * Sends subscribe, batch-subscribe and unsubscribe requests for topics through the shared REST
 * client. Each outcome goes out three ways: a result toast, the optional listener held by the
 * controller, and a SubscribeTopicEvent posted with the affected topic id or ids. Each request
 * builds its own anonymous SimpleCallback bound to the stored Activity, and that callback's
 * notifyResult helper does the fan-out. The single-topic subscribe entry points all lead into
 * subscribeTopic, which on success may also record an analytics event through trackSubscription.
 * Both subscribe paths report task 107 to a TaskController on success.
 */
package com.fenvidor.comic.features.topic;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.ToastUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.CollectionTopicModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SubscribeController {
    /**
     * Receives the topic id and the outcome of each request; it may be null, in which case only
     * the toast and the event are emitted.
     */
    private OnSubscribeListener listener;
    /**
     * Passed to every SimpleCallback this controller creates.
     */
    private Activity activity;

    public SubscribeController(Activity activity, OnSubscribeListener l) {
        this.activity = activity;
        this.listener = l;
    }

    /**
     * The track flag decides whether a successful subscribe records an analytics event; this path
     * sets neither a page nor a module on that event.
     */
    public void subscribe(final Topic topic, final boolean track) {
        subscribeTopic(topic, track, null, null);
    }

    /**
     * Always tracks, with a page but no module.
     */
    public void subscribeFromPage(final Topic topic, final String trackPage) {
        subscribeFromPageAndModule(topic, trackPage, null);
    }

    public void subscribeFromPageAndModule(final Topic topic, final String trackPage, final String trackModule) {
        subscribeTopic(topic, true, trackPage, trackModule);
    }


    /**
     * A null topic returns before any request, so no toast, listener call or event happens; the id
     * is read once into a final local that the callback uses.
     */
    public void subscribeTopic(final Topic topic, final boolean track, final String trackPage, final String trackModule) {
        if (topic == null) {
            return;
        }
        final long topicId = topic.getId();
        APIRestClient.getInstance().subscribeTopic(topicId, new SimpleCallback<EmptyDataResponse>(activity) {

            private void notifyResult(boolean success) {
                // Passing true as the first argument selects the subscribe form of the toast,
                // while unsubscribe passes false.
                ToastUtils.showSubscribeResultToast(true, success);
                if (listener != null) {
                    listener.onSubscribe(topicId, success);
                }
                // create(true) marks the event as a subscribe, and setChecked carries whether it
                // succeeded.
                SubscribeTopicEvent.create(true)
                        .setChecked(success)
                        .addTopicId(topicId)
                        .post();
            }

            @Override
            protected void onNullResponse() {
                notifyResult(false);
            }

            @Override
            protected void onSuccess(EmptyDataResponse response) {
                // Tracking runs before notifyResult, so the analytics event is recorded ahead of
                // the toast, listener and event.
                if (track) {
                    trackSubscription(topic, trackPage, trackModule);
                }
                notifyResult(true);

                // Report the subscribe task
                TaskController instance = new TaskController(XMApp.getInstance());
                // Reported only from onSuccess, after the listener and event have already been
                // notified.
                instance.acceptTask(107L);
            }

            @Override
            protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse body) {
                notifyResult(false);
            }

            @Override
            protected void onFinish() {
                notifyResult(false);
            }
        });

    }

    private void trackSubscription(Topic topic, String trackPage, String trackModule) {
        CollectionTopicModel trackModel = CollectionTopicModel.create();
        // Null or empty page and module values are left unset on the model rather than sent as
        // empty strings.
        if (!TextUtils.isEmpty(trackPage)) {
            trackModel.triggerPage(trackPage);
        }
        if (!TextUtils.isEmpty(trackModule)) {
            trackModel.triggerModule(trackModule);
        }
        // Page levels come from the router manager's current page path at the time the callback
        // runs, not at the time the request was sent.
        trackModel.topicName(topic.getTitle())
                .topicId(topic.getId())
                .setPageLevels(TrackRouterManger.getInstance().getCurrentPagePath())
                .track();
    }


    public void subscribeAll(List<Topic> topicList) {
        // A list that Utility.isEmpty reports as empty returns without a request or any
        // notification.
        if (Utility.isEmpty(topicList)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        final List<Long> topicIds = new ArrayList<>();
        // Null entries are skipped. The ids of the remaining topics go both into topicIds, for the
        // event, and into a comma-separated string for the request; for ids 5 and 9 the string is
        // "5,9".
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            if (topic != null) {
                topicIds.add(topic.getId());

                builder.append(topic.getId());
                // A comma follows each appended id except the one at the final index.
                if (i != topicList.size() - 1) {
                    builder.append(",");
                }
            }
        }
        String topicString = builder.toString();
        APIRestClient.getInstance().subscribeTopicBatch(topicString, new SimpleCallback<EmptyDataResponse>(activity) {

            private void notifyResult(boolean success) {
                ToastUtils.showSubscribeResultToast(true, success);
                if (listener != null) {
                    // The listener gets -1L rather than a single topic id because the result
                    // covers the whole batch; the posted event carries every id in topicIds.
                    listener.onSubscribe(-1L, success);
                }
                SubscribeTopicEvent.create(true)
                        .setChecked(success)
                        .addTopicIds(topicIds)
                        .post();
            }

            @Override
            protected void onNullResponse() {
                notifyResult(false);
            }

            @Override
            protected void onSuccess(EmptyDataResponse response) {
                // Unlike a single subscribe, a batch success records no analytics event.
                notifyResult(true);

                // Report the subscribe task
                TaskController instance = new TaskController(XMApp.getInstance());
                instance.acceptTask(107L);
            }

            @Override
            protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse body) {
                notifyResult(false);
            }

            @Override
            protected void onFinish() {
                notifyResult(false);
            }
        });
    }


    /**
     * A null topic returns before any request is made.
     */
    public void unsubscribe(final Topic topic) {
        if (topic == null) {
            return;
        }

        APIRestClient.getInstance().unsubscribeTopic(topic.getId(), new SimpleCallback<EmptyDataResponse>(activity) {

            private void notifyResult(boolean success) {
                // false selects the unsubscribe form of the toast.
                ToastUtils.showSubscribeResultToast(false, success);
                if (listener != null) {
                    // Reports through onUnsubscribe, not onSubscribe.
                    listener.onUnsubscribe(topic.getId(), success);
                }
                SubscribeTopicEvent.create(false)
                        .setChecked(success)
                        .addTopicId(topic.getId())
                        .post();

            }

            @Override
            protected void onNullResponse() {
                notifyResult(false);
            }

            @Override
            protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse body) {
                notifyResult(false);
            }

            @Override
            protected void onFinish() {
                notifyResult(false);
            }

            @Override
            protected void onSuccess(EmptyDataResponse response) {
                // Unsubscribing reports no task and records no analytics event.
                notifyResult(true);
            }
        });
    }

    /**
     * The boolean in each callback tells whether the request succeeded.
     */
    public interface OnSubscribeListener {
        void onSubscribe(long topicId, boolean isSubscribe);

        void onUnsubscribe(long topicId, boolean isUnsubscribe);
    }

    /**
     * Both methods do nothing, so subclasses override only the callback they need.
     */
    public static abstract class OnSubscribeListenerAdapter implements OnSubscribeListener {
        @Override
        public void onSubscribe(long topicId, boolean isSubscribe) {

        }

        @Override
        public void onUnsubscribe(long topicId, boolean isUnsubscribe) {

        }
    }
}
