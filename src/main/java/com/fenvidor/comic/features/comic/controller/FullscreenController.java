/*
 * Drives the reader's overlay chrome: the top action bar, the bottom panel and the comment button
 * slide and fade together in one AnimatorSet, and an animating flag marks when a transition is
 * running. Whether the bars are out is read back from the action bar's translationY rather than
 * kept in a field, so any other code that moves that bar also changes what toggleActionBar
 * decides. The class also fills toolbar state from comicController.comicResponse and handles the
 * share and offline-download buttons. It remembers in preferences whether the download tip has
 * been seen.
 */
package com.fenvidor.comic.features.comic.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fenvidor.comic.R;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.share.ShareManager;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.listener.OnResultListener;
import com.fenvidor.comic.util.UIUtils;

import java.util.HashMap;

public class FullscreenController {

    /**
     * Source of every view touched here and of comicController.comicResponse; a null response
     * hides the share button and treats the comic as not owned.
     */
    private ComicDetailActivity activity;
    private boolean animating;
    private boolean shareEnabled;
    private boolean offlineTipShown;

    public FullscreenController(ComicDetailActivity activity) {
        this.activity = activity;
        // Read once, at construction, so a later change of this cloud switch only reaches a new
        // controller.
        shareEnabled = CloudController.isEnabled("is_support_comic_share_android");
        // Cached copy of the stored tip flag; downloadComic keeps the field and the preference in
        // step.
        offlineTipShown = PreferencesStorageUtils.isComicDownloadNewTipShowed();
    }

    boolean isActionBarShown() {
        // Zero translation is the bar's resting place; any offset, even a partial one during an
        // animation, counts as hidden.
        return activity.mActionBar.getTranslationY() == 0;
    }

    boolean isActionBarHidden() {
        return activity.mActionBar.getTranslationY() != 0;
    }

    void showActionBar() {
        setBarsVisible(true);
    }

    void hideActionBar() {
        setBarsVisible(false);
    }

    void toggleActionBar() {
        // If the bar is offset, hideActionBar runs animateBars(false) and brings everything back
        // to zero; otherwise showActionBar runs animateBars(true) and moves the bars off screen.
        if (isActionBarHidden()) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    private void setBarsVisible(boolean visible) {
        animateBars(visible, null);
    }

    // true moves the bars off screen, false brings them back
    private void animateBars(final boolean visible, final OnResultListener listener) {
        // Defaults are the resting values. Each ObjectAnimator gets only an end value, so it
        // starts from wherever its view is now, and a reversal halfway through carries on from
        // there.
        float translationY = 0;
        float bottomY = 0;
        float alphaFrom = 1;
        int rightTranslationX = 0;
        if (visible) {
            translationY = -activity.mActionBar.getHeight();
            bottomY = activity.mComicBottomView.getHeight();
            alphaFrom = 0;
            int[] pos = new int[2];
            activity.mComicCommentView.getLocationInWindow(pos);
            // Pushes the comment button just past the right edge: on a 1080px screen with the
            // button's left edge at x=960, the shift is 120px.
            rightTranslationX = Client.screenWidth - pos[0];
        }

        ObjectAnimator aniActionBarTopY = ObjectAnimator.ofFloat(activity.mActionBar, "translationY", translationY);
        ObjectAnimator aniActionRightX = ObjectAnimator.ofFloat(activity.mComicCommentView, "translationX", rightTranslationX);
        ObjectAnimator aniActionBarAlpha = ObjectAnimator.ofFloat(activity.mActionBar, "alpha", alphaFrom);
        ObjectAnimator aniBottomViewY = ObjectAnimator.ofFloat(activity.mComicBottomView, "translationY", bottomY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(aniActionBarTopY, aniActionBarAlpha, aniBottomViewY, aniActionRightX);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared on both end and cancel, so isAnimating does not stay true after an
                // interrupted set.
                animating = false;
                // Only the off-screen direction notifies the bottom view.
                if (visible) {
                    activity.mComicBottomView.onHideAnimationEnd();
                }
                // The listener is optional; when given, it receives 0 when the set ends.
                if (listener != null) {
                    listener.onResult(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    boolean isAnimating() {
        // True from the start of a bar animation until it ends or is cancelled.
        return animating;
    }

    public void refreshToolbar() {
        // The share button shows only when the cloud switch is on and the loaded response offers
        // sharing; before a response arrives it stays gone.
        boolean showShare = shareEnabled && activity.comicController.comicResponse != null
                && activity.comicController.comicResponse.hasShare();
        activity.mRightButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        boolean own = activity.comicController.comicResponse != null && activity.comicController.comicResponse.isOwn();
        activity.mOfflineEntry.setSelected(own);
        // The new-feature tip appears only for an owned comic whose tip has not been seen;
        // INVISIBLE keeps its layout space.
        activity.mNewTipView.setVisibility(!own || offlineTipShown ? TextView.INVISIBLE : TextView.VISIBLE);
    }

    public void share() {
        shareComic();
    }

    private void shareComic() {
        // Nothing happens when the response or its share info is missing.
        if (null != activity.comicController.comicResponse) {
            ShareManager.ShareInfo shareInfo = activity.comicController.comicResponse.getShareInfo();
            if (null != shareInfo) {
                // The outcome callbacks only show a toast for success, cancel or error.
                ShareManager.getInstance().share(activity, shareInfo, 1, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int method, HashMap<String, Object> hashMap) {
                        UIUtils.showToastRes(R.string.share_success);
                    }

                    @Override
                    public void onCancel(Platform platform, int method) {
                        UIUtils.showToastRes(R.string.share_cancel);
                    }

                    @Override
                    public void onError(Platform platform, int method, Throwable throwable) {
                        UIUtils.showToastRes(R.string.share_fail);
                    }
                });
            }
        }
    }

    public void downloadComic() {
        boolean own = activity.comicController.comicResponse != null && activity.comicController.comicResponse.isOwn();
        if (own) {
            // The first download tap retires the tip: the field, the stored preference and the
            // view are all updated, so refreshToolbar will not show it again.
            if (!offlineTipShown) {
                offlineTipShown = true;
                PreferencesStorageUtils.setComicDownloadNewTipShowed();
                activity.mNewTipView.setVisibility(TextView.INVISIBLE);
            }
            // Opens the offline center for the whole topic, tagged with the "ComicPage" source
            // string; a comic that is not owned only gets a toast.
            OfflineTaskManager.getInstance().openCenter(activity, activity.comicController.comicResponse.getTopicId(), "ComicPage");
        } else {
            UIUtils.showToastRes(R.string.can_not_download);
        }
    }
}
