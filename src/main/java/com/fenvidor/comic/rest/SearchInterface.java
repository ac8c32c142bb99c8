package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.ComicSortResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.SearchHotWordResponse;
import com.fenvidor.comic.rest.api.SearchRecommendResponse;
import com.fenvidor.comic.rest.api.SearchTopicResponse;
import com.fenvidor.comic.rest.api.SearchingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 漫画搜索服务端口接口
 */

public interface SearchInterface {

    //搜索提示
    @GET("search/v1/prompt")
    Call<SearchingResponse> getSearchSug(@Query
                                                 (value = "q", encoded = true) String keyword,
                                         @Query("f") int platform);

    //搜索结果
    @GET("search/v1/multi")
    Call<SearchTopicResponse> getSearchTopic(@Query
                                                     (value = "q", encoded = true) String keyword,
                                             @Query("uid")
                                                     long userId,
                                             @Query("f") int platform,
                                             @Query("uuid") String uuid,
                                             @Query("since") int since);

    //搜索无结果推荐
    @GET("search/v1/recommend")
    Call<SearchRecommendResponse> getNoResultRecommend(
            @Query("size") int size, @Query("f") int platform,
            @Query("uuid")
                    String uuid);

    //漫画筛选
    @GET("search/v1/list")
    Call<ComicSortResponse> getComicBySort(
            @Query("uid") long userId,
            @Query("f") int platform,
            @Query("uuid")
                    String uuid,
            @Query("since") int since,
            @Query("tag") String tag,
            @Query("size") int size,
            @Query("update") int update,
            @Query("fee") int fee,
            @Query("sort")
                    int sort);

    //热门搜索词
    @GET("search/app/hot_word")
    Call<SearchHotWordResponse> getHotWordList(
            @Query("since") int since,
            @Query("size") int size);

    //搜索结果点击
    @FormUrlEncoded
    @POST("search/app/dot")
    Call<EmptyDataResponse> trackSearchResult
    (@Field("topic_id") long topicId);
}
