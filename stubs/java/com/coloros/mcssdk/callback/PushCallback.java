// Stand-in for OPPO ColorOS push's PushCallback (com.coloros.mcssdk): the ColorOS push SDK is not
// served by any registry this project can reach and its service is outside; see PushManager.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetAliases(int responseCode, List<SubscribeResult> alias);

    void onSetAliases(int responseCode, List<SubscribeResult> alias);

    void onUnsetAliases(int responseCode, List<SubscribeResult> alias);

    void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onSetTags(int responseCode, List<SubscribeResult> tags);

    void onUnsetTags(int responseCode, List<SubscribeResult> tags);

    void onGetTags(int responseCode, List<SubscribeResult> tags);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetNotificationStatus(int responseCode, int status);
}
