/*
 * A builder-made toast with a custom content view. The Builder collects the context, view,
 * gravity, offsets and duration, and build copies them into a new Toast, which show then displays.
 * The helpers setTextById and setImageResourceById change children of the content view, so they
 * only take effect when called after setContentLayout or setContentView. Gravity and the offsets
 * default to 0, and the duration defaults to 0, which is Toast.LENGTH_SHORT.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.comic.util.UIUtils;

public class CustomToast {

    private Toast toast;

    /**
     * Private, so a CustomToast can only come from Builder.build; every builder value is applied
     * to the Toast at this point.
     */
    private CustomToast(Builder builder) {
        toast = new Toast(builder.context);
        toast.setView(builder.view);
        toast.setGravity(builder.gravity, builder.xOffset, builder.yOffset);
        toast.setDuration(builder.duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public static class Builder {
        private Context context;
        private View view;
        private int gravity;
        /**
         * 0 matches Toast.LENGTH_SHORT; pass Toast.LENGTH_LONG for the longer display.
         */
        private int duration = 0;
        private int xOffset;
        private int yOffset;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置视图控件内容布局
         *
         * @param layoutId
         * @return
         */
        public Builder setContentLayout(int layoutId) {
            // Inflated with a null root, so the layout_* attributes on the root element of that
            // layout are not applied.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        }

        /**
         * 设置视图控件内容视图
         *
         * @param view
         * @return
         */
        public Builder setContentView(View view) {
            this.view = view;
            // Every content view gets an elevation of UIUtils.dp2px(4.0F).
            ViewCompat.setElevation(this.view, UIUtils.dp2px(4.0F));
            return this;
        }

        /**
         * 设置提示的位置
         *
         * @param gravity
         * @return
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置提示的持续时间
         *
         * @param duration
         * @return
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置指定视图控件的文本
         *
         * @param viewId
         * @param text
         * @return
         */
        public Builder setTextById(int viewId, CharSequence text) {
            // Does nothing without a content view or when the id does not resolve to a TextView,
            // and still returns the builder for chaining.
            if (this.view != null) {
                View view = this.view.findViewById(viewId);
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
            }
            return this;
        }

        /**
         * 设置指定视图控件的图片
         *
         * @param viewId
         * @param resId
         * @return
         */
        public Builder setImageResourceById(int viewId, int resId) {
            // Same rules as setTextById, but for ImageView targets.
            if (this.view != null) {
                View view = this.view.findViewById(viewId);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                }
            }
            return this;
        }

        /**
         * 构造自定义提示器
         *
         * @return
         */
        public CustomToast build() {
            return new CustomToast(this);
        }
    }
}
