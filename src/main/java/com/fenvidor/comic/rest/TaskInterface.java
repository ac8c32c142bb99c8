package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.AcceptTaskResponse;
import com.fenvidor.comic.rest.api.CommentTaskTopicListResponse;
import com.fenvidor.comic.rest.api.NoviceCoinResponse;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.rest.api.SignInStatusResponse;
import com.fenvidor.comic.rest.api.TaskCenterResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 任务、签到端口接口
 */

public interface TaskInterface {

    //签到状态接口
    @GET("task/app/checkin/status")
    Call<SignInStatusResponse> getSignInStatus();

    //签到接口
    @POST("task/app/checkin/do")
    Call<SignInDoResponse> getSignInDoResult();

    //新手引导获奖
    @GET("task/app/guide/novice_pop")
    Call<NoviceCoinResponse> getNoviceCoin();

    //任务中心
    @GET("task/app/home")
    Call<TaskCenterResponse> getTaskList();

    //领取奖励
    @FormUrlEncoded
    @POST("task/app/accept")
    Call<AcceptTaskResponse> acceptTaskReward(@Field
                                                      ("task_id") long id);

    //上传漫画阅读记录
    @FormUrlEncoded
    @POST("task/app/read_duration/upload")
    Call<AcceptTaskResponse> pushComicReadDuration(@Field("now")
                                                           long now,
                                                   @Field("duration")
                                                           long duration,
                                                   @Field("start_time")
                                                           long startTime,
                                                   @Field("topic_id")
                                                           long topicId,
                                                   @Field("comic_id")
                                                           long comicId);

    //上传阅读时长历史记录
    @Multipart
    @POST("task/app/read_duration/upload_history")
    Call<AcceptTaskResponse>
    pushComicReadDurationList(@Part("now")
                                      long now,
                              @Part("history_list")
                                      RequestBody history);

    //任务列表（完成阅读赚钱币）
    @GET("task/app/init")
    Call<CommentTaskTopicListResponse> getCommentTaskTopicList();
}
