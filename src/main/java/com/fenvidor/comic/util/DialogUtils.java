/*
 * Builds and shows the app's modal dialogs and pickers: a loading dialog, alert-style prompts on
 * CustomAlertDialog, confirm dialogs and a bottom menu on CustomDialog.Builder layouts, and a
 * birth-date picker. Each method turns the user's choice into a callback on the supplied listener,
 * with 1 for confirm and 0 for cancel on OnViewClickListener, and skips the callback when the
 * listener is null. The shorter confirm-dialog overloads funnel into one full method, passing null
 * for the title or button texts they omit. Several entry points return early when UIUtils reports
 * the context or activity as invalid, so nothing is shown.
 */
package com.fenvidor.comic.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.nightmode.NightModeManager;
import com.fenvidor.comic.ui.dialog.CustomAlertDialog;
import com.fenvidor.comic.ui.dialog.CustomDialog;
import com.fenvidor.comic.ui.listener.OnConfirmListener;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.ui.listener.OnTextListener;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.library.ui.view.CircleProgressLayer;
import com.fenvidor.library.ui.view.datapicker.DatePickerPopWin;
import com.luck.picture.lib.tools.ScreenUtils;

public final class DialogUtils {

    /**
     * 创建加载dialog
     */
    public static ProgressDialog createProgressDialog(Context context, CharSequence msg) {
        // Not cancelable, so the back key does not dismiss it; the dialog is returned without
        // being shown, leaving show and dismiss to the caller.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminateDrawable(UIUtils.getDrawable(R.anim.progress_bar_loading));
        progressDialog.setCancelable(false);
        // Night-mode styling is applied here, before the caller gets the dialog.
        NightModeManager.getInstance().apply(progressDialog);
        return progressDialog;
    }

    /**
     * scene is passed through to every tracking call so the leave-popup events are attributed to
     * the caller's context.
     */
    public static void showExitAppDialog(Context context, final OnViewClickListener clickListener, final int scene) {
        if (UIUtils.isContextInvalid(context)) {
            return;
        }
        CustomAlertDialog.CustomAlertDialogAction onViewClickListener = new CustomAlertDialog.CustomAlertDialogAction() {
            @Override
            public void onConfirm() {
                // The listener gets 1 and the tracker true on confirm; onCancel mirrors this with
                // 0 and false, and in both the listener runs before tracking.
                if (clickListener != null) {
                    clickListener.onViewClick(1);
                }
                MainTracker.trackLeavePopupClick(scene, true);
            }

            @Override
            public void onCancel() {
                if (clickListener != null) {
                    clickListener.onViewClick(0);
                }
                MainTracker.trackLeavePopupClick(scene, false);
            }
        };

        // Back and outside-tap cancellation are both turned off; the height is 157dp converted to
        // pixels for the current screen.
        CustomAlertDialog.builder(context)
                .setTitle(UIUtils.getString(R.string.exit_app_dialog_title))
                .setDesc(UIUtils.getString(R.string.exit_app_dialog_message))
                .setCancelText(UIUtils.getString(R.string.exit_cancel_app_dialog))
                .setCancelBackground(R.color.color_303030)
                .setOkText(UIUtils.getString(R.string.exit_ok_app_dialog))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setWidthType(CustomAlertDialog.DIALOG_WIDTH.WIDEN)
                .setDialogHeightValue(ScreenUtils.dip2px(context, 157.0F))
                .setActionListener(onViewClickListener).show();

        // The visit is tracked as soon as show() is requested, independent of any button press.
        MainTracker.trackLeavePopupVisit(scene);
    }

    /**
     * isDelete only chooses between the delete and complain titles; everything else, including the
     * 1/0 callback codes, is shared.
     */
    public static void showCommentDeleteOrComplainDialog(Context context, boolean isDelete, final OnViewClickListener clickListener) {
        if (UIUtils.isContextInvalid(context)) {
            return;
        }
        CustomAlertDialog.CustomAlertDialogAction onViewClickListener = new CustomAlertDialog.CustomAlertDialogAction() {
            @Override
            public void onConfirm() {
                if (clickListener != null) {
                    clickListener.onViewClick(1);
                }
            }

            @Override
            public void onCancel() {
                if (clickListener != null) {
                    clickListener.onViewClick(0);
                }
            }
        };

        // Unlike the exit dialog, setCanceledOnTouchOutside is true here while back cancellation
        // stays off.
        CustomAlertDialog.builder(context)
                .setTitle(UIUtils.getString(isDelete ? R.string.comment_delete_title : R.string.comment_complain_title))
                .setCancelText(UIUtils.getString(R.string.cancel))
                .setCancelBackground(R.color.color_303030)
                .setOkText(UIUtils.getString(R.string.ok))
                .setOkBackground(R.color.color_303030)
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .setWidthType(CustomAlertDialog.DIALOG_WIDTH.MIDDLE)
                .setActionListener(onViewClickListener).show();
    }

    /**
     * 展示圆形progress
     *
     * @param isWhite 为true时使用R.color.colorPrimary颜色
     */
    public static void showCircleProgress(Activity activity, boolean isWhite) {
        // Otherwise the colour is left to CircleProgressLayer's own default.
        if (isWhite) {
            CircleProgressLayer.show(activity, R.color.colorPrimary);
        } else {
            CircleProgressLayer.show(activity);
        }
    }

    /**
     * 展示只有一个确定按钮的Dialog，默认无标题
     */
    public static void showSingleConfirmDialogRes(Context context, int descTxtResId,
                                                  final OnConfirmListener listener) {
        // Resolves the string resource first and passes a null title, which takes the no-title
        // branch.
        showSingleConfirmDialog(context, null, UIUtils.getString(descTxtResId), listener);
    }

    public static void showSingleConfirmDialog(Context context, String title, String desc,
                                               final OnConfirmListener listener) {
        final CustomDialog.Builder builder = CustomDialog.Builder.create(context,
                R.layout.single_confirm_dialog_layout,
                new CustomDialog.BackPressedListener() {
                    @Override
                    public boolean shouldInterceptBack() {
                        return false;
                    }
                });

        // Fixed 280dp width with height wrapping the content.
        builder.setWindowAnimations(R.style.ADSDialogStyle)
                .setSize(UIUtils.getDimensionPixelSize(R.dimen.dimens_280dp), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The title view is only made visible when a title is given; without one the content gets
        // a 92dp minimum height instead.
        if (!TextUtils.isEmpty(title)) {
            builder.setViewVisibility(R.id.confirm_title, View.VISIBLE);
            builder.setText(R.id.confirm_title, title);
        } else {
            builder.setViewMinHeight(R.id.confirm_content, UIUtils.getDimensionPixelSize(R.dimen.dimens_92dp));
        }
        builder.setText(R.id.confirm_content, desc);

        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        builder.setViewOnClickListener(R.id.confirm_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling onConfirm, so the listener runs with the dialog already
                // dismissed.
                builder.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.show();
    }

    /**
     * 展示是否的dialog， 默认无标题
     */
    public static void showDoubleConfirmDialogSimple(Context context, String desc,
                                                     final OnDoubleConfirmListener listener) {
        // Passes null for both button texts so the layout's own labels stay.
        showDoubleConfirmDialog(context, desc, null, null, listener);
    }

    /**
     * 展示是否的dialog，默认无标题
     */
    public static void showDoubleConfirmDialog(Context context, String desc, String leftBtnText,
                                               String rightBtnText, final OnDoubleConfirmListener listener) {
        // A null title takes the no-title branch of the full method.
        showDoubleConfirmDialogFull(context, null, desc, leftBtnText, rightBtnText, listener);
    }

    public static void showDoubleConfirmDialogFull(Context context, String title, String desc,
                                                   String leftBtnText, String rightBtnText,
                                                   final OnDoubleConfirmListener listener) {
        final CustomDialog.Builder builder = CustomDialog.Builder.create(context,
                R.layout.double_confirm_dialog_layout,
                new CustomDialog.BackPressedListener() {
                    @Override
                    public boolean shouldInterceptBack() {
                        return false;
                    }
                });
        builder.setWindowAnimations(R.style.ADSDialogStyle)
                .setSize(UIUtils.getDimensionPixelSize(R.dimen.dimens_280dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(title)) {
            builder.setViewVisibility(R.id.confirm_title, View.VISIBLE);
            builder.setText(R.id.confirm_title, title);
        } else {
            builder.setViewMinHeight(R.id.confirm_content, UIUtils.getDimensionPixelSize(R.dimen.dimens_92dp));
        }
        builder.setText(R.id.confirm_content, desc);

        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        // One listener serves both buttons and dispatches on view id: left_btn maps to onCancel,
        // right_btn to onConfirm, and either way the dialog is dismissed after the callback.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.left_btn:
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                    case R.id.right_btn:
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        break;
                }
                builder.dismiss();

            }
        };
        builder.setViewOnClickListener(R.id.left_btn, confirmListener);
        builder.setViewOnClickListener(R.id.right_btn, confirmListener);
        // A null text leaves the label from double_confirm_dialog_layout untouched, which is how
        // the shorter overloads keep the default button labels.
        if (leftBtnText != null) {
            builder.setText(R.id.left_btn, leftBtnText);
        }
        if (rightBtnText != null) {
            builder.setText(R.id.right_btn, rightBtnText);
        }

        builder.show();

    }

    /**
     * 展示性别选择弹窗
     */
    public static void showGenderPickerMenu(Activity activity, final OnTextListener listener) {
        if (UIUtils.isActivityInvalid(activity)) {
            return;
        }
        // Bottom menu from three_item_bottom_menu; only the first two items get text here, as male
        // and female.
        final CustomDialog.Builder builder = CustomDialog.Builder.create(activity,
                R.layout.three_item_bottom_menu);

        builder.setTextById(R.id.item_first, R.string.male);
        builder.setTextById(R.id.item_second, R.string.female);

        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int id = v.getId();
                    // The callback receives the localized string rather than an id; item_cancel
                    // matches no case, so it only dismisses.
                    switch (id) {
                        case R.id.item_first:
                            listener.onText(UIUtils.getString(R.string.male));
                            break;
                        case R.id.item_second:
                            listener.onText(UIUtils.getString(R.string.female));
                            break;
                    }
                    builder.dismiss();
                }
            }
        };

        // Anchored to the bottom with a slide animation; the same click listener handles all three
        // items.
        builder.setGravity(Gravity.BOTTOM)
                .setWindowAnimations(R.style.slide_bottom_anim)
                .setViewOnClickListener(R.id.item_first, listener2)
                .setViewOnClickListener(R.id.item_second, listener2)
                .setViewOnClickListener(R.id.item_cancel, listener2)
                .show();
    }

    public static void showDatePicker(Activity context, long time, DatePickerPopWin.OnDatePickedListener listener) {
        long now = System.currentTimeMillis();
        // Current year in the default zone; the picker range below runs from this minus 99 to this
        // minus 3.
        int maxYear = DateUtils.getYear(now);

        if (time <= 0L) {
            // 默认20年前
            time = now - 20L * 365 * 24 * 60 * 60 * 1000L;
        }

        new DatePickerPopWin.Builder(context, listener)
                .setConfirmText(UIUtils.getString(R.string.ok))
                .setCancelText(UIUtils.getString(R.string.cancel))
                .setButtonTextSize(17)
                .setViewTextSize(20)
                .setCancelColor(UIUtils.getColor(R.color.color_333333))
                .setConfirmColor(UIUtils.getColor(R.color.color_333333))
                .setMinYear(maxYear - 99)
                .setMaxYear(maxYear - 3)
                .setSelectedDate(DateUtils.formatIsoDate(time))
                .build()
                .show(context);
    }
}
