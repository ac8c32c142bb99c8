/*
 * Keeps per-slot ad bookkeeping in preferences and answers timing questions for ad requests. For
 * each slot type it stores a JSON object mapping ad id to show timestamps. setAdHistory adds the
 * current time, and getAdHistory prunes entries not from today, saves the pruned map back and
 * returns the remaining counts. It also checks an ad's start/end window, enforces a 20-minute gap
 * between launch-ad requests, routes an ad's click action and reads the launch timeout from remote
 * config.
 */
package com.fenvidor.comic.ad.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AdManager {
    public static final String TAG = AdManager.class.getSimpleName();

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取adHistory
     * 取出保存的 {"2":[1542706160680, 1542713413745]，"1":[156038091252, 1550961935645, 1550964498157] }
     * 并且过滤出里面的非今日的广告
     * 同时刷新保存里面的非今日的广告
     *
     * @param adType 广告位类型
     * @return String ， eg：{"1":4,"3":2,"2":1,"5":1}
     */
    public String getAdHistory(int adType) {
        // The stored value is a JSON object whose keys are ad ids and whose values are lists of
        // epoch-millis show times.
        String PositionTime = PreferencesStorageUtils.getAdPositionIndexTimes(adType);
        if (TextUtils.isEmpty(PositionTime)) {
            return "";
        }

        StringBuilder realTime = new StringBuilder();
        try {
            long currentTime = System.currentTimeMillis();
            JSONObject resultTimes = new JSONObject(PositionTime);
            JSONObject newTimes = new JSONObject();
            Iterator<String> keys = resultTimes.keys();
            while (keys.hasNext()) {
                String index = keys.next();
                List<Long> timeLong = GsonUtils.fromJson(resultTimes.optString(index), new TypeToken<List<Long>>() {
                }.getType());
                if (Utility.size(timeLong) > 0) {
                    int size = timeLong.size();
                    // Walks backwards so that remove(i) does not shift the entries still to be
                    // visited.
                    for (int i = size - 1; i >= 0; i--) {
                        Long finalTime = timeLong.get(i);
                        if (!DateUtils.isSameDay(currentTime, finalTime)) {
                            timeLong.remove(i);
                        }
                    }

                    if (!Utility.isEmpty(timeLong)) {
                        // Builds the JSON by hand. For example, stored {"5":[t1,t2],"7":[t3]} with
                        // only t1 from today returns {"5":1} and saves {"5":[t1]}.
                        if (realTime.length() != 0) {
                            realTime.append(',');
                        }

                        realTime.append("\"")
                                .append(index).append("\"").append(":").append(timeLong.size());
                        newTimes.put(index, timeLong);
                    }
                }
            }

            // The pruned map is written back, or an empty string when nothing from today remains,
            // so the next read returns "" early.
            if (newTimes.length() > 0) {
                PreferencesStorageUtils.setAdPositionIndexTimes(adType, newTimes.toString());
            } else {
                PreferencesStorageUtils.setAdPositionIndexTimes(adType, "");
            }
        } catch (Exception e) {
            // On a parse error the log is written, and whatever counts were built so far are still
            // returned.
            Log.e(TAG, " getAdHistory " + e.toString());
        }

        return TextUtils.isEmpty(realTime.toString()) ? "" : String.format("{%s}", realTime.toString());
    }

    /**
     * 保存广告历史
     *
     * @param adType 1启动页   2 弹窗
     * @param id     广告id
     */
    public void setAdHistory(int adType, int id) {
        String PositionTime = PreferencesStorageUtils.getAdPositionIndexTimes(adType);
        try {
            long nowTime = System.currentTimeMillis();
            List<Long> longList = new ArrayList<>();
            // The new time goes first, followed by any earlier times already stored for this id.
            longList.add(nowTime);
            JSONObject jsonObject = null;
            // Entries for other ad ids in the same slot are kept as they are; only this id's list
            // is replaced.
            if (TextUtils.isEmpty(PositionTime)) {
                jsonObject = new JSONObject();
                jsonObject.put(String.valueOf(id), longList);
                PreferencesStorageUtils.setAdPositionIndexTimes(adType, jsonObject.toString());
            } else {
                jsonObject = new JSONObject(PositionTime);
                List<Long> timeLong = GsonUtils.fromJson(jsonObject.optString(String.valueOf(id)), new TypeToken<List<Long>>() {
                }.getType());
                if (Utility.size(timeLong) > 0) {
                    longList.addAll(timeLong);
                    jsonObject.put(String.valueOf(id), longList);
                } else {
                    jsonObject.put(String.valueOf(id), longList);
                }
                PreferencesStorageUtils.setAdPositionIndexTimes(adType, jsonObject.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, " setAdHistory " + e.toString());

        }
    }

    /**
     * 广告是否在有效期内
     */
    public boolean isAdInValidPeriod(AdModule ad) {
        // An ad with no picture never counts as valid, whatever its dates.
        if (ad == null || TextUtils.isEmpty(ad.getPic())) {
            return false;
        }
        final long currentTime = System.currentTimeMillis();
        long startTime = ad.getStartTime();
        // Both bounds are inclusive, so an ad is valid from startTime through endTime.
        if (currentTime < startTime) {
            return false;
        }
        long endTime = ad.getEndTime();
        if (currentTime > endTime) {
            return false;
        }
        return true;
    }

    // 启动广告请求，判断时间间隔
    public boolean shouldRequestAd() {
        long lastTime = PreferencesStorageUtils.getAdAdvertisementTime();
        // A stored time of 0 is treated as no earlier launch ad, so the request goes ahead.
        if (lastTime == 0) {
            return true;
        }
        // Math.abs means a clock set back still counts by distance. For example, 19 minutes
        // (1,140,000 ms) is under 1,200,000 ms and returns false.
        long interval = Math.abs(System.currentTimeMillis() - lastTime);
        long duration = 20 * 60 * 1000;
        return interval >= duration;
    }

    public void handleAdAction(AdModule data, Context context) {
        if (data != null && data.getActionParam() != null) {
            // Nothing is launched for a null ad, a null action or an invalid context.
            if (!UIUtils.isContextInvalid(context)) {
                Router.fromAction(data.getActionParam()).launch(context);
            }
        }
    }


    public int getLaunchTimeout() {
        // 3000 ms is the default passed to the remote config lookup.
        return CloudController.getIntConfig("launch_request_timeout_android", 3000);
    }
}
