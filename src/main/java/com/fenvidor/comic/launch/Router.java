/*
 * Turns an action type plus an optional payload into navigation. launch dispatches on the type to
 * a private handler, and each handler checks the payload's runtime type to pick the screen and its
 * arguments. Most handlers ask ActivityRecordMgr whether any activity is recorded; when none is,
 * they start the app with LaunchApp, and the detail, topic and hybrid handlers park the real
 * LaunchParam in GlobalMemoryCache. The tab-style handlers put a boolean flag in GlobalMemoryCache
 * before navigating and remove it when they finish the job in place. resumePendingLaunch later
 * replays whatever the cache still holds under PENDING_KEYS.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.cache.GlobalMemoryCache;
import com.fenvidor.comic.eventbus.Nav4RouterEvent;
import com.fenvidor.comic.features.mymessage.MyMessageActivity;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.push.entity.KKPushMessage;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.rest.model.IAction;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.MainActivity;

public class Router {

    /**
     * Order matters: resumePendingLaunch checks these keys in this order and stops at the first
     * one that triggers a launch or an event.
     */
    private static final String[] PENDING_KEYS = {"_key_sequence_forward_282HD2AS", "_key_to_task_center_23DE2"};

    /**
     * Selects the handler in launch; types without a case make launch do nothing.
     */
    private int actionType;
    /**
     * May be null, a Long, a String, an IAction, a Topic, an ActionModule, a Banner or a
     * KKPushMessage; each handler ignores payload types it does not test for.
     */
    private Object payload;

    /**
     * Instances come only from fromActionType or fromAction.
     */
    private Router() {

    }

    public static Router fromActionType(int actionType) {
        Router router = new Router();
        router.actionType = actionType;
        return router;
    }

    /**
     * The action itself becomes the payload, so handlers can read its target id or hybrid URL
     * later.
     */
    public static Router fromAction(IAction action) {
        Router router = new Router();
        router.actionType = action.getActionType();
        router.payload = action;
        return router;
    }

    /**
     * Each with* method replaces the payload, so only the last one called before launch counts.
     */
    public Router withString(String url) {
        payload = url;
        return this;
    }

    public Router withLong(Long number) {
        payload = number;
        return this;
    }

    public Router withObject(Object object) {
        payload = object;
        return this;
    }

    /**
     * Types 4 and 5 share the hybrid handler.
     */
    public void launch(Context context) {
        switch (actionType) {
            case 2:
                launchComicDetailFromTarget(context);
                break;
            case 3:
                launchTopic(context);
                break;
            case 4:
            case 5:
                launchHybrid(context);
                break;
            case 6:
                launchModuleSecondLevel(context);
                break;
            case 7:
                launchBannerSecondLevel(context);
                break;
            case 8:
                launchMain(context);
                break;
            case 9:
                launchMySubscribe(context);
                break;
            case 10:
                launchTaskCenter(context);
                break;
            case 11:
                launchComment(context);
                break;
            case 12:
                launchUserCoin(context);
                break;
            case 13:
                launchNotification(context);
                break;

        }
    }

    /**
     * A Long payload or an IAction target id gives the comic id; anything else leaves 0. Example:
     * fromActionType(2).withLong(15L) opens comic 15, while an id of 0 or below opens nothing.
     */
    private void launchComicDetailFromTarget(Context context) {
        long comicId = 0;
        if (payload instanceof Long) {
            comicId = (long) payload;
        } else if (payload instanceof IAction) {
            comicId = ((IAction) payload).getTargetId();
        }
        if (comicId > 0) {
            launchComicDetail(context, comicId);
        }
    }

    /**
     * With at least one recorded activity the detail screen opens directly; otherwise the app
     * starts and the LaunchComicDetail is stored under the first PENDING_KEYS entry.
     */
    private void launchComicDetail(Context context, long comicId) {
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            LaunchComicDetail.of(comicId).launch(context);
        } else {
            // 应用未启动时先启动应用，跳转目标暂存，由 resumePendingLaunch 继续
            LaunchApp.of(1).setSource(0).launch(context);
            GlobalMemoryCache.getInstance().put("_key_sequence_forward_282HD2AS", LaunchComicDetail.of(comicId));
        }
    }

    /**
     * A Topic also passes its title; a Long opens directly without the positive-id or running-app
     * checks; only an IAction goes through launchTopicDetail and needs an id above 0.
     */
    private void launchTopic(Context context) {
        if (payload instanceof Topic) {
            Topic topic = (Topic) payload;
            LaunchTopicDetail.fromTopicId(topic.getId()).setTitle(topic.getTitle()).launch(context);
        } else if (payload instanceof Long) {
            long topicId = (long) payload;
            LaunchTopicDetail.fromTopicId(topicId).launch(context);
        } else if (payload instanceof IAction) {
            long topicId = ((IAction) payload).getTargetId();
            if (topicId > 0) {
                launchTopicDetail(context, topicId);
            }
        }
    }

    /**
     * Same split as launchComicDetail: direct launch when activities exist, else app start plus a
     * stored LaunchTopicDetail.
     */
    private void launchTopicDetail(Context context, long topicId) {
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            LaunchTopicDetail.fromTopicId(topicId).launch(context);
        } else {
            LaunchApp.of(1).setSource(0).launch(context);
            GlobalMemoryCache.getInstance().put("_key_sequence_forward_282HD2AS", LaunchTopicDetail.fromTopicId(topicId));
        }
    }

    /**
     * A String payload is opened as is, even when empty; an IAction needs a non-empty hybrid URL.
     */
    private void launchHybrid(Context context) {
        if (payload instanceof String) {
            LaunchHybrid.of((String) payload).launch(context);
        } else if (payload instanceof IAction) {
            String hybridUrl = ((IAction) payload).getHybridUrl();
            if (!TextUtils.isEmpty(hybridUrl)) {
                launchHybridUrl(context, hybridUrl);
            }
        }
    }

    /**
     * Same split as launchComicDetail, storing a LaunchHybrid when the app has no activities.
     */
    private void launchHybridUrl(Context context, String url) {
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            LaunchHybrid.of(url).launch(context);
        } else {
            LaunchApp.of(1).setSource(0).launch(context);
            GlobalMemoryCache.getInstance().put("_key_sequence_forward_282HD2AS", LaunchHybrid.of(url));
        }
    }

    /**
     * Only an ActionModule payload launches; its item type picks the view type, and its action URL
     * is passed as the subtitle.
     */
    private void launchModuleSecondLevel(Context context) {
        if (payload instanceof ActionModule) {
            ActionModule actionModule = (ActionModule) payload;
            LaunchSecondLevel.create(LaunchSecondLevel.resolveViewType(actionModule.getItemType()))
                    .setTitle(actionModule.getTitleSafely())
                    .setSubtitle(actionModule.getActionUrl())
                    .launch(context);
        }
    }

    /**
     * Both branches use view type 2; the ActionModule branch also passes its daily-update type as
     * the sort order, while a Banner supplies its target title and web URL.
     */
    private void launchBannerSecondLevel(Context context) {
        if (payload instanceof ActionModule) {
            ActionModule actionModule = (ActionModule) payload;
            LaunchSecondLevel.create(2)
                    .setTitle(actionModule.getTitleSafely())
                    .setSubtitle(actionModule.getActionUrl())
                    .setSortOrder(actionModule.getDailyUpdateType())
                    .launch(context);
        } else if (payload instanceof Banner) {
            Banner banner = (Banner) payload;
            LaunchSecondLevel.create(2)
                    .setTitle(banner.getTargetTitle())
                    .setSubtitle(banner.getTargetWebUrl())
                    .launch(context);
        }
    }

    /**
     * Tab index 1 is used when the payload is a KKPushMessage, else 0.
     */
    private void launchMain(Context context) {
        boolean fromPush = payload instanceof KKPushMessage;
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                // A resumed MainActivity switches its tab in place; a paused one is re-launched
                // through LaunchMain.
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    ((MainActivity) activity).setTabIfChanged(0);
                } else {
                    LaunchMain.obtain().setSubTabIndex(0).setTabIndex(fromPush ? 1 : 0).launch(context);
                }
            } else {
                LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(0).launch(context);
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(0).launch(context);
        }
    }

    private void launchMySubscribe(Context context) {
        boolean fromPush = payload instanceof KKPushMessage;
        // The flag is put before branching, so it stays in the cache on every path.
        GlobalMemoryCache.getInstance().put("_key_to_MySubscribe_2e3WE2ww", true);
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    ((MainActivity) activity).selectTab(2);
                } else {
                    // Paused MainActivity and other activities both get a fresh LaunchMain with
                    // sub-tab 2.
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(2).launch(context);
                }
            } else {
                LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(2).launch(context);
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(2).launch(context);
        }
    }

    /**
     * The flag is set first so a MainActivity started by LaunchMain or LaunchApp can see it.
     */
    private void launchTaskCenter(Context context) {
        GlobalMemoryCache.getInstance().put("_key_to_task_center_23DE2", true);
        boolean fromPush = payload instanceof KKPushMessage;
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    boolean success = ((MainActivity) activity).setTabIfChanged(3);
                    // When setTabIfChanged returns false the flag is removed and a Nav4RouterEvent
                    // with target 10, this action's type, is posted instead.
                    if (!success) {
                        GlobalMemoryCache.getInstance().remove("_key_to_task_center_23DE2");
                        Nav4RouterEvent.create().setTarget(10).post();
                    }
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            } else {
                LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(3).launch(context);
        }
    }

    /**
     * Follows launchTaskCenter, but the fallback opens LaunchMyMessage with message type 0, and a
     * current MyMessageActivity is handled in place.
     */
    private void launchComment(Context context) {
        GlobalMemoryCache.getInstance().put("key_to_task_comment", true);
        boolean fromPush = payload instanceof KKPushMessage;
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    boolean success = ((MainActivity) activity).setTabIfChanged(3);
                    if (!success) {
                        GlobalMemoryCache.getInstance().remove("key_to_task_comment");
                        LaunchMyMessage.obtain().setMessageType(0).launch(context);
                    }
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            } else {
                // A foreground MyMessageActivity selects page 0 directly and drops the flag, since
                // no MainActivity will consume it.
                if (activity instanceof MyMessageActivity) {
                    GlobalMemoryCache.getInstance().remove("key_to_task_comment");
                    ((MyMessageActivity) activity).selectPage(0);
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(3).launch(context);
        }
    }

    /**
     * Follows launchTaskCenter with event target 12, except that a current activity other than
     * MainActivity opens LaunchUserCoin directly and leaves the flag set.
     */
    private void launchUserCoin(Context context) {
        GlobalMemoryCache.getInstance().put("key_to_task_usable_coin", true);
        boolean fromPush = payload instanceof KKPushMessage;
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    boolean success = ((MainActivity) activity).setTabIfChanged(3);
                    if (!success) {
                        GlobalMemoryCache.getInstance().remove("key_to_task_usable_coin");
                        Nav4RouterEvent.create().setTarget(12).post();
                    }
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            } else {
                LaunchUserCoin.obtain().launch(context);
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(3).launch(context);
        }
    }

    /**
     * Follows launchComment, with event target 13 and page 2 when MyMessageActivity is current.
     */
    private void launchNotification(Context context) {
        GlobalMemoryCache.getInstance().put("key_to_task_notification", true);
        boolean fromPush = payload instanceof KKPushMessage;
        if (ActivityRecordMgr.getInstance().hasActivities()) {
            Activity activity = ActivityRecordMgr.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity) {
                if (ActivityRecordMgr.getInstance().isActivityResumed(activity)) {
                    boolean success = ((MainActivity) activity).setTabIfChanged(3);
                    if (!success) {
                        GlobalMemoryCache.getInstance().remove("key_to_task_notification");
                        Nav4RouterEvent.create().setTarget(13).post();
                    }
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            } else {
                if (activity instanceof MyMessageActivity) {
                    GlobalMemoryCache.getInstance().remove("key_to_task_notification");
                    ((MyMessageActivity) activity).selectPage(2);
                } else {
                    LaunchMain.obtain().setTabIndex(fromPush ? 1 : 0).setSubTabIndex(3).launch(context);
                }
            }
        } else {
            LaunchApp.of(fromPush ? 1 : 0).setSource(3).launch(context);
        }
    }

    /**
     * Expects context to be a MainActivity whenever the second key is present, because that branch
     * casts it.
     */
    public static void resumePendingLaunch(Context context) {
        for (String key : PENDING_KEYS) {
            if (GlobalMemoryCache.getInstance().contains(key)) {
                if (TextUtils.equals(key, "_key_sequence_forward_282HD2AS")) {
                    Object object = GlobalMemoryCache.getInstance().get("_key_sequence_forward_282HD2AS");
                    // The stored param is removed before launching, so a later call cannot replay
                    // it.
                    if (object instanceof LaunchParam) {
                        clearPendingLaunch();
                        ((LaunchParam) object).launch(context);
                        return;
                    }
                    // A present but non-launchable value is cleared and the loop moves on to the
                    // next key; a null value leaves the key in place.
                    if (object != null) {
                        clearPendingLaunch();
                    }
                } else if (TextUtils.equals(key, "_key_to_task_center_23DE2")) {
                    MainActivity activity = (MainActivity) context;
                    // On success the key stays in the cache and the loop ends; on failure the key
                    // is removed and the navigation event replaces the tab switch.
                    boolean success = activity.setTabIfChanged(3);
                    if (!success) {
                        GlobalMemoryCache.getInstance().remove("_key_to_task_center_23DE2");
                        Nav4RouterEvent.create().setTarget(10).post();
                        return;
                    }
                } else {
                    GlobalMemoryCache.getInstance().remove(key);
                }
            }
        }
    }

    /**
     * Removes only the first PENDING_KEYS entry; the task-center flag is left alone.
     */
    public static void clearPendingLaunch() {
        GlobalMemoryCache.getInstance().remove("_key_sequence_forward_282HD2AS");
    }

}
