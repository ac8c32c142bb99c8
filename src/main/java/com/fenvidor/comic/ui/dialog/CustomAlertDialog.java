/*
 * Alert dialog with an optional icon, title, description and up to two buttons, set up through the
 * nested Builder. The Builder gathers the values. buildDialog passes them to the constructor, adds
 * width, height, gravity and cancel settings, and hooks in back-press handling and an optional
 * timed dismiss. onCreate then binds the views and lays them out according to which parts are
 * present. In the numeric options, zero means unset, and a button with empty text is hidden. A
 * button tap reaches the action listener, if one is set, and then dismisses the dialog.
 */
package com.fenvidor.comic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.downloader.util.Utility;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.layout_dialog)
    RelativeLayout mLayoutDialog;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.line_h)
    View hLine;
    @BindView(R.id.button_content)
    View buttonContent;
    @BindView(R.id.line_v)
    View vLine;
    @BindView(R.id.bottom_content)
    View bottomContent;

    private Drawable iconDrawable;
    private String titleText;
    private String descText;
    private String okText;
    private String cancelText;
    private int okBackgroundRes;
    private int cancelBackgroundRes;
    /**
     * Pixels. When the width is positive and the height is not, onCreate uses two thirds of the
     * width.
     */
    private int dialogHeight;
    private int dialogWidth;
    private int okTextColor;
    private int cancelTextColor;
    private int descTextSize;
    private int descTextColor;
    /**
     * Stays null when the Builder sets an explicit width, and onCreate treats null like any type
     * other than NARROW.
     */
    private DIALOG_WIDTH widthType;
    private int descGravity;
    private boolean useWhiteTheme;
    private long autoDismissDelay;

    private CustomAlertDialogAction actionListener;

    public static Builder builder(Context c) {
        return new Builder(c);
    }

    public enum DIALOG_WIDTH {
        NARROW,
        MIDDLE,
        WIDEN
    }
    public CustomAlertDialog(Context context, Drawable icon, String title, String desc, String okBtnText,
                             String cancelBtnText, int okBtnRes, int cancelBtnRes, CustomAlertDialogAction action, int okTextColor,
                             int cancelTextColor, int descTextSize, int descTextColor, boolean useWhiteTheme, long autoDismissDelay){
        super(context, R.style.CustomAlertDialog);
        iconDrawable = icon;
        titleText = title;
        descText = desc;
        okText = okBtnText;
        cancelText = cancelBtnText;
        okBackgroundRes = okBtnRes;
        cancelBackgroundRes = cancelBtnRes;
        this.okTextColor = okTextColor;
        this.cancelTextColor = cancelTextColor;
        this.descTextSize = descTextSize;
        this.descTextColor = descTextColor;
        this.useWhiteTheme = useWhiteTheme;
        this.autoDismissDelay = autoDismissDelay;
        actionListener = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        ButterKnife.bind(this);
        android.widget.RelativeLayout.LayoutParams laParams;
        // The layout size is only forced for a positive width, so 0 or MATCH_PARENT leave the
        // layout's own size. Example: a width of 600 px with no height gives 600 by 400.
        if (dialogWidth > 0){
            dialogHeight = dialogHeight > 0 ? dialogHeight : dialogWidth * 2 / 3;
            laParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            mLayoutDialog.setLayoutParams(laParams);
        }
        if (iconDrawable != null){
            mImageView.setImageDrawable(iconDrawable);
            mImageView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
            if (llParam != null){
                // NARROW dialogs get half the spacing: 10 dp above the icon instead of 20.
                llParam.topMargin = UIUtils.dp2px(DIALOG_WIDTH.NARROW == widthType ? 10 : 20);
                mImageView.setLayoutParams(llParam);
            }
        } else {
            mImageView.setVisibility(View.GONE);
        }
        if (titleText != null){
            // The icon's visibility is already set above, so the title gets 10 dp of top padding
            // only when no icon sits over it.
            if (mImageView.getVisibility() == View.GONE){
                mTvTitle.setPadding(0, UIUtils.dp2px(10), 0, 0);
            } else {
                mTvTitle.setPadding(0, 0, 0, 0);
            }
            mTvTitle.setText(titleText);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (descText != null){
            // The description gets the large top gap (15 dp when NARROW, 30 dp otherwise) only
            // when it is the first visible part; below an icon or title it gets 4 dp.
            if (mImageView.getVisibility() == View.GONE &&
                    mTvTitle.getVisibility() == View.GONE){
                mTvDesc.setPadding(0, UIUtils.dp2px(DIALOG_WIDTH.NARROW == widthType ? 15 : 30), 0, 0);
            } else {
                mTvDesc.setPadding(0, UIUtils.dp2px(4), 0, 0);
            }
            mTvDesc.setText(descText);
            // The Builder passes its gravity field, which its constructor sets to CENTER.
            mTvDesc.setGravity(descGravity);
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }

        // num counts the visible buttons. Hiding one button also gives the other button the
        // single-button background, picked by useWhiteTheme.
        int num = 0;
        if (!TextUtils.isEmpty(okText)){
            mBtnOk.setText(okText);
            updateOkButton(true);
            num++;
        } else {
            updateOkButton(false);
        }
        if (!TextUtils.isEmpty(cancelText)){
            mBtnCancel.setText(cancelText);
            updateCancelButton(true);
            num++;
        } else {
            updateCancelButton(false);
        }
        // 按钮数量判断
        if (num == 0){
            // With no buttons, the button row is removed and the bottom area is hidden but keeps
            // its space. With one button, the vertical divider between the buttons goes.
            buttonContent.setVisibility(View.GONE);
            bottomContent.setVisibility(View.INVISIBLE);
        } else if (num == 1) {
            vLine.setVisibility(View.GONE);
        }
        // 背景资源设置
        if (okBackgroundRes != 0){
            // Runs after updateOkButton and updateCancelButton, so a caller's resource replaces
            // the single-button background they set.
            mBtnOk.setBackgroundResource(okBackgroundRes);
        }
        if (cancelBackgroundRes != 0){
            mBtnCancel.setBackgroundResource(cancelBackgroundRes);
        }
        // 按钮文字颜色设置
        if (okTextColor != 0){
            // Button colours go straight to setTextColor as colour values, while the description
            // colour first passes through UIUtils.getColor.
            mBtnOk.setTextColor(okTextColor);
        }
        if (cancelTextColor != 0){
            mBtnCancel.setTextColor(cancelTextColor);
        }
        // 添加内容描述文字设置
        if (descTextSize != 0){
            // setTextSize reads this number as sp.
            mTvDesc.setTextSize(descTextSize);
        }
        if (descTextColor != 0){
            mTvDesc.setTextColor(UIUtils.getColor(descTextColor));
        }

        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Skips a second show while the dialog is already showing.
        if (!isShowing()){
            super.show();
        }
    }

    @Override
    public void onClick(View view){
        // The dialog dismisses after every tap, whether or not a listener is set.
        if (actionListener != null){
            switch (view.getId()){
                case R.id.btn_ok:
                    actionListener.onCancel();
                    break;
                case R.id.btn_cancel:
                    actionListener.onConfirm();
                    break;
            }
        }
        dismiss();
    }

    private void updateOkButton(boolean isEnable){
        // Hiding OK gives cancel the single-button background, using the white variant when
        // useWhiteTheme is set.
        if (isEnable){
            mBtnOk.setVisibility(View.VISIBLE);
        } else {
            mBtnOk.setVisibility(View.GONE);
            mBtnCancel.setBackgroundResource(useWhiteTheme ?
                    R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white :
                    R.drawable.bg_rounded_corner_common_dialog_bt_single_checked);
        }
    }

    private void updateCancelButton(boolean isEnable){
        // Mirror of updateOkButton: hiding cancel gives OK the single-button background.
        if (isEnable){
            mBtnCancel.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel.setVisibility(View.GONE);
            mBtnOk.setBackgroundResource(useWhiteTheme ?
                    R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white :
                    R.drawable.bg_rounded_corner_common_dialog_bt_single_checked);
        }
    }

    public void setWidthType(DIALOG_WIDTH widthType){
        // Maps the type to a pixel width from dimension resources, and keeps the type for
        // onCreate's spacing choices.
        this.widthType = widthType;
        switch (widthType) {
            case NARROW:
                dialogWidth = UIUtils.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_narrow);
                break;
            case MIDDLE:
                dialogWidth = UIUtils.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_middle);
                break;
            case WIDEN:
                dialogWidth = UIUtils.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_widen);
                break;
            default:
                dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    public void setDialogWidth(int dialogWidth){
        // Pixel width that onCreate applies only when it is positive.
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight){
        this.dialogHeight = dialogHeight;
    }

    public void setDescGravity(int descGravity){
        this.descGravity = descGravity;
    }

    /**
     * Collects options through chainable setters and builds a new dialog on every show. The text
     * and icon setters ignore null or empty input, so an earlier value survives.
     */
    public static class Builder {

        private Drawable icon;
        private String title;
        private String desc;
        private String okText;
        private String cancelText;
        private int okBackgroundRes;
        private int cancelBackgroundRes;
        private int okTextColor;
        private int cancelTextColor;
        private int descTextSize;
        private int descTextColor;
        private DIALOG_WIDTH widthType;
        private boolean useWhiteTheme;
        private Context context;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private int gravity;

        private CustomAlertDialogAction actionListener;
        private BackPressedListener backPressedListener;

        private CustomAlertDialog dialog;

        private int dialogWidthRes;
        private int dialogHeightRes;
        private long autoDismissDelay;

        private Builder(Context context){
            // Defaults: WIDEN width, cancelable by back and by outside touch, and a centred
            // description.
            this.context = context;
            widthType = DIALOG_WIDTH.WIDEN;
            cancelable = true;
            canceledOnTouchOutside = true;
            gravity = Gravity.CENTER;
        }

        private CustomAlertDialog buildDialog(){
            // Builds an anonymous subclass so a back press goes to the BackPressedListener first.
            // The default back handling runs only when there is no listener or the listener
            // returns false.
            dialog = new CustomAlertDialog(context, icon, title, desc, okText, cancelText, okBackgroundRes,
                    cancelBackgroundRes, actionListener, okTextColor, cancelTextColor, descTextSize, descTextColor,
                    useWhiteTheme, autoDismissDelay) {
                @Override
                public void onBackPressed() {
                    if (backPressedListener == null || !backPressedListener.handleBackPressed(this)) {
                        super.onBackPressed();
                    }
                }
            };

            // An explicit positive width takes priority over widthType.
            if (dialogWidthRes > 0) {
                dialog.setDialogWidth(dialogWidthRes);
            } else {
                dialog.setWidthType(widthType);
            }
            if (dialogHeightRes > 0) {
                dialog.setDialogHeight(dialogHeightRes);
            }
            dialog.setDescGravity(gravity);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The delay counts from building, not from show. The dismiss is skipped if the context
            // is finishing or the dialog is no longer showing.
            if (autoDismissDelay > 0) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!Utility.isFinishing(context) && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, autoDismissDelay);
            }
            return dialog;
        }

        public CustomAlertDialog show() {
            // Each call builds a fresh dialog and replaces the one held in the dialog field.
            buildDialog();
            dialog.show();
            return dialog;
        }

        public Builder setActionListener(CustomAlertDialogAction action) {
            if (action != null){
                this.actionListener = action;
            }
            return this;
        }

        public Builder setIcon(Drawable icon) {
            if (icon != null){
                this.icon = icon;
            }
            return this;
        }

        public Builder setIconRes(int resId) {
            return setIcon(getDrawable(resId));
        }

        public Builder setTitle(String title) {
            if (!TextUtils.isEmpty(title)){
                this.title = title;
            }
            return this;
        }

        public Builder setTitleRes(int resId) {
            return setTitle(getString(resId));
        }

        public Builder setDesc(String desc) {
            if (!TextUtils.isEmpty(desc)){
                this.desc = desc;
            }
            return this;
        }

        public Builder setDescRes(int resId) {
            return setDesc(getString(resId));
        }

        public Builder setDescription(String description) {
            return setDesc(description);
        }

        public Builder setOkText(String okText){
            if (!TextUtils.isEmpty(okText)){
                this.okText = okText;
            }
            return this;
        }

        public Builder setOkTextRes(int resId) {
            return setOkText(getString(resId));
        }

        public Builder setCancelText(String cancelText) {
            if (!TextUtils.isEmpty(cancelText)){
                this.cancelText = cancelText;
            }
            return this;
        }

        public Builder setCancelTextRes(int resId) {
            return setCancelText(getString(resId));
        }

        private String getString(int resId) {
            // Both lookups return null for a null context, and the setters that call them then
            // keep their earlier value.
            return context == null ? null : context.getResources().getString(resId);
        }

        private Drawable getDrawable(int resId) {
            return context == null ? null : context.getResources().getDrawable(resId);
        }

        public Builder setWidthType(CustomAlertDialog.DIALOG_WIDTH widthType){
            // Only used when no explicit width has been set.
            this.widthType = widthType;
            return this;
        }

        public Builder setOkTextColor(int okTextColor){
            // A colour value; 0 keeps the layout's colour.
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor){
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        /**
         * Takes a drawable or colour resource id: the dialog applies it with setBackgroundResource.
         */
        public Builder setOkBackground(int resId){
            this.okBackgroundRes = resId;
            return this;
        }

        public Builder setCancelBackground(int resId){
            // 0 keeps the single-button or layout background.
            this.cancelBackgroundRes = resId;
            return this;
        }

        public Builder setDialogHeightValue(int dialogHeight){
            // Height in pixels. onCreate applies it only when a positive width is also set, and 0
            // lets it default to two thirds of the width.
            this.dialogHeightRes = dialogHeight;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder setAutoDismissDelay(long delay) {
            // Milliseconds; 0 or less turns the timed dismiss off.
            autoDismissDelay = delay;
            return this;
        }
    }

    /**
     * Callbacks from the two buttons; the dialog dismisses itself after either one.
     */
    public interface CustomAlertDialogAction {
        void onConfirm();
        void onCancel();
    }

    public interface BackPressedListener {
        /**
         * Return true to consume the back press, or false to let the dialog's default back
         * handling run.
         */
        boolean handleBackPressed(Dialog dialog);
    }
}
