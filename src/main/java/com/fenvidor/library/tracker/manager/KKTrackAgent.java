/*
 * Wraps SensorsDataAPI as a process-wide singleton that keeps one pending property model per event
 * type, lets callers fill it, then sends it and drops it. init must run first: it picks the test
 * or prod project, starts SensorsDataAPI, derives a 0–99 bucket from the device id and identifies
 * the user; until then every send only logs an error. Before posting, each model-based send stamps
 * the model with the channel and the A/B group list. The StableStatus model is never removed, so
 * it holds device and network fields that notifyNetworkChange updates and that
 * createServerTrackData merges into the Base64 payloads it builds.
 */
package com.fenvidor.library.tracker.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.AppInstallModel;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.tracker.entity.EventModel;
import com.fenvidor.library.tracker.entity.StableStatusModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KKTrackAgent {

    private static KKTrackAgent sKKTrackAgent;

    /**
     * Lazily creates the shared agent on the first call; later calls return the same object, so
     * models and settings are shared across the app.
     */
    public static synchronized KKTrackAgent getInstance() {
        if (sKKTrackAgent == null) {
            synchronized (KKTrackAgent.class) {
                sKKTrackAgent = new KKTrackAgent();
            }
        }
        return sKKTrackAgent;
    }

    private static final String TAG = KKTrackAgent.class.getSimpleName();
    /**
     * Pending models awaiting send. getModel adds a model only when none exists for the event, so
     * the list holds at most one model per event type; access is guarded by the KKTrackAgent.class
     * lock.
     */
    private final List<BaseModel> mTrackModelList = new ArrayList<>();
    /**
     * Keeps the prod project until init replaces it; it is also stamped into every EventModel
     * built for the server.
     */
    private String mProjectName = "project_x_1_prod";
    private SensorsDataAPI mSensorsDataAPI;
    /**
     * Numeric bucket in 0..99 set by init, separate from the string list mAbTestGroup; -1 means
     * init has not run, and createPrePropertyJson then omits abtest_group.
     */
    private int mAbtestGroup = -1;
    /**
     * Copied into each stamped model and into String-keyed events; init replaces it with the
     * caller's channel.
     */
    private String mChannel = "无";
    /**
     * Named A/B groups; every method that stamps models inserts DEFAULT_ABTEST_STRING first when
     * the list is empty, so models never receive an empty list.
     */
    private List<String> mAbTestGroup = new ArrayList<>();

    private KKTrackAgent() {
    }

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes, passed to setFlushInterval.
     */
    private static final int FLUSH_INTERNAL_TIME = 10 * 60 * 1000;
    private static final int FLUSH_DATA_SIZE = 200;

    /**
     * 初始化, 必须先调用
     *
     * @param application application
     * @param isDebug     是否是debug模式
     * @param supportHttp 是否使用https协议
     * @param deviceId    用户的设备id
     * @param uid         用户id
     * @param channels    渠道
     */
    public void init(Context application, boolean isDebug, boolean supportHttp, String deviceId, String uid, String channels) {
        // isDebug also selects the test project, which changes the project parameter in both URLs
        // below.
        mProjectName = isDebug ? "project_x_1_test" : "project_x_1_prod";
        mChannel = channels;

        // deviceId must be non-null; the same id always yields the same name-based UUID and
        // therefore the same bucket.
        UUID androidId_UUID = UUID.nameUUIDFromBytes(deviceId.getBytes());
        // Java % keeps the dividend's sign, so the remainder lies in -99..99 and abs maps it to
        // 0..99; e.g. a hash of -12345 gives -45, then 45.
        mAbtestGroup = Math.abs(androidId_UUID.hashCode() % 100);

        String finalReceiveUrl;
        String configUrl;
        // true selects https for both the receive and config URLs, false selects plain http.
        if (supportHttp) {
            finalReceiveUrl = "https://sa.tracker.example/sa?project=" + mProjectName;
            configUrl = "https://sa.tracker.example/config/?project=" + mProjectName;
        } else {
            finalReceiveUrl = "http://sa.tracker.example/sa?project=" + mProjectName;
            configUrl = "http://sa.tracker.example/config/?project=" + mProjectName;
        }
        // This call configures the shared SDK instance with the URLs and debug mode; the
        // one-argument call below only fetches that instance.
        SensorsDataAPI.sharedInstance(application, finalReceiveUrl, configUrl, isDebug ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK : SensorsDataAPI.DebugMode.DEBUG_OFF);

        mSensorsDataAPI = SensorsDataAPI.sharedInstance(application);
        // If no instance is returned, mSensorsDataAPI stays null, hasInit returns false and every
        // SDK call afterwards only logs.
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI init error , can't create instance");
        } else {
            mSensorsDataAPI.setFlushBulkSize(FLUSH_DATA_SIZE);
            mSensorsDataAPI.setFlushInterval(FLUSH_INTERNAL_TIME);
            //以uid或设备id标识用户
            if (!TextUtils.isEmpty(uid)) {
                trackUser(uid);
            } else {
                trackUser(deviceId);
            }
        }
    }

    /**
     * 是否已初始化
     */
    public boolean hasInit() {
        // mProjectName has a non-empty default, so in practice this reports whether init obtained
        // the SDK instance.
        return mSensorsDataAPI != null && !TextUtils.isEmpty(mProjectName);
    }

    /**
     * Counts pending models, including the StableStatus model once created, since removeModel
     * never drops it.
     */
    public synchronized int getTrackCount() {
        synchronized (KKTrackAgent.class) {
            return mTrackModelList.size();
        }
    }

    /**
     * Linear search on PropertyEvent; a miss creates a model with BaseModel.newInstance and caches
     * it, so code filling properties and the later track call share one object until removeModel.
     */
    public synchronized BaseModel getModel(EventType event) {
        synchronized (KKTrackAgent.class) {
            for (int i = 0, len = mTrackModelList.size(); i < len; i++) {
                BaseModel trackModel = mTrackModelList.get(i);
                if (event.equals(trackModel.PropertyEvent)) {
                    return trackModel;
                }
            }
            BaseModel trackModel = BaseModel.newInstance(event);
            mTrackModelList.add(trackModel);
            return trackModel;
        }
    }

    /**
     * 获取项目名称
     */
    public String getProjectName() {
        return mProjectName;
    }

    /**
     * 获取事件的属性Json串
     *
     * @param event 事件
     * @return 字符串
     *
     */
    public String getPropertyJson(EventType event) {
        // Creates and caches an empty model when none is pending, as getModel does.
        return getModel(event).toJSON();
    }
    /**
     * 设置AB测试分组
     */
    public void setAbTestGroup(List<String> abTestGroup) {
        // Stores the caller's list itself; later empty checks may add DEFAULT_ABTEST_STRING to
        // that same list.
        mAbTestGroup = abTestGroup;
    }

    /**
     * 获取AB测试分组, 为空时加入默认值
     */
    public List<String> getAbTestGroup() {
        // Fills the default lazily, so the returned list, the same object stamped into models, is
        // never empty.
        if (mAbTestGroup.size() == 0){
            mAbTestGroup.add(DEFAULT_ABTEST_STRING);
        }
        return mAbTestGroup;
    }

    public boolean isModelValid(EventType event) {
        // Like getPropertyJson, creates and caches the model when absent.
        return getModel(event).isValid();
    }

    private static final String DEFAULT_ABTEST_STRING = "空列表";

    public void removeModel(EventType event) {
        synchronized (KKTrackAgent.class) {
            // StableStatus is never removed, so its device fields survive across sends.
            if(!EventType.StableStatus.equals(event)) {
                int index = -1;
                int size = mTrackModelList.size();
                for (int i = 0; i < size; i++) {
                    BaseModel trackModel = mTrackModelList.get(i);
                    if (event.equals(trackModel.PropertyEvent)) {
                        index = i;
                        break;
                    }
                }
                // Removes only the first match; getModel keeps at most one model per event anyway.
                if (index >= 0) {
                    mTrackModelList.remove(index);
                }
            }
        }
    }

    /**
     * 1.获取属性
     * 2.通过SensorsDataAPI 发送track
     * 3.清除当前发送的属性
     */
    public void track(EventType event) {
        BaseModel trackModel = getModel(event);
        if (mAbTestGroup.size() == 0){
            mAbTestGroup.add(DEFAULT_ABTEST_STRING);
        }
        trackModel.channels = mChannel;
        trackModel.abtestSign = mAbTestGroup;
        // An invalid model is dropped unsent, so partly set properties do not carry over into the
        // next fill.
        if (trackModel.isValid()) {
            // With no SDK a valid model stays pending, unlike the other branches, which drop it.
            if (mSensorsDataAPI == null) {
                Log.e(TAG, "SensorsDataAPI track error#" + event);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(trackModel.toJSON());
                    // The event name comes from getEventKey, not the enum name that the timer
                    // methods use.
                    mSensorsDataAPI.track(trackModel.getEventKey().toString(), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Drops the model whether the send succeeded or parsing its JSON failed.
                    removeModel(event);
                }
            }
        } else {
            removeModel(event);
        }
    }

    /**
     * Sends the caller's properties as given, with no channel or A/B fields, under the enum's
     * toString name.
     */
    public void track(EventType event, JSONObject properties) {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error# track " + event);
        } else {
            String eventName = event.toString();
            mSensorsDataAPI.track(eventName, properties);
        }
    }

    public void track(String event, JSONObject properties) {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error# track " + event);
        } else {
            try {
                // Adds Channels and PropertyEvent to the caller's own JSONObject; any exception is
                // printed and the event is then not sent.
                properties.put("Channels", mChannel);
                properties.put("PropertyEvent", event);
                mSensorsDataAPI.track(event, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建需要提交到服务器端的BaseModel(Base64编码)
     *
     * @param baseModel   数据
     * @param distinct_id 唯一id
     * @param original_id 原始id
     * @return Base64编码
     */
    public String createServerTrackData(BaseModel baseModel, String distinct_id, String original_id) {
        // Stamps the passed model itself with the A/B list and channel before wrapping it.
        if (mAbTestGroup.size() == 0){
            mAbTestGroup.add(DEFAULT_ABTEST_STRING);
        }
        baseModel.abtestSign = mAbTestGroup;
        baseModel.channels = mChannel;
        // Wraps the model as the properties of a track-type EventModel stamped with the current
        // time.
        EventModel eventModel = createEventModel(baseModel, distinct_id, original_id);
        // Merges StableStatus device fields into the nested properties; if the JSON cannot be
        // parsed, the unmerged string is used.
        String json = createPrePropertyJson(eventModel.toJSON());
        // URL_SAFE uses - and _ instead of + and /, and NO_WRAP omits line breaks, so the result
        // is a single line.
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private EventModel createEventModel(BaseModel baseModel, String distinct_id, String original_id) {
        EventModel eventModel = EventModel.newInstance();
        eventModel.distinct_id = distinct_id;
        eventModel.original_id = original_id;
        eventModel.time = System.currentTimeMillis();
        eventModel.type = "track";
        eventModel.event = baseModel.getEventKey();
        eventModel.project = mProjectName;
        eventModel.properties = baseModel;
        return eventModel;
    }

    /**
     * Edits the nested properties object in place and returns the same jsonPro. Strings are copied
     * only when non-empty and screen sizes only when non-zero, so unset fields add no blank
     * values. An exception stops the merge, keeps the fields already put, and still returns
     * jsonPro.
     */
    private JSONObject createPrePropertyJson(JSONObject jsonPro) {
        try {
            // getModel creates StableStatus on first use, so its fields may still hold their unset
            // defaults here.
            StableStatusModel model = (StableStatusModel) getInstance().getModel(EventType.StableStatus);
            if (!jsonPro.isNull("properties")) {
                JSONObject jsonObject = (JSONObject) jsonPro.get("properties");
                if (!TextUtils.isEmpty(model.$app_version)){
                    jsonObject.put("$app_version", model.$app_version);
                }

                if(!TextUtils.isEmpty(model.$country)){
                    jsonObject.put("$country", model.$country);
                }

                if(!TextUtils.isEmpty(model.$city)) {
                    jsonObject.put("$city", model.$city);
                }

                if(!TextUtils.isEmpty(model.$province)){
                    jsonObject.put("$province", model.$province);
                }

                if(!TextUtils.isEmpty(model.$lib)) {
                    jsonObject.put("$lib", model.$lib);
                }
                if(!TextUtils.isEmpty(model.$lib_version)) {
                    jsonObject.put("$lib_version", model.$lib_version);
                }

                if (!TextUtils.isEmpty(model.$manufacturer)) {
                    jsonObject.put("$manufacturer", model.$manufacturer);
                }
                if (!TextUtils.isEmpty(model.$model)) {
                    jsonObject.put("$model", model.$model);
                }

                if (!TextUtils.isEmpty(model.$os)) {
                    jsonObject.put("$os", model.$os);
                }
                if (!TextUtils.isEmpty(model.$os_version)) {
                    jsonObject.put("$os_version", model.$os_version);
                }
                if (model.$screen_height != 0) {
                    jsonObject.put("$screen_height", model.$screen_height);
                }
                if (model.$screen_width != 0) {
                    jsonObject.put("$screen_width", model.$screen_width);
                }
                // A boolean with no unset check, so it is always written.
                jsonObject.put("$wifi", model.$wifi);
                if (!TextUtils.isEmpty(model.$browser)){
                    jsonObject.put("$browser",model.$browser);
                }
                if (!TextUtils.isEmpty(model.$browser_version)){
                    jsonObject.put("$browser_version",model.$browser_version);
                }
                if (!TextUtils.isEmpty(model.$carrier)){
                    jsonObject.put("$carrier",model.$carrier);
                }
                if (!TextUtils.isEmpty(model.$network_type)){
                    jsonObject.put("$network_type",model.$network_type);
                }
                // Added only after init has computed the bucket.
                if (mAbtestGroup != -1){
                    jsonObject.put("abtest_group",mAbtestGroup);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonPro;
    }

    /**
     * Returns the input unchanged if it is not valid JSON.
     */
    private String createPrePropertyJson(String jsonStr) {
        String resultStr = jsonStr;
        try {
            JSONObject jsonPro = new JSONObject(jsonStr);
            resultStr = createPrePropertyJson(jsonPro).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 判断是否是Android的主进程
     *
     * @param context context
     */
    private boolean isMainProcess(Context context) {
        // Returns true when a running process has this pid and is named after the package, the
        // default name of an app's main process.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //identify

    /**
     * 设置用户标识(identify)
     */
    public void trackUser(String userId) {
        // init calls this with uid, or with deviceId when uid is empty; the value goes to
        // identify.
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#trackUser deviceId=" + userId);
        } else {
            mSensorsDataAPI.identify(userId);
        }
    }

    /**
     * 用户登录追踪接口
     */
    public void trackLogin(String uid) {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#trackLogin uid=" + uid);
        } else {
            mSensorsDataAPI.login(uid);
        }
    }

    /**
     * 注销用户追踪接口
     */
    public void trackLogout() {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#trackLogout");
        } else {
            mSensorsDataAPI.logout();
        }
    }

    //trackInstall

    /**
     * 触发AppInstall事件, 成功后清除其属性
     */
    public void trackInstall() {
        BaseModel trackModel = getModel(EventType.AppInstall);
        if (mAbTestGroup.size() == 0){
            mAbTestGroup.add(DEFAULT_ABTEST_STRING);
        }
        trackModel.channels = mChannel;
        trackModel.abtestSign = mAbTestGroup;
        // Unlike track, an invalid model or a failed send leaves the model pending for a later
        // retry.
        if (trackModel.isValid()) {
            if (mSensorsDataAPI == null) {
                Log.e(TAG, "SensorsDataAPI track error#trackInstall");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(trackModel.toJSON());
                    //附加首次使用时间
                    if (trackModel instanceof AppInstallModel) {
                        // FirstUseTime is added on top of the toJSON output only when the model is
                        // an AppInstallModel.
                        jsonObject.put("FirstUseTime", ((AppInstallModel) trackModel).FirstUseTime);
                    }
                    mSensorsDataAPI.trackInstallation(trackModel.getEventKey().toString(), jsonObject);
                    // Reached only if trackInstallation returned without an exception.
                    removeModel(EventType.AppInstall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Numeric bucket from init, or -1 before init; not the string list that getAbTestGroup
     * returns.
     */
    public int getAbtestGroup() {
        return mAbtestGroup;
    }

    //trackTimer

    public void beginTrackTime(EventType event) {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#beginTrackTime");
        } else {
            // The timer is keyed by event.name(); endTrackTime must get the same enum value so
            // that the names match.
            mSensorsDataAPI.trackTimer(event.name());
        }
    }

    //trackTimerEnd
    public void endTrackTime(EventType event) {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#endTrackTime");
        } else {
            try {
                // Stamps the channel and A/B list as track does, but sends without an isValid
                // check.
                BaseModel trackModel = getModel(event);
                if (mAbTestGroup.size() == 0){
                    mAbTestGroup.add(DEFAULT_ABTEST_STRING);
                }
                trackModel.channels = mChannel;
                trackModel.abtestSign = mAbTestGroup;
                String json = trackModel.toJSON();
                mSensorsDataAPI.trackTimerEnd(event.name(), new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Drops the model even when the end call throws.
                removeModel(event);
            }

        }
    }

    public void notifyNetworkChange(String networkType) {
        BaseModel model = getInstance().getModel(EventType.StableStatus);
        if (model instanceof StableStatusModel) {
            StableStatusModel stableStatusModel = (StableStatusModel) model;
            // Only the exact string WIFI sets $wifi; e.g. "4G" gives false and is stored as
            // $network_type. createServerTrackData merges both fields into each payload.
            stableStatusModel.$wifi = "WIFI".equals(networkType);
            stableStatusModel.$network_type = networkType;
        }
    }

    //flush
    public void flush() {
        if (mSensorsDataAPI == null) {
            Log.e(TAG, "SensorsDataAPI track error#flush");
        } else {
            // Uploads cached events now instead of waiting for FLUSH_DATA_SIZE or
            // FLUSH_INTERNAL_TIME.
            mSensorsDataAPI.flush();
        }
    }

    public void trackProfileSet() {
        BaseModel trackModel = getModel(EventType.ProfileSet);
        if (mAbTestGroup.size() == 0){
            mAbTestGroup.add(DEFAULT_ABTEST_STRING);
        }
        trackModel.channels = mChannel;
        trackModel.abtestSign = mAbTestGroup;
        // As in trackInstall, an invalid model or a failed profileSet leaves the ProfileSet model
        // pending; it is removed only after profileSet returns.
        if (trackModel.isValid()) {
            if (mSensorsDataAPI == null) {
                Log.e("TAG", "SensorsDataAPI track error#trackProfileSet");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(trackModel.toJSON());
                    mSensorsDataAPI.profileSet(jsonObject);
                    removeModel(EventType.ProfileSet);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
