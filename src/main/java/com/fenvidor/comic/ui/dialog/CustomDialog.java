/*
 * Builds an Android dialog around a content view, either given or inflated from a layout id, using
 * the AppTheme_CustomDialog style. The window starts centered, full width and as tall as its
 * content. Helper methods find child views by id inside that content view and set their text,
 * click listeners, visibility or minimum height. The nested Builder is the entry point: a static
 * create call makes the dialog, chained setters forward to it, then show displays it and registers
 * it with DialogSecurityManager, and dismiss unregisters it and closes it.
 */
package com.fenvidor.comic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.thread.NoLeakRunnable;
import com.fenvidor.comic.thread.ThreadUtils;

public class CustomDialog extends Dialog {

    private View contentView;
    /**
     * Field initializers run after Dialog's constructor returns, so getWindow() already yields the
     * dialog's window here; the constructor below depends on this field being set before it calls
     * setGravity and the params methods.
     */
    private Window window = getWindow();

    public CustomDialog(Context context, View view) {
        super(context, R.style.AppTheme_CustomDialog);
        contentView = view;
        setContentView(contentView);
        setGravity(Gravity.CENTER);
        // Default size is full width and content height; Builder.setSize can replace both values
        // later.
        WindowManager.LayoutParams params = getWindowParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWindowParams(params);
    }

    public CustomDialog(Context context, int childViewResId) {
        // Inflating with a null root means the layout's root layout_ attributes have no parent to
        // apply to, so the window params set in the other constructor decide the size.
        this(context, LayoutInflater.from(context).inflate(childViewResId, null));
    }

    /**
     * Returns the window's attributes object; callers edit it and hand it to setWindowParams so
     * the window applies the change.
     */
    protected WindowManager.LayoutParams getWindowParams() {
        return window.getAttributes();
    }

    protected void setWindowParams(WindowManager.LayoutParams params) {
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setWindowAnimations(int windowAnimations) {
        window.setWindowAnimations(windowAnimations);
    }

    /**
     * Does nothing if the id is not found, so a listener for a view absent from this layout is
     * silently dropped.
     */
    public void setViewOnClickListener(int id, View.OnClickListener onClickListener) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * resId is a string resource id; views that are not a TextView (or subclass such as Button)
     * are left alone.
     */
    public void setTextById(int id, int resId) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(resId);
            }
        }
    }

    public void setText(int id, String str) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(str);
            }
        }
    }

    public void setViewMinHeight(int id, int minHeight) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            if (view != null) {
                view.setMinimumHeight(minHeight);
            }
        }
    }

    /**
     * Returns null when the id is not in the content view.
     */
    public View findView(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /**
     * Expects the id to exist in the content view, because the looked-up view is used directly.
     */
    public void setViewVisibility(int id, int visibility) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            view.setVisibility(visibility);
        }
    }

    public View getContentView() {
        return contentView;
    }


    /**
     * The private constructor means a Builder only comes from create, which always assigns the
     * dialog, and every setter returns this for chaining.
     */
    public static class Builder {
        private CustomDialog dialog;
        private int durationMillis = 1500;//持续时间
        /**
         * Task posted through ThreadUtils; dismiss removes it from the queue and clears it when it
         * is set.
         */
        private NoLeakRunnable<Context> dismissTask;

        private Builder() {
        }

        public static Builder create(final Context context, int childViewResId) {
            return create(context, childViewResId, null);
        }

        /**
         * With no listener, back uses Dialog's default behaviour. With a listener, back cancels
         * only when shouldInterceptBack returns true; on false the press is ignored, and cancel()
         * is called directly, so this path does not consult setCancelable.
         */
        public static Builder create(final Context context, int childViewResId, final BackPressedListener backPressedListener) {
            Builder builder = new Builder();
            builder.dialog = new CustomDialog(context, childViewResId) {
                @Override
                public void onBackPressed() {
                    if (backPressedListener != null) {
                        if (backPressedListener.shouldInterceptBack()) {
                            cancel();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            };
            return builder;
        }

        public static Builder create(final Context context, View contentView) {
            return create(context, contentView, null);
        }

        /**
         * Same back-press handling as the layout-id overload, for a view the caller has already
         * built.
         */
        public static Builder create(final Context context, View contentView, final BackPressedListener backPressedListener) {
            Builder builder = new Builder();
            builder.dialog = new CustomDialog(context, contentView) {
                @Override
                public void onBackPressed() {
                    if (backPressedListener != null) {
                        if (backPressedListener.shouldInterceptBack()) {
                            cancel();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            };
            return builder;
        }


        public Builder setViewOnClickListener(int id, View.OnClickListener onClickListener) {
            if (dialog != null) {
                dialog.setViewOnClickListener(id, onClickListener);
            }
            return this;
        }

        public Builder setTextById(int id, int resId) {
            if (dialog != null) {
                dialog.setTextById(id, resId);
            }
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return this;
        }

        public Builder setCancelable(boolean flag) {
            if (dialog != null) {
                dialog.setCancelable(flag);
            }
            return this;
        }

        /**
         * Overrides the MATCH_PARENT / WRAP_CONTENT defaults from the constructor; accepts pixel
         * sizes or LayoutParams constants.
         */
        public Builder setSize(int width, int height) {
            if (dialog != null) {
                WindowManager.LayoutParams params = dialog.getWindowParams();
                params.width = width;
                params.height = height;
                dialog.setWindowParams(params);
            }
            return this;
        }

        public Builder setGravity(int gravity) {
            if (dialog != null) {
                dialog.setGravity(gravity);
            }
            return this;
        }

        public Builder setWindowAnimations(int windowAnimations) {
            if (dialog != null) {
                dialog.setWindowAnimations(windowAnimations);
            }
            return this;
        }

        public View findView(int viewId) {
            return dialog == null ? null : dialog.findView(viewId);

        }

        public Builder setViewVisibility(int id, int visibility) {
            if (dialog != null) {
                dialog.setViewVisibility(id, visibility);
            }
            return this;
        }

        public Builder setText(int id, String str) {
            if (dialog != null) {
                dialog.setText(id, str);
            }
            return this;
        }

        public Builder setViewMinHeight(int id, int minHeight) {
            if (dialog != null) {
                dialog.setViewMinHeight(id, minHeight);
            }
            return this;
        }

        public CustomDialog getDialog() {
            return dialog;
        }


        /**
         * The dialog is shown first and only then handed to DialogSecurityManager; the same
         * instance is returned to the caller.
         */
        public CustomDialog show() {
            if (dialog != null) {
                dialog.show();
                DialogSecurityManager.getInstance().addDialog(dialog);
            }
            return dialog;
        }

        /**
         * Unregisters the dialog first, then removes any pending dismiss task so it cannot run
         * after this manual dismiss, then closes the dialog.
         */
        public void dismiss() {
            DialogSecurityManager.getInstance().removeDialog(dialog);
            if (dismissTask != null) {
                ThreadUtils.removeCallbacks(dismissTask);
                dismissTask = null;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Only consulted by dialogs made through a Builder.create overload that receives a non-null
     * listener.
     */
    public interface BackPressedListener {
        //返回true时取消对话框，返回false时忽略返回键
        boolean shouldInterceptBack();
    }
}
