/*
 * Collects the detail, comment-floor and pay-info responses for one comic id into a holder that
 * starts empty and is filled through setters as each response arrives. Its derived getters read
 * from the detail or comment response. While that response is still unset they fall back to 0,
 * false, an empty string or null, so callers can query the holder before loading finishes.
 */
package com.fenvidor.comic.features.comic.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.CommentFloorList;

import java.util.List;

public class ComicDetail {
    @Nullable
    private ComicDetailResponse detailResponse;
    @Nullable
    private CommentFloorListResponse commentFloorListResponse;
    @Nullable
    private ComicPayInfoResponse payInfoResponse;
    /**
     * Fixed at construction, and the only value available before any response is set.
     */
    private  long comicId;
    public ComicDetail(long comicId) {
        this.comicId=comicId;
    }

    public long getComicId() {
        return comicId;
    }

    @Nullable
    public ComicDetailResponse getDetailResponse() {
        return detailResponse;
    }

    public void setDetailResponse(@Nullable ComicDetailResponse detailResponse) {
        this.detailResponse = detailResponse;
    }

    public void setCommentFloorListResponse(@Nullable CommentFloorListResponse commentFloorListResponse) {
        this.commentFloorListResponse = commentFloorListResponse;
    }

    public void setPayInfoResponse(ComicPayInfoResponse payInfoResponse) {
        this.payInfoResponse = payInfoResponse;
    }

    /**
     * Returns 0 both when the detail is not loaded yet and when the response itself reports 0, so
     * callers cannot tell those two cases apart.
     */
    public long getPreviousComicId() {
        return detailResponse == null ? 0 : detailResponse.getPreviousComicId();
    }

    public long getNextComicId() {
        return detailResponse == null ? 0 : detailResponse.getNextComicId();
    }

    public boolean isTraditionalComic() {
        return detailResponse != null && detailResponse.isTraditionalComic();
    }

    public boolean isSerializing() {
        return detailResponse != null && detailResponse.isSerializing();
    }


    public Comic getComic() {
        return detailResponse == null ? null : detailResponse.getComic();
    }

    /**
     * Never null: while no detail is set it yields an empty string instead of asking the response.
     */
    @NonNull
    public String getTopicTitle() {
        return detailResponse == null ? "" : detailResponse.getTopicTile();
    }

    public List<CommentFloorList> getCommentFloorLists() {
        return commentFloorListResponse == null ? null : commentFloorListResponse.getCommentFloorLists();
    }

    public ComicPayInfoResponse getPayInfoResponse() {
        return payInfoResponse;
    }
}
