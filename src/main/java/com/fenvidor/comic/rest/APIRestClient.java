/*
 * Sends the app's network calls through one lazily created instance that holds a Retrofit service
 * for each backend host, all built once in the constructor from HostConfigs base URLs. Most public
 * methods pick the matching service, adapt their arguments and enqueue the call with the caller's
 * Callback, so results arrive asynchronously on Retrofit's callback path. Argument adaptation
 * includes URL-encoding, joining id lists, JSON serialization, fresh random UUIDs and reading the
 * current user id or Client.versionCode. A few methods call execute() instead and block the
 * calling thread; some of these turn any exception into a null result, while others throw it to
 * the caller. Two shared no-op callbacks at the end serve requests whose result nobody reads.
 */
package com.fenvidor.comic.rest;

import android.net.Uri;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.CookieMgr;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.controller.QiniuController;
import com.fenvidor.comic.features.tracker.bean.KKComicReadDuration;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.rest.api.AcceptTaskResponse;
import com.fenvidor.comic.rest.api.ActionModuleResponse;
import com.fenvidor.comic.rest.api.AdShowResponse;
import com.fenvidor.comic.rest.api.BuyTopicResponse;
import com.fenvidor.comic.rest.api.CanSigninResponse;
import com.fenvidor.comic.rest.api.CloudConfigResponse;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.comic.rest.api.ComicSortResponse;
import com.fenvidor.comic.rest.api.CommentAddResponse;
import com.fenvidor.comic.rest.api.CommentDetailFloorResponse;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.rest.api.CommentReplyForMeResponse;
import com.fenvidor.comic.rest.api.CommentSendByMeResponse;
import com.fenvidor.comic.rest.api.CommentTaskTopicListResponse;
import com.fenvidor.comic.rest.api.DailyUpdateResponseA;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.FavoriteTopicListResponse;
import com.fenvidor.comic.rest.api.FavouriteTopicResponse;
import com.fenvidor.comic.rest.api.GuideTagResponse;
import com.fenvidor.comic.rest.api.LikeResponse;
import com.fenvidor.comic.rest.api.MessageListResponse;
import com.fenvidor.comic.rest.api.NoviceCoinResponse;
import com.fenvidor.comic.rest.api.OauthLoginResponse;
import com.fenvidor.comic.rest.api.PredictionResponse;
import com.fenvidor.comic.rest.api.QiniuKeyResponse;
import com.fenvidor.comic.rest.api.ReadHistoryResponse;
import com.fenvidor.comic.rest.api.ReceiveLikeResponse;
import com.fenvidor.comic.rest.api.SchemeListResponse;
import com.fenvidor.comic.rest.api.SearchCategoryResponse;
import com.fenvidor.comic.rest.api.SearchHotWordResponse;
import com.fenvidor.comic.rest.api.SearchRecommendResponse;
import com.fenvidor.comic.rest.api.SearchTopicResponse;
import com.fenvidor.comic.rest.api.SearchingResponse;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.rest.api.SignInStatusResponse;
import com.fenvidor.comic.rest.api.TaskCenterResponse;
import com.fenvidor.comic.rest.api.TopicDetailResponse;
import com.fenvidor.comic.rest.api.TopicDownloadResponse;
import com.fenvidor.comic.rest.api.TopicListResponse;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.rest.api.UpdateRemindResponse;
import com.fenvidor.comic.rest.model.ComicRead;
import com.fenvidor.comic.rest.model.DeviceResponse;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.rest.model.SwitchResponse;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIRestClient extends BaseRestClient {

    /**
     * Each service field here is assigned once in the private constructor and nowhere else, so
     * every method sees the services built for the single instance.
     */
    private ComicInterface comicApi;

    private AccountInterface accountApi;

    private GeneralInterface generalApi;

    private SearchInterface searchApi;

    private DataInterface dataApi;

    private TaskInterface taskApi;

    private OperationInterface operationApi;

    private AdInterface adApi;

    private CommentInterface commentApi;

    private CommonInterface commonApi;

    private AbTestInterface abTestApi;

    /*
     * singleton
     */

    private static class SingletonInstance {
        /**
         * The JVM initializes this holder on the first getInstance call, so the client and all its
         * Retrofit services are built lazily and exactly once, even when several threads make that
         * first call together.
         */
        private final static APIRestClient instance = new APIRestClient();
    }

    public static APIRestClient getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Each service gets its own Retrofit object from createRetrofit, rooted at its host's URL
     * after HostConfigs.buildUrl; two services share the comic host but still get separate
     * Retrofit objects.
     */
    private APIRestClient() {
        // 漫画
        comicApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.comicUrl)).create(ComicInterface.class);
        // 认证
        accountApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.accountUrl)).create(AccountInterface.class);
        // 与Comic相同
        generalApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.comicUrl)).create(GeneralInterface.class);
        // 搜索
        searchApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.searchUrl)).create(SearchInterface.class);
        // 数据
        dataApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.dataUrl)).create(DataInterface.class);
        // 任务
        taskApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.taskUrl)).create(TaskInterface.class);
        // 运营
        operationApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.operationUrl)).create(OperationInterface.class);
        // 广告
        adApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.adUrl)).create(AdInterface.class);
        // 评论与点赞
        commentApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.ugcUrl)).create(CommentInterface.class);
        // 通用互动平台（未读消息数，消息列表）
        commonApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.commonUrl)).create(CommonInterface.class);
        // AB-test
        abTestApi = createRetrofit(HostConfigs.buildUrl(HostConfigs.abUrl)).create(AbTestInterface.class);
    }

    /**
     * Blocks until the account service answers. Every Type value, USER or any other, falls through
     * to the default branch and so uses the same token endpoint. Because the return sits in
     * finally, any exception is swallowed (its trace is printed only in debug builds) and the
     * method yields null, as it also does when the response has no body.
     */
    public QiniuKeyResponse getQiniuKey(QiniuController.Type tokenType, String bucket) {
        QiniuKeyResponse result = null;
        try {
            Call<QiniuKeyResponse> call;
            switch (tokenType) {
                // user
                case USER:
                default:
                    call = accountApi.getUserQiniuKey();
                    break;
            }
            result = call.execute().body();
        } catch (Exception e) {
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            return result;
        }
    }

    public void fetchAccountInfo(Callback<SignUser> callback){
        accountApi.getAccountInfo().enqueue(callback);
    }

    /**
     * Blocking call with the same rules as getQiniuKey: a thrown exception or a response without a
     * body both come back as null, so callers must null-check the result.
     */
    public DeviceResponse loginHistory() {
        DeviceResponse result = null;
        try {
            result = accountApi.getLoginHistory().execute().body();
        } catch (Exception e) {
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            return result;
        }
    }

    public void register(String phone, String password, String code, Callback<EmptyDataResponse> callback){
        accountApi.register(phone, password, code).enqueue(callback);
    }

    /**
     * Posts the new password with the SMS code to the reset_password endpoint, using the same
     * three form fields that register sends.
     */
    public void setPassword(String phone, String password, String code, Callback<EmptyDataResponse> callback){
        accountApi.setPassword(phone, password, code).enqueue(callback);
    }


    public void loadTopicDetail(long topicId,String edition,Callback<TopicDetailResponse> callback){
        comicApi.getTopicDetail(topicId,edition).enqueue(callback);
    }

    public void loadActionModule(Callback<ActionModuleResponse> callback, int page) {
        comicApi.getActionModule(page).enqueue(callback);
    }

    /**
     * Client.versionCode is read at call time and sent alongside the id; fetchComicDetail below
     * makes the same request synchronously.
     */
    public void loadComicDetail(long id, Callback<ComicDetailResponse> callback) {
        comicApi.getComicDetail(id, Client.versionCode).enqueue(callback);
    }

    /**
     * Blocking variant that returns the whole Response, so callers can inspect the status code and
     * error body; network and conversion failures are thrown rather than swallowed.
     */
    public Response<ComicDetailResponse> fetchComicDetail(long id) throws Exception {
        return comicApi.getComicDetail(id, Client.versionCode).execute();
    }
    /**
     * 检查手机号是否可注册
     */
    public void canSignin(String phone, Callback<CanSigninResponse> callback){
        accountApi.canSignin(phone).enqueue(callback);
    }

    /**
     * 订阅话题
     *
     * @param topicId  话题id
     * @param callback 回调
     */
    public void subscribeTopic(long topicId, Callback<EmptyDataResponse> callback) {
        comicApi.subscribeTopic(topicId).enqueue(callback);
    }


    /**
     * 批量订阅话题
     *
     * @param topicId  话题id列表
     * @param callback 回调
     */
    public void subscribeTopicBatch(String topicId, Callback<EmptyDataResponse> callback) {
        comicApi.subscribeTopicBatch(topicId).enqueue(callback);
    }


    /**
     * 取消订阅话题
     *
     * @param topicId  话题id
     * @param callback 回调
     */
    public void unsubscribeTopic(long topicId, Callback<EmptyDataResponse> callback) {
        comicApi.unSubscribeTopic(topicId).enqueue(callback);
    }

    public void loadTopicFavouriteState(String id, Callback<FavoriteTopicListResponse> callback) {
        comicApi.getTopicFavouriteState(id).enqueue(callback);
    }

    /**
     * The endpoint is multipart and declares the phone part as a RequestBody, so the phone is
     * wrapped with createTextBody, while codeType is passed as an int part.
     */
    public void sendCode(String phone, int codeType, Callback<EmptyDataResponse> callback) {
        accountApi.sendCode(createTextBody(phone), codeType).enqueue(callback);
    }

    public void phoneLogin(String phone, String password, Callback<EmptyDataResponse> callback) {
        accountApi.phoneLogin(phone, password).enqueue(callback);
    }

    public void oauthLogin(String oauthProvider, String oauthToken, String oauthUid, String oauthAppId, Callback<OauthLoginResponse> callback) {
        accountApi.oauthLogin(oauthProvider, oauthToken, oauthUid, oauthAppId).enqueue(callback);
    }

    /**
     * user must be non-null; its five profile fields are sent in one form post, where intro,
     * nickname and avatar go out as intro, nick_name and avatar_url.
     */
    public void updateAccount(SignUser user, Callback<EmptyDataResponse> callback) {
        accountApi.updateAccount(
                user.getGender(), user.getBirthday(), user.getIntro(),
                user.getNickname(), user.getAvatar()
        ).enqueue(callback);
    }

    /**
     * The Cookie header is passed explicitly, built for the host name that Uri extracts from
     * accountUrl.
     */
    public void logout(Callback<EmptyDataResponse> callback){
        // The session cookie is taken now: logout clears it before the request reaches the
        // interceptor on the network thread.
        accountApi.logout(CookieMgr.getInstance().buildDomainCookie(Uri.parse(HostConfigs.accountUrl).getHost())).enqueue(callback);
    }

    /**
     * Builds an absolute URL by plain concatenation, and "since=" is appended directly, so url
     * must already end with '?' or '&'. For example, url "list?" with since 20 and count 10 gives
     * comicUrl + "list?since=20&count=10".
     */
    public void loadSecondLevelList(String url, int since, int count,
        Callback<TopicListResponse> callback){
        String fullUrl = HostConfigs.comicUrl + url + "since="+since+"&count="+count;
        comicApi.getSecondLevelList(fullUrl).enqueue(callback);
    }

    public void loadDailyList(long userId, int page, int count, Callback<TopicListResponse> callback) {
        comicApi.getDailyList(userId, page, count).enqueue(callback);
    }

    /**
     * Sends the same arguments as loadDailyList but through getDailyListA, and the result is
     * parsed into DailyUpdateResponseA.
     */
    public void loadDailyUpdate(long userId, int page, int count, Callback<DailyUpdateResponseA> callback) {
        comicApi.getDailyListA(userId, page, count).enqueue(callback);
    }

    /**
     * A fixed 10 is sent along with the page number, so callers cannot change that value.
     */
    public void loadHotWords(int page, Callback<SearchHotWordResponse> callback) {
        searchApi.getHotWordList(page, 10).enqueue(callback);
    }

    /**
     * The query is percent-encoded with Uri.encode before it reaches Retrofit, a fixed 2 is sent,
     * and a new random UUID string is generated on each call, so repeated searches never share
     * that value; since is passed through unchanged.
     */
    public void searchTopics(String query, long userId, int since, Callback<SearchTopicResponse> callback) {
        searchApi.getSearchTopic(Uri.encode(query), userId , 2, UUID.randomUUID().toString(), since).enqueue(callback);
    }

    public void trackSearchResult(long resultId, Callback<EmptyDataResponse> callback) {
        searchApi.trackSearchResult(resultId).enqueue(callback);
    }

    /**
     * The user id is read from KKAccountManager at call time rather than passed in, and, as in
     * searchTopics, a fixed 2 and a fresh random UUID are added.
     */
    public void loadComicsBySort(int sortId, String tagId, int status, int page, int pageSize, int sort, Callback<ComicSortResponse> callback) {
        searchApi.getComicBySort(KKAccountManager.getInstance().getUserId(), 2, UUID.randomUUID().toString(), sortId, tagId, status, page, pageSize, sort).enqueue(callback);
    }

    //搜索词联想
    public void loadSearchSuggestions(String query, Callback<SearchingResponse> callback) {
        // The query is encoded with Uri.encode before it is sent, together with the same fixed 2
        // used by the other search calls.
        searchApi.getSearchSug(Uri.encode(query), 2).enqueue(callback);
    }

    //无搜索结果推荐
    public void loadNoResultRecommend(Callback<SearchRecommendResponse> callback) {
        // Sends a fixed 100 and a fixed 2 with a new random UUID; no caller argument reaches this
        // request.
        searchApi.getNoResultRecommend(100, 2, UUID.randomUUID().toString()).enqueue(callback);
    }

    //获取所有分类
    public void loadSortTitles(Callback<SearchCategoryResponse> callback){
        comicApi.getSortTitleList().enqueue(callback);
    }

    //上传阅读历史
    public void uploadComicReads(List<? extends ComicRead> readItemList, Callback<EmptyDataResponse> callback){
        // The whole list is serialized into one JSON string by GsonUtils and sent as a single
        // parameter.
        comicApi.uploadComicRead(GsonUtils.toJson(readItemList)).enqueue(callback);
    }

    public void loadCommentTaskTopics(Callback<CommentTaskTopicListResponse> callback) {
        taskApi.getCommentTaskTopicList().enqueue(callback);
    }

    public void loadTaskList(Callback<TaskCenterResponse> callback) {
        taskApi.getTaskList().enqueue(callback);
    }

    public void acceptTaskReward(long taskId, Callback<AcceptTaskResponse> callback) {
        taskApi.acceptTaskReward(taskId).enqueue(callback);
    }

    /**
     * Blocks until the task service answers. The current time in milliseconds is taken at send
     * time and sent ahead of the duration, start time, topic id and comic id read from
     * readDuration. Exceptions reach the caller, and a response without a body returns null.
     */
    public AcceptTaskResponse pushComicReadDuration(KKComicReadDuration readDuration) throws Exception {
        return taskApi.pushComicReadDuration(System.currentTimeMillis(),
                readDuration.getDuration(),
                readDuration.getStartTime(),
                readDuration.getTopicId(),
                readDuration.getComicId()).execute().body();
    }

    /**
     * Batch form of pushComicReadDuration: the list is serialized to JSON by GsonUtils and sent as
     * a JSON request body built by createJsonBody, together with the current time in milliseconds.
     */
    public AcceptTaskResponse pushComicReadDurations(List<KKComicReadDuration> readDurationList) throws Exception {
        return taskApi.pushComicReadDurationList(System.currentTimeMillis(),
                createJsonBody(GsonUtils.toJson(readDurationList))).execute().body();
    }

    public void loadFavouriteTopics(int page, int pageSize, Callback<FavouriteTopicResponse> callback) {
        comicApi.getFavouriteTopicList(page, pageSize).enqueue(callback);
    }

    /**
     * Pages by offset and limit, whereas loadFavouriteTopics pages by page number and page size.
     */
    public void loadBuyTopics(int offset, int limit, Callback<BuyTopicResponse> callback) {
        comicApi.getBuyTopicList(offset, limit).enqueue(callback);
    }

    /**
     * The ids are joined with the ',' separator by Utility.join and sent as one parameter.
     */
    public void loadReadTopics(List<Long> topicIds, Callback<ReadHistoryResponse> callback) {
        comicApi.getReadTopicList(Utility.join(topicIds, ",")).enqueue(callback);
    }

    /**
     * Blocking call: both strings become text request bodies through createTextBody, the parsed
     * body is discarded, and any failure is thrown to the caller.
     */
    public void reportContentTrack(String contentId, String trackInfo) throws Exception {
        dataApi.reportContentTrack(createTextBody(contentId), createTextBody(trackInfo)).execute().body();
    }

    public void loadGuideTags(Callback<GuideTagResponse> callback) {
        comicApi.getGuideTags().enqueue(callback);
    }

    public void setGuideTags(String channelId, List<String> tags, Callback<EmptyDataResponse> callback) {
        // The tags travel as one parameter, joined with ',' by Utility.join.
        comicApi.setGuideTags(channelId, Utility.join(tags, ",")).enqueue(callback);
    }

    public void loadExpiredCoinRecommendTopics (Callback<TopicListResponse> callback) {
        comicApi.getExpiredCoinRecommendTopics().enqueue(callback);
    }

    public void loadUpdateRemind(Callback<UpdateRemindResponse> callback){
        comicApi.getUpdateRemind().enqueue(callback);
    }

    public void loadPrediction(long topicId, Callback<PredictionResponse> callback){
        comicApi.getPrediction(topicId).enqueue(callback);
    }

    //获取新手奖励
    public void loadNoviceCoin(Callback<NoviceCoinResponse> callback){
        taskApi.getNoviceCoin().enqueue(callback);
    }

    public void loadSignInStatus(Callback<SignInStatusResponse> callback){
        taskApi.getSignInStatus().enqueue(callback);
    }

    public void loadSignInDoResult(Callback<SignInDoResponse> callback){
        taskApi.getSignInDoResult().enqueue(callback);
    }

    public void reportActivate(String source, Callback<EmptyDataResponse> callback){
        dataApi.reportActivate(source).enqueue(callback);
    }

    public void postPushInfo(long deviceInfo,
                             int devicePlatform,
                             String token,
                             String tag,
                             Callback<EmptyDataResponse> callback){
        // A fixed 1 is inserted as the third argument, between devicePlatform and token.
        operationApi.postPushInfo(deviceInfo,
                devicePlatform,
                1,
                token,
                tag).enqueue(callback);
    }

    /**
     * Blocks on the operation service. When RetrofitErrorUtil.handleError flags the response as an
     * error, the method returns null without reading the body; otherwise it returns the body,
     * which may itself be null. Any exception is swallowed, its trace printed only in debug
     * builds, and also yields null.
     */
    public CloudConfigResponse getCloudConfig(){
        CloudConfigResponse result = null;
        try {
            Response<CloudConfigResponse> response = operationApi.cloudConfig().execute();
            if (RetrofitErrorUtil.handleError(XMApp.getInstance(), response, true)) {
                return result;
            }
            result = response.body();
        } catch (Exception e) {
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            return result;
        }
    }

    /**
     * idString is URL-encoded here because AdInterface declares history as already encoded, so
     * Retrofit sends it as given. A null idString makes URLEncoder.encode throw before any request
     * is made.
     */
    public void loadAdShow(int nId,String idString,Callback<AdShowResponse> callback){
        adApi.getAdShow(nId, URLEncoder.encode(idString)).enqueue(callback);
    }

    /**
     * Neither id is encoded here, and AdInterface declares both form fields as already encoded, so
     * callers must pass values that are already form-encoded.
     */
    public void uploadAd(String showId, String clickId,Callback<EmptyDataResponse> callback){
        adApi.adUpload(showId, clickId).enqueue(callback);
    }

    //统计激活量
    public void countUserActive(Callback<EmptyDataResponse> callback){
        // Callers may pass null: orDefault swaps in the no-op defaultCallback, so the request is
        // still enqueued.
        accountApi.userActiveCount().enqueue(orDefault(callback));
    }

    //下载缓存
    public void loadOfflineTopicDownload(long mTopicId, String mEdition, Callback<TopicDownloadResponse> callback) {
        comicApi.getOfflineTopicDownload(mTopicId,mEdition).enqueue(callback);
    }

    //评论楼层
    public void loadCommentList(String objectType, long objectId, String edition, int offset, long lastCount, int floorPageCount, boolean byDesc, Callback<CommentFloorListResponse> callback) {
        commentApi.getCommentList(objectType, objectId, edition, offset, lastCount, floorPageCount, byDesc).enqueue(callback);
    }

    //热评
    public void loadHotComments(String objectType, long objectId, Callback<CommentFloorListResponse> callback){
        commentApi.getHotComment(objectType, objectId).enqueue(callback);
    }

    //楼层详情
    public void loadFloorDetail(long topicId, int floorId, int current, long since, Callback<CommentDetailFloorResponse> callback){
        commentApi.getFloorDetail(topicId,floorId,current,since).enqueue(callback);
    }

    //我发出的评论
    public void loadMineComments(long since, int page_size, boolean byAsc, Callback<CommentSendByMeResponse> callback){
        commentApi.getMineComment(since, page_size, byAsc).enqueue(callback);
    }

    //回复我的
    public void loadReplies(long since, int page_size, boolean byAsc, Callback<CommentReplyForMeResponse> callback){
        commentApi.getReplies(since, page_size, byAsc).enqueue(callback);
    }


    //赞过我
    public void loadLikeMe(long since, int page_size, Callback<ReceiveLikeResponse> callback){
        commentApi.getLikeMe(since, page_size).enqueue(callback);
    }

    //点赞
    public void addLike(String type, long id, Callback<LikeResponse> callback){
        commentApi.addLike(type, id).enqueue(callback);
    }

    //取消点赞
    public void deleteLike(String type, long id, Callback<LikeResponse> callback){
        commentApi.deleteLike(type, id).enqueue(callback);
    }

    //评论提交
    public void addComment(String objectType, long objectId, String content, Callback<CommentAddResponse> callback){
        commentApi.addComment(objectType, objectId, content).enqueue(callback);
    }

    //删除评论
    public void deleteComment(long commentId, Callback<EmptyDataResponse> callback){
        commentApi.deleteComment(commentId).enqueue(callback);
    }

    //举报评论
    public void submitUserComplaint(String objectType, long objectId, Callback<EmptyDataResponse> callback){
        commentApi.userComplain(objectType, objectId).enqueue(callback);
    }

    /**
     * 加载消息入口未读标记
     */
    public void loadUnreadTip(long topicLatestTime, long socialLatestTime, Callback<UnreadTipResponse> callback) {
        commonApi.getUnReadTip(topicLatestTime, socialLatestTime).enqueue(callback);
    }

    //加载互动列表
    public void loadMessageList(long messageId, long homeId, int messageType, Callback<MessageListResponse> callback){
        commonApi.getMessageList(messageId, homeId, messageType).enqueue(callback);
    }

    //加载漫画详情推荐
    public void loadComicRecommend(long topicId, Callback<ComicRecommendResponse> callback) {
        comicApi.getComicRecommend(topicId).enqueue(callback);
    }

    public void loadSwitch(Callback<SwitchResponse> callback){
        commonApi.getSwitch().enqueue(callback);
    }

    /**
     * Wraps one key/value pair in a JSON object and sends its string form; for example, key "a"
     * with true becomes {"a":true}. If put throws, as it does for a null key, the trace is printed
     * and "{}" is sent instead.
     */
    public void setSwitch(String key, boolean value, Callback<EmptyDataResponse> callback){
        final JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonApi.setSwitch(data.toString()).enqueue(callback);
    }

    public void loadSchemeList(Callback<SchemeListResponse> callback){
        abTestApi.getSchemeList().enqueue(callback);
    }

    /**
     * Public shared callback that ignores both responses and failures, for fire-and-forget calls
     * whose result no caller needs.
     */
    public static final Callback<EmptyDataResponse> emptyCallback = new Callback<EmptyDataResponse>() {
        @Override
        public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
        }

        @Override
        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

        }
    };

    /**
     * Private no-op that behaves like emptyCallback; in this class only orDefault hands it out.
     */
    private static final Callback<EmptyDataResponse> defaultCallback = new Callback<EmptyDataResponse>() {
        @Override
        public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {

        }

        @Override
        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

        }
    };

    /**
     * Returns the given callback, or defaultCallback when it is null, because Retrofit's enqueue
     * rejects a null callback.
     */
    private Callback<EmptyDataResponse> orDefault(Callback<EmptyDataResponse> callback){
        return callback == null ? defaultCallback : callback;
    }
}
