/*
 * Declares comic-side endpoints as Retrofit calls, with paths relative to the base URL of the
 * Retrofit instance that creates the service. Each method returns an unexecuted Call, which the
 * caller must execute or enqueue, and a Call can run only once. Several list endpoints page with
 * since and count, and the write calls send form-encoded POST bodies.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.ActionModuleResponse;
import com.fenvidor.comic.rest.api.BuyTopicResponse;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.comic.rest.api.DailyUpdateResponseA;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.FavoriteTopicListResponse;
import com.fenvidor.comic.rest.api.FavouriteTopicResponse;
import com.fenvidor.comic.rest.api.GuideTagResponse;
import com.fenvidor.comic.rest.api.PredictionResponse;
import com.fenvidor.comic.rest.api.ReadHistoryResponse;
import com.fenvidor.comic.rest.api.SearchCategoryResponse;
import com.fenvidor.comic.rest.api.TopicDetailResponse;
import com.fenvidor.comic.rest.api.TopicDownloadResponse;
import com.fenvidor.comic.rest.api.TopicListResponse;
import com.fenvidor.comic.rest.api.UpdateRemindResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ComicInterface {

    /**
     * page_num selects a page of the discovery home modules.
     */
    @GET("comic/v2/discovery/home")
    Call<ActionModuleResponse> getActionModule(@Query("page_num") int page);
    
    /**
     * The Java parameter limit is sent under the query name count, next to timestamp and since.
     */
    @GET("comic/discovery/daily/list")
    Call<TopicListResponse> getDailyList(@Query("timestamp") long timestamp, @Query("since") int since, @Query("count") int limit);

    /**
     * Same query parameters as getDailyList against the update schedule path, parsed into
     * DailyUpdateResponseA.
     */
    @GET("comic/topic/update_schedule")
    Call<DailyUpdateResponseA> getDailyListA(@Query("timestamp") long timestamp, @Query("since") int since, @Query("count") int limit);

    /**
     * The int type fills the path; for example, type 2 requests comic/topic/rank/2.
     */
    @GET("comic/topic/rank/{rank_type}")
    Call<TopicListResponse> getRankList(@Path("rank_type") int type, @Query("since") int since, @Query("count") int limit);

    @GET
    Call<TopicListResponse> getSecondLevelList(@Url String url);

    @GET("comic/topic/tag_list")
    Call<SearchCategoryResponse> getSortTitleList();

    @GET("comic/comic/{comic_id}")
    Call<ComicDetailResponse> getComicDetail(@Path("comic_id") long comic_id, @Query("version") int version);

    @GET("comic/topic/{topic_id}")
    Call<TopicDetailResponse> getTopicDetail(@Path("topic_id") long topic_id, @Query("sort") String sort);

    /**
     * The long version is sent under the query name since.
     */
    @GET("comic/topic/get_prediction")
    Call<PredictionResponse> getPrediction(@Query("since") long version);

    /**
     * The Java parameter topic_id is sent as the single query value topic_ids.
     */
    @GET("comic/topic/recently_read")
    Call<ReadHistoryResponse> getReadTopicList(@Query("topic_ids") String topic_id);

    @GET("comic/topic/purchased_list")
    Call<BuyTopicResponse> getBuyTopicList(@Query("since") int since, @Query("count") int count);

    @GET("comic/favourite/topic/list")
    Call<FavouriteTopicResponse> getFavouriteTopicList(@Query("since") int since, @Query("count") int count);

    @POST("comic/favourite/topic/add")
    @FormUrlEncoded
    Call<EmptyDataResponse> subscribeTopic(@Field("topic_id") long topic_id);

    @POST("comic/favourite/topic/delete")
    @FormUrlEncoded
    Call<EmptyDataResponse> unSubscribeTopic(@Field("topic_id") long topic_id);

    /**
     * Takes the same topic id and sort inputs as getTopicDetail, against the download path.
     */
    @GET("comic/topic/download/{topic_id}")
    Call<TopicDownloadResponse> getOfflineTopicDownload(@Path("topic_id") long topic_id, @Query("sort") String sort);

    /**
     * view_rate travels as one string form field.
     */
    @POST("comic/comic/read_record")
    @FormUrlEncoded
    Call<EmptyDataResponse> uploadComicRead(@Field("view_rate") String view_rate);

    @GET("comic/topic/rec_list")
    Call<TopicListResponse> getExpiredCoinRecommendTopics();

    @GET("comic/topic/read_rec_list")
    Call<ComicRecommendResponse> getComicRecommend(@Query("topic_id") long topic_id);

    /**
     * topic_ids is one string asking for the favourite state of those topics.
     */
    @GET("comic/topic/is_favourite")
    Call<FavoriteTopicListResponse> getTopicFavouriteState(@Query("topic_ids") String topic_ids);

    // 订阅批量收藏(多本同时收藏)
    @POST("comic/favourite/topic/batch_add")
    @FormUrlEncoded
    Call<EmptyDataResponse> subscribeTopicBatch(@Field("topic_ids") String topic_ids);

    @GET("comic/open_screen/interest_label_list/v2")
    Call<GuideTagResponse> getGuideTags();

    /**
     * Although this is a POST, gender and tags go in the URL query rather than in a form body.
     */
    @POST("comic/open_screen/select_interest")
    Call<EmptyDataResponse> setGuideTags(@Query("gender") String gender, @Query("tags") String tags);

    @GET("comic/favourite/get_update_remind")
    Call<UpdateRemindResponse> getUpdateRemind();
}
