/*
 * Declares comment and like endpoints for Retrofit. Targets are named by a string target_type plus
 * a numeric target_id, so the same calls serve different kinds of object. Writes are form-encoded
 * POSTs, and reads are GETs paged by since or offset with a limit.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.CommentAddResponse;
import com.fenvidor.comic.rest.api.CommentDetailFloorResponse;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.rest.api.CommentReplyForMeResponse;
import com.fenvidor.comic.rest.api.CommentSendByMeResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.LikeResponse;
import com.fenvidor.comic.rest.api.ReceiveLikeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 评论相关
 */
public interface CommentInterface {

    /**
     * The Java parameter comment is sent as the form field content.
     */
    @POST("ugc/comment/add")
    @FormUrlEncoded
    Call<CommentAddResponse> addComment(@Field("target_type") String target_type,
                                        @Field("target_id") long target_id, @Field("content") String comment);

    @POST("ugc/comment/delete")
    @FormUrlEncoded
    Call<EmptyDataResponse> deleteComment(@Field("comment_id") long comment_id);

    /**
     * Pages by offset and limit. order and source are passed straight through, and total is sent
     * as the text true or false.
     */
    @GET("ugc/comment/list")
    Call<CommentFloorListResponse> getCommentList(@Query("target_type") String target_type,
                                                  @Query("target_id") long target_id, @Query("order") String order,
                                                  @Query("source") int source, @Query("offset") long offset,
                                                  @Query("limit") int limit, @Query("total") boolean all);

    @GET("ugc/comment/hot_comments")
    Call<CommentFloorListResponse> getHotComment(@Query("target_type") String target_type, @Query("target_id") long target_id);

    /**
     * direction, limit and since are passed straight through as query values for one comment id.
     */
    @GET("ugc/comment/floor_detail")
    Call<CommentDetailFloorResponse> getFloorDetail(@Query("comment_id") long comment_id, @Query("direction") int direction,
                                                    @Query("limit") int limit, @Query("since") long since);

    /**
     * type fills the path, so each kind of target gets its own URL; for example, type comment
     * gives ugc/comment/complain.
     */
    @POST("ugc/{type}/complain")
    @FormUrlEncoded
    Call<EmptyDataResponse> userComplain(@Path("type") String type, @Field("target_id") long target_id);

    /**
     * The Java size is sent as limit, and total as true or false.
     */
    @GET("ugc/comment/me")
    Call<CommentSendByMeResponse> getMineComment(@Query("since") long since, @Query("limit") int size, @Query("total") boolean all);

    @GET("ugc/comment/replies")
    Call<CommentReplyForMeResponse> getReplies(@Query("since") long since, @Query("limit") int size, @Query("total") boolean all);

    /**
     * Add and delete send the same target fields and return the same response type; only the path
     * differs.
     */
    @POST("ugc/like/add")
    @FormUrlEncoded
    Call<LikeResponse> addLike(@Field("target_type") String type, @Field("target_id") long id);

    @POST("ugc/like/delete")
    @FormUrlEncoded
    Call<LikeResponse> deleteLike(@Field("target_type") String type, @Field("target_id") long id);

    /**
     * Pages received likes with since and limit, without a total flag.
     */
    @GET("ugc/like/receive")
    Call<ReceiveLikeResponse> getLikeMe(@Query("since") long since, @Query("limit") int size);

}
