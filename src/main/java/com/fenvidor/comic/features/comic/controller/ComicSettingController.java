/*
 * Holds the reader's display settings: brightness mask, page mode, tap-to-turn, and per-topic
 * image cropping. It also wires the bottom toolbar's callbacks to them. The constructor loads
 * saved preferences into the toolbar before binding listeners, so both the fields and the toolbar
 * start from saved values. Chapter changes drive updateBottomView and checkFreeAuth, and
 * insertions call showTrafficToast. Flags such as trafficToastShown, firstDisplay and cropLoaded
 * make those prompts or loads happen once per controller.
 */
package com.fenvidor.comic.features.comic.controller;

import android.widget.Toast;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.db.model.ComicCropModel;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.nightmode.NightModeManager;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.ui.view.comic.ComicBottomView;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;

/**
 * 阅读页设置管理
 */
public class ComicSettingController {
    /**
     * Strength of the dimming mask, from 0 to 1. The slider stores 1 minus progress/max, so a
     * higher slider gives a lighter mask.
     */
    float brightness;
    boolean pageClickEnabled;
    boolean pageMode;
    boolean imageCrop = false;
    private ComicDetailActivity activity;
    private boolean brightnessChanged;
    private boolean cropSupported;// 是否支持裁剪
    private boolean registrationPrompted;
    /**
     * True means the crop state still has to be queried. loadImageCrop clears it, so the query
     * runs once per controller.
     */
    private boolean cropLoaded = true;// 是否还需要加载裁剪状态
    private boolean trafficToastShown;
    private boolean firstDisplay = true;

    public ComicSettingController(ComicDetailActivity activity) {
        this.activity = activity;
        loadSettings();
        bindListeners();
    }

    private void bindListeners() {
        registrationPrompted = PreferencesStorageUtils.isCropTipShown();
        // Cropping is available only when this remote config switch is on. It is read once, when
        // the controller is built.
        cropSupported = CloudController.isEnabled("is_support_comic_crop_android");
        activity.mComicBottomView.setOnListener(new ComicBottomView.OnComicBottomViewListener() {
            @Override
            public void onPageClickChangeToggle() {
                pageClickEnabled = !pageClickEnabled;
                PreferencesStorageUtils.setPageClickChange(pageClickEnabled);
            }

            @Override
            public void onBrightnessChanged(int progress, int max) {// 亮度遮罩：进度越大遮罩越淡
                brightnessChanged = true;
                // For example, progress 50 of max 200 gives 0.75. The new value is applied right
                // away but only persisted in saveSettings.
                brightness = 1 - (float) progress / max;
                applyNightMode();
            }

            @Override
            public void onPageModeClick() {
                // 当前话存在才可切换
                if (activity.comicController.comicResponse == null || activity.comicController.comicResponse.getComic() == null) {
                    return;
                }
                // 条漫在竖向模式下只能竖向翻页
                if (activity.mComicBottomView.isVerticalMode() && activity.comicController.comicResponse.isScrollingComic()) {
                    UIUtils.showToastRes(R.string.comic_only_vertical_flip);
                    return;
                }
                pageMode = !pageMode;
                activity.mComicBottomView.setPageMode(pageMode);
                // The flag and the toolbar are updated first, then the list mode is switched to
                // match.
                activity.comicController.toggleMode();
            }

            @Override
            public void onCatalogClick() {
                activity.slideMenuController.showMenu();
            }

            @Override
            public void onPreviousClick() {
                activity.comicController.goPrevious(true);
            }

            @Override
            public void onNextClick() {
                activity.comicController.goNext(true);
            }

            @Override
            public void onImageCropClick() {
                imageCrop = !imageCrop;
                // The current chapter is redrawn with the new crop choice, then the choice is
                // stored for its topic.
                activity.comicController.refreshCurrent();
                saveImageCrop();
            }

            @Override
            public void onCropBubbleClick() {
                // 开关打开、气泡未展示过且不是用户自身的作品时，关闭气泡并记录
                if (cropSupported && !registrationPrompted
                        && activity.comicController.comicResponse != null
                        && !activity.comicController.comicResponse.isOwn()) {
                    registrationPrompted = true;
                    activity.mComicBottomView.setCropTipVisible(false);//修改气泡按钮图标
                    PreferencesStorageUtils.setCropTipShown();//存储本地
                }
            }
        });
    }

    /**
     * 设置亮度、透明度
     */
    private void applyBrightness() {
        int max = UIUtils.getInteger(R.integer.comic_max_brightness_alpha);
        // Inverse of the slider mapping. With max 200 and brightness 0.75 the alpha is 50, which
        // becomes the slider position. A brightness of 0 gives alpha equal to max, and the
        // night-mode mask is then not applied.
        int alpha = (int) ((1 - brightness) * max);
        if (alpha != max) {
            applyNightMode();
        }
        activity.mComicBottomView.setBrightnessProgress(alpha);
    }

    private void applyNightMode() {
        NightModeManager.getInstance().setBrightness(activity, brightness);
    }

    void saveSettings() {
        // Brightness is written only if the slider moved this session. The page mode is always
        // written.
        if (brightnessChanged) {
            PreferencesStorageUtils.setBrightness(brightness);
        }
        PreferencesStorageUtils.setPageMode(pageMode);
    }

    /**
     * 加载裁剪状态,并绑定到裁剪开关
     */
    void loadImageCrop() {
        // 不支持裁剪，隐藏裁剪按钮
        if (!cropSupported) {
            activity.mComicBottomView.setImageCropEnabled(false);
            return;
        }
        // 当前话为空
        if (activity.comicController.comicResponse == null) {
            activity.mComicBottomView.setImageCropEnabled(false);
            return;
        }
        long cropTopicId = activity.comicController.topicId;
        if (cropTopicId <= 0) {
            activity.mComicBottomView.setImageCropEnabled(false);
            return;
        }

        if (activity.comicController.comicResponse.isOwn()) {// 作品是用户自身的作品，去除裁剪
            activity.mComicBottomView.setImageCropEnabled(false);
            return;
        }

        // The button is shown and the saved state queried only on the first eligible call. The
        // result arrives on the UI thread and redraws the current chapter.
        if (cropLoaded) {
            cropLoaded = false;
            activity.mComicBottomView.setImageCropEnabled(true);//显示裁剪按钮
            //查询该作品的裁剪状态，并在UI线程回调
            ComicCropModel.create().topicId(cropTopicId).crop(true)
                    .query(new UIDaoCallback() {
                        @Override
                        public void onCallback(Object o) {
                            onResult((Boolean) o);
                        }

                        public void onResult(Boolean isCrop) {
                            imageCrop = Utility.isTrue(isCrop);
                            applyImageCrop();
                        }
                    });
        }
    }

    /**
     * 绑定裁剪开关状态
     */
    private void applyImageCrop() {
        activity.mComicBottomView.setImageCrop(imageCrop);
        activity.comicController.refreshCurrent();
    }

    /**
     * 保存裁剪状态
     */
    private void saveImageCrop() {
        if (activity.comicController.comicResponse != null) {
            long topicId = activity.comicController.comicResponse.getTopicId();
            if (topicId > 0) {
                // The crop choice is saved per topic id of the current chapter, while the query
                // above uses comicController.topicId.
                ComicCropModel.create().topicId(topicId).crop(imageCrop).save();
            }
        }
    }

    /**
     * Needs mComicBottomView to exist, since it pushes every loaded value into the toolbar.
     */
    void loadSettings() {
        pageClickEnabled = PreferencesStorageUtils.isPageClickChange();
        pageMode = PreferencesStorageUtils.isPageMode();
        brightness = PreferencesStorageUtils.getBrightness();
        activity.mComicBottomView.setPageClickChange(pageClickEnabled);
        activity.mComicBottomView.setPageMode(pageMode);
        applyBrightness();
    }

    /**
     * Page-mode switching is allowed only for traditional comics, and previous/next only when
     * those chapters exist. With no current chapter all three are disabled.
     */
    void updateBottomView() {
        if (activity.comicController.comicResponse != null) {
            activity.mComicBottomView.setPageModeEnabled(activity.comicController.comicResponse.isTraditionalComic());
            activity.mComicBottomView.setPreviousEnabled(activity.comicController.comicResponse.hasPreviousComic());
            activity.mComicBottomView.setNextEnabled(activity.comicController.comicResponse.hasNextComic());
            //首次显示、气泡未展示过且非用户自身作品时，展示气泡
            if (firstDisplay && !registrationPrompted && !activity.comicController.comicResponse.isOwn()) {
                activity.mComicBottomView.setCropTipVisible(true);
            }
            // Cleared after the first chapter shown, whether or not the tip appeared, so the crop
            // tip can only show for the first chapter.
            firstDisplay = false;
        } else {
            activity.mComicBottomView.setPageModeEnabled(false);
            activity.mComicBottomView.setPreviousEnabled(false);
            activity.mComicBottomView.setNextEnabled(false);
        }
    }

    void showTrafficToast() {
        // Shown at most once, and only when the launch comic isn't in the offline cache and the
        // launch parameters are of type zero. The network warning needs mobile data, but the
        // source toast and the shown flag don't.
        if (!trafficToastShown
                && !activity.cacheController.containsId(activity.launchParams.getComicId())
                && activity.launchParams.isTypeZero()) {
            if (NetworkUtils.isMobileNetwork()) {
                Toast.makeText(activity, UIUtils.getString(R.string.comic_traffic_toast), Toast.LENGTH_SHORT).show();
            }
            showSourceToast();
            trafficToastShown = true;
        }
    }

    private void showSourceToast() {
        // The source toast is skipped for the user's own works.
        if (activity.comicController.comicResponse != null && !activity.comicController.comicResponse.isOwn()) {
            Toast.makeText(activity, UIUtils.formatString(R.string.comic_source,
                    new Object[]{activity.comicController.comicResponse.getTopic().getSource()}), Toast.LENGTH_SHORT).show();
        }
    }

    private void showFreeReadToast() {
        Toast.makeText(activity, UIUtils.getString(R.string.free_read_comic_toast), Toast.LENGTH_SHORT).show();
        FreeAuthUtils.markFreeReadToastShown();
    }

    /**
     * 免登录阅读引导：展示注册弹窗或免费阅读提示
     */
    public void checkFreeAuth(ComicDetailResponse detail) {
        // Requires both the chapter and the stored free-auth answer to report more than one day,
        // no pay requirement, and a viewable chapter. The registration dialog takes priority, and
        // its shown flag is set before the dialog opens so it appears once. Otherwise the
        // free-read toast may show.
        if (detail != null && detail.isMoreThanOneDay()) {
            FreeAuthResponse response = FreeAuthUtils.getFreeAuth();
            if (response != null && response.isMoreThanOneDay()
                    && !activity.comicController.payRequired && detail.isCanView()) {
                if (response.needShowRegisterView() && !DeviceManager.getInstance().hasLastLogin()
                        && !FreeAuthUtils.isRegisterGuideShown()) {
                    FreeAuthUtils.markRegisterGuideShown();
                    DialogUtils.showDoubleConfirmDialogFull(activity,
                            UIUtils.getString(R.string.free_auth_registration_guide_title_dialog),
                            UIUtils.getString(R.string.free_auth_registration_guide_content_dialog),
                            UIUtils.getString(R.string.free_auth_registration_guide_left_string_dialog),
                            UIUtils.getString(R.string.free_auth_registration_guide_right_string_dialog),
                            new OnDoubleConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    KKAccountManager.getInstance().startLoginWithPath(activity, "ComicPage");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else if (FreeAuthUtils.shouldShowFreeReadToast()) {
                    showFreeReadToast();
                }
            }
        }
    }
}
