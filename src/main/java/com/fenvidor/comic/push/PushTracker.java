/*
 * Reports push receive and click events to KKTrackAgent. A message is tracked only if its
 * bannerInfo carries an Extra with a task id. track stamps the event with the platform stored by
 * KKPushManager and copies Extra and bannerInfo fields into the PushMsgModel. If the agent is not
 * yet initialised, track initialises it on a pool thread before sending. trackXGReceiveMessage
 * pulls the push_data parameter out of XG notification content and feeds it into trackReceive.
 */
package com.fenvidor.comic.push;

import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.ChannelManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.push.entity.Extra;
import com.fenvidor.comic.push.entity.KKCustomMessage;
import com.fenvidor.comic.push.entity.PushConfig;
import com.fenvidor.comic.thread.Processor;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.PushMsgModel;
import com.fenvidor.library.tracker.manager.KKTrackAgent;
import com.fenvidor.library.util.log.Log;

public final class PushTracker {
    /**
     * Checks each link in order, so any null along message, bannerInfo, Extra or task id returns
     * false without throwing.
     */
    private static boolean hasTaskId(KKCustomMessage msg) {
        return msg != null && msg.bannerInfo != null
                && msg.bannerInfo.getExtra() != null
                && !TextUtils.isEmpty(msg.bannerInfo.getExtra().getTaskId());
    }

    public static void trackReceive(Context context, KKCustomMessage customMessage) {
        if (hasTaskId(customMessage)) {
            track(context, PushMsgModel.createReceive(), customMessage);
        } else if (Log.isDebug()) {
            Log.info("WXXGPush", "PushTracker#trackReceive, data not Valid!");
        }
    }

    public static void trackClick(Context context, KKCustomMessage customMessage) {
        if (hasTaskId(customMessage)) {
            track(context, PushMsgModel.createClick(), customMessage);
        } else if (Log.isDebug()) {
            Log.info("WXXGPush", "PushTracker#trackClick, data not Valid!");
        }
    }

    private static void track(final Context context, final PushMsgModel pushMsgModel, KKCustomMessage message) {
        if (message != null) {
            // On the secondType platform receive events are dropped and any queued receive model
            // is removed from the agent; clicks still go through with the OPPO marker.
            if (KKPushManager.getInstance().getPartner() == PushConfig.secondType) {
                if (EventType.PushMsgRec.equals(pushMsgModel.getEventKey())) {
                    KKTrackAgent.getInstance().removeModel(EventType.PushMsgRec);
                    if(Log.isDebug()){
                        Log.info("WXXGPush","PushTracker#track, OPPO plat can not listen message receive!");
                    }
                    return;
                }
                pushMsgModel.oppoSDK();

            } else {
                pushMsgModel.xgSDK();
            }
            pushMsgModel.msgMethod("通知消息");
            // Safe to dereference only because callers pass messages that passed hasTaskId.
            Extra extra = message.bannerInfo.getExtra();

            pushMsgModel.taskId(extra.getTaskId())
                    .title(extra.getTitle())
                    .alert(extra.getContent())
                    .pushMsgType(extra.getPushMsgType())
                    .notifyType(extra.getNotifyType());
            pushMsgModel.noticePic(message.bannerInfo.getPic())
                    .targetTab(message.bannerInfo.getActionType());

            // Target page precedence is hybrid URL, then web URL, then a positive target id, then
            // a placeholder. For example, both URLs empty and targetId 42 gives "42".
            if (!TextUtils.isEmpty(message.bannerInfo.getHybridUrl())) {
                pushMsgModel.targetPage(message.bannerInfo.getHybridUrl());
            } else if (!TextUtils.isEmpty(message.bannerInfo.getTargetWebUrl())) {
                pushMsgModel.targetPage(message.bannerInfo.getTargetWebUrl());
            } else if (message.bannerInfo.getTargetId() > 0) {
                pushMsgModel.targetPage(String.valueOf(message.bannerInfo.getTargetId()));
            } else {
                pushMsgModel.targetPage("无");
            }

            // Without an initialised agent, Client and KKTrackAgent are set up on a pool thread,
            // and the event is sent from onResult after that work completes.
            if (KKTrackAgent.getInstance().hasInit()) {
                pushMsgModel.track();
            } else {
                ThreadPoolUtils.execute(new Processor<Void>() {
                    @Override
                    public Void doInBackground() {
                        //初始化KKTrackAgent
                        Client.initAll(context);
                        KKTrackAgent.getInstance().init(context, NetworkUtils.serverType,
                                true, Client.identity, KKAccountManager.getInstance().isLoggedIn() ?
                                        KKAccountManager.getInstance().getUserIdText() : null, ChannelManager.readChannelFromAssets(context));
                        return null;
                    }

                    @Override
                    public void onResult(Void result) {
                        pushMsgModel.track();
                    }

                });
            }

        }
    }

    /**
     * Splits the content on commas and looks for the field carrying the XG helper scheme.
     */
    public static void trackXGReceiveMessage(Context context, String customContent) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "PushTracker#trackXGReceiveMessage, customContent: ", customContent);
        }
        if (!TextUtils.isEmpty(customContent)) {
            String[] array = customContent.split(",");
            if (array == null) {
                if (Log.isDebug()) {
                    Log.info("WXXGPush", "PushTracker#trackXGReceiveMessage, array is null!");
                }
                return;
            }
            int length = array.length;
            if (length != 0) {
                String uri = null;
                for (int i = 0; i < length; i++) {
                    uri = array[i];
                    // A field containing the scheme at any position counts as a match. If nothing
                    // matches, the last field is used.
                    if (uri != null && uri.indexOf("xgscheme://com.fenvidor.comic.xg.push/notify_xg_push_helper") >= 0) {
                        break;
                    }
                }
                // Only a field containing "xgscheme" is parsed; the rest is logged and ignored.
                if (!TextUtils.isEmpty(uri) && uri.contains("xgscheme")) {
                    int end, length1 = uri.length();
                    if (uri.endsWith("}")) {
                        end = length1 - 1;
                    } else {
                        end = length1;
                    }
                    uri = uri.substring(uri.indexOf("xgscheme"), end);
                    // push_data goes through the same URL decoding and parsing as a clicked
                    // payload, and trackReceive then applies the task-id check.
                    String pushData = Utility.getQueryParameter2(uri, "push_data");
                    KKCustomMessage customMessage = KKPushManager.parseMessage(pushData);
                    if (customMessage != null) {
                        PushTracker.trackReceive(context, customMessage);
                    }
                    if (Log.isDebug()) {
                        Log.debug("WXXGPush", "PushTracker#trackXGReceiveMessage, uri: ", uri, ", data: ", pushData);
                    }
                } else {
                    if (Log.isDebug()) {
                        Log.info("WXXGPush", "PushTracker#trackXGReceiveMessage, customContent no xgscheme!");
                    }
                }
            } else {
                if (Log.isDebug()) {
                    Log.info("WXXGPush", "PushTracker#trackXGReceiveMessage, array is empty!");
                }
            }
        }
    }
}
