package com.fenvidor.comic.listener;

import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;

/**
 * 临时的观看回调.
 */
public interface TrialReadCallback {

    /**
     * 准备完毕.
     *
     * @param detail 漫画详情
     * @param payInfo 支付信息
     * @param showPayViewWhenFinish 阅读完毕是否显示支付界面
     */
    void onTrialReady(ComicDetailResponse detail, ComicPayInfoResponse payInfo, boolean showPayViewWhenFinish);

    /**
     * Called when the trial read ends.
     */
    void onTrialFinished();

    /**
     * 临时阅读进度回调.
     *
     * @param chapterId 章节ID
     */
    void onTrialProgress(long chapterId);

}
