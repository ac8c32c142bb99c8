/*
 * Holds the last sign-in record in one in-memory field and mirrors it as JSON under
 * "_last_signin_info_" in a private preferences file. fetchLastSignIn asks the server for login
 * history on a pool thread. A response replaces the field and is persisted when valid; a null
 * response falls back to the saved copy. getLastSignIn loads from preferences only while the field
 * is null, and isSignInValid, getPhone and hasLastLogin go through it. setLastSignIn2 builds a new
 * record from a SignUser, while updateLastSignIn only patches a record that is already in memory.
 */
package com.fenvidor.comic.account.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.model.DeviceResponse;
import com.fenvidor.comic.rest.model.LastSignIn;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

/**
 * Description: 管理用户的设备相关信息，包括上次登录信息的相关接口。
 */
public final class DeviceManager {

    private LastSignIn lastSignIn;

    public static DeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    private DeviceManager() {}

    public void fetchLastSignIn() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DeviceResponse response = APIRestClient.getInstance().loginHistory();
                if(response != null){
                    // A response with no record sets the field to null and saves nothing, so the
                    // previous preference copy stays on disk.
                    lastSignIn = response.getLastSignIn();
                    saveLastSignInInfo();
                }else{
                    getLastSignIn();
                }
                if (Log.isEnabled()) {
                    Log.logValues("DeviceManager", "fetchLoginHistory,  lastSignIn: ", lastSignIn);
                }
            }
        });
    }

    private static SharedPreferences getPrefs() {
        return XMApp.getInstance().getSharedPreferences("pref_name_device_info", Context.MODE_PRIVATE);
    }

    private void saveLastSignInInfo() {
        // Invalid records stay in memory but are not written. commit blocks until the write
        // finishes, which runs here on the pool thread.
        if (lastSignIn != null && lastSignIn.isValid()) {
            String info = GsonUtils.toPrettyJson(lastSignIn);
            getPrefs().edit().putString("_last_signin_info_", info).commit();
            if (Log.isEnabled()) {
                Log.logValues("pref_name_device_info", "setLastSignInInfo, info: ", info);
            }
        }
    }

    public LastSignIn getLastSignIn() {
        // Reads preferences only while nothing is cached; after a record is loaded or set, later
        // calls return the field without touching storage.
        if (null == lastSignIn) {
            String json = getPrefs().getString("_last_signin_info_", "");
            if(!TextUtils.isEmpty(json)){
                lastSignIn = GsonUtils.fromJson(json, LastSignIn.class);
            }
        }
        if (Log.isEnabled()) {
            Log.logValues("pref_name_device_info", "getLastSignIn, lastSignIn: ", lastSignIn);
        }
        return lastSignIn;
    }

    public boolean isSignInValid() {
        getLastSignIn();
        return lastSignIn != null && lastSignIn.isValid();
    }

    public String getPhone() {
        // Returns "" rather than null when there is no valid record.
        return isSignInValid() ? lastSignIn.getPhone() : "";
    }

    public void setLastSignIn2(SignUser userInfo, String source) {
        if (userInfo == null) {
            return ;
        }

        // Users with a non-positive id or a negative registration type are not recorded, and the
        // previous record stays.
        if (userInfo.getId()<=0 || userInfo.getRegType()<0) {

            return ;
        }

        lastSignIn = new LastSignIn();
        lastSignIn.setUid(userInfo.getId());
        lastSignIn.setSource(source);
        lastSignIn.setPhone(userInfo.getPhone());
        // The grade field is filled from the user's gender, turned into text with String.valueOf.
        lastSignIn.setGrade(String.valueOf(userInfo.getGender()));
        lastSignIn.setAvatar(userInfo.getAvatar());
        lastSignIn.setNickname(userInfo.getNickname());

        String info = GsonUtils.toPrettyJson(lastSignIn);
        // apply queues the write asynchronously, unlike saveLastSignInInfo, which uses commit.
        getPrefs().edit().putString("_last_signin_info_", info).apply();
        if (Log.isEnabled()) {
            Log.logValues("pref_name_device_info", "setLastSignIn(SignUser userInfo, String source), info: ", info);
        }
    }

    /**
     * Does nothing until a record exists in memory, from fetchLastSignIn, getLastSignIn or
     * setLastSignIn2; uid, source and phone are kept.
     */
    public void updateLastSignIn(SignUser userInfo) {
        if (userInfo == null) {
            return;
        }
        if (lastSignIn == null) {
            return;
        }

        lastSignIn.setGrade(String.valueOf(userInfo.getGender()));
        lastSignIn.setAvatar(userInfo.getAvatar());
        lastSignIn.setNickname(userInfo.getNickname());

        String info = GsonUtils.toPrettyJson(lastSignIn);
        getPrefs().edit().putString("_last_signin_info_", info).apply();
        if (Log.isEnabled()) {
            Log.logValues("pref_name_device_info", "updateLastSignIn, info: ", info);
        }
    }

    public boolean hasLastLogin() {
        // True only when a record exists and its last-login text is neither empty nor "0".
        return getLastSignIn() != null && !TextUtils.isEmpty(getLastSignIn().getLastLogin()) && !TextUtils.equals("0", getLastSignIn().getLastLogin());
    }

    private static final class SingletonHolder {
        private static final DeviceManager instance = new DeviceManager();
    }
}
