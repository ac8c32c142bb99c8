/*
 * Implements every PushCallback method of the mcssdk push SDK by logging its arguments under the
 * "WXXGPush" tag, and only when debug logging is on. It performs no other work, so subclasses
 * override just the callbacks they need. KKPushManager uses an anonymous subclass that overrides
 * onRegister, calls super for the log line and then acts on the result code and token. Every other
 * callback stays a pure debug trace.
 */
package com.fenvidor.comic.push;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.fenvidor.library.util.log.Log;

import java.util.List;

/**
 * Concrete, so a subclass may override any single callback and inherit logging for the rest.
 */
public class OPPOPushCallback implements PushCallback {
    @Override
    public void onRegister(int i, String s) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onRegister, i: ", i, ", s: ", s);
        }
    }

    @Override
    public void onUnRegister(int i) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onUnRegister, i: ", i);
        }
    }

    @Override
    public void onGetAliases(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onGetAliases, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onSetAliases(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onSetAliases, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onUnsetAliases(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onUnsetAliases, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onSetUserAccounts(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onSetUserAccounts, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onUnsetUserAccounts, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onGetUserAccounts(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onGetUserAccounts, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onSetTags(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onSetTags, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onUnsetTags(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onUnsetTags, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onGetTags(int i, List<SubscribeResult> list) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onGetTags, i: ", i, ", list: ", list);
        }
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onGetPushStatus, i: ", i, ", i1: ", i1);
        }
    }

    @Override
    public void onSetPushTime(int i, String s) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onSetPushTime, i: ", i, ", s: ", s);
        }
    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "OPPOPushCallback#onGetNotificationStatus, i: ", i, ", i1: ", i1);
        }
    }
}
