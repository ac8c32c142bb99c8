/*
 * Handles trial reading of a comic the user cannot fully view. trimTrialImages shortens the loaded
 * image list to the trial allowance. The TrialReadCallback methods then decide what happens when
 * the trial is used up. A logged-out user is always sent to login. A logged-in user pays if the
 * balance is enough, opens the task center if tasks are offered, and otherwise is sent to
 * recharge.
 */
package com.fenvidor.comic.features.comic.controller;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.listener.TrialReadCallback;
import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.model.ComicImage;

import java.util.List;

public class TrialReadController implements TrialReadCallback {

    private ComicDetailActivity activity;

    public TrialReadController(ComicDetailActivity activity) {
        this.activity = activity;
    }


    /**
     * Trims only when the comic is not viewable but allows trial reading. With 20 images and a
     * trial count of 5, the list becomes subList(0, 5), which is a view backed by the original
     * list. If the list is shorter than the trial count it is left unchanged, so subList never
     * goes out of range.
     */
    public void trimTrialImages(ComicDetailResponse detailResponse) {
        if (detailResponse != null && !detailResponse.isCanView() && detailResponse.canTrialRead()) {
            List<ComicImage> images = detailResponse.getImages();
            if (images != null) {
                int imageCount = images.size();
                int trialReadCount = detailResponse.getCanTrialReadCount();
                if (imageCount >= trialReadCount) {
                    detailResponse.setImages(images.subList(0, trialReadCount));
                }
            }
        }
    }

    @Override
    public void onTrialReady(ComicDetailResponse detailResponse, ComicPayInfoResponse payInfoResponse, boolean isAutoPay) {
        if (payInfoResponse != null) {
            if (KKAccountManager.getInstance().isLoggedIn()) {
                if (payInfoResponse.isEnough()) {
                    payInfoResponse.setAutoPay(isAutoPay);
                    ComicPayManager.getInstance().submitPayment(activity.payController, detailResponse, isAutoPay, payInfoResponse);
                } else if (payInfoResponse.isHasTask()) {
                    activity.startActivity(TaskCenterActivity.newIntent(activity));
                } else {
                    onTrialFinished();
                }
            } else {
                KKAccountManager.getInstance().startLoginWithPath(activity, "ComicPage");
            }
        }
    }

    @Override
    public void onTrialProgress(long comicId) {
        LaunchComicDetail.of(comicId)
                .setDetailType(4)
                .launch(activity);
    }

    @Override
    public void onTrialFinished() {
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().startLoginWithPath(activity, "ComicPage");
        } else {
            RechargeManager.getInstance().startRecharge(activity, ComicDetailActivity.class.getSimpleName());
        }
    }

}
