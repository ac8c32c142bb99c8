/*
 * Static helpers shared across the app's Android screens: resource lookup through the application
 * instance, dp conversion, window and status bar flags, toasts, view size, margin and padding
 * changes, text spans, drawables and a few input checks. Many view setters accept a null view and
 * do nothing, and several skip work when the value already matches, so requestLayout runs only on
 * a real change. The one mutable field, lastClickTime, is read and written by isClickAllowed for
 * every caller at once. updateEditText and stripTrailingNewline rewrite an EditText's text, and a
 * view tag keeps that rewrite from being processed again.
 */
package com.fenvidor.comic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.model.ILike;
import com.fenvidor.comic.ui.FrameAnimation;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.text.DecimalFormat;

public final class UIUtils {

    /**
     * Resolved once, when the class is first initialised, through XMApp.getInstance(), so a later
     * change to the colour resource is not picked up here.
     */
    public static final int primaryColor = getColor(R.color.colorPrimary);

    /** Colour of ordinary (not highlighted) text, e.g. the items of a bottom menu. */
    public static final int defaultTextColor = getColor(R.color.color_333333);

    /**
     * Every resource getter below goes through the application instance rather than a caller's
     * context, so the result ignores any activity theme or configuration override.
     */
    public static int getColor(int id) {
        return XMApp.getInstance().getResources().getColor(id);
    }

    public static String getString(int id) {
        return XMApp.getInstance().getString(id);
    }

    public static String formatString(int id, Object... formatArgs) {
        return XMApp.getInstance().getString(id, formatArgs);
    }

    public static String[] getStringArray(int id) {
        return XMApp.getInstance().getResources().getStringArray(id);
    }

    public static int getDimensionPixelSize(int id) {
        return XMApp.getInstance().getResources().getDimensionPixelSize(id);
    }

    public static int getInteger(int id) {
        return XMApp.getInstance().getResources().getInteger(id);
    }

    public static Drawable getDrawable(int id) {
        return XMApp.getInstance().getResources().getDrawable(id);
    }

    /**
     * Uses the application's display metrics; the overload below takes the metrics from any given
     * context instead.
     */
    public static int dp2px(float dp) {
        return dp2px(XMApp.getInstance(), dp);
    }

    /**
     * Adds 0.5 before the cast to round to the nearest pixel: at density 3.0, 1.5dp gives 4.5 +
     * 0.5 = 5.0, so 5px; at density 2.0, 10.2dp gives 20.4 + 0.5 = 20.9, so 20px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDensityDpi() {
        return XMApp.getInstance().getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isLargeScreen() {
        // Strictly greater than 320, so an xhdpi device (exactly 320) does not count as large.
        return getDensityDpi() > 320;
    }

    public static void translucentStatusBar(Activity activity) {
        if (activity == null) return;
        // API 19 and 20 only have the translucent flag, and it is set directly on the window's
        // attributes object; on API 21 and above the status bar is instead drawn transparent over
        // content laid out full screen. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            activity.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // The translucent flag is cleared first because it would stop setStatusBarColor from
            // taking effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static boolean isActivityInvalid(Activity activity) {
        // A null activity counts as invalid, so callers can pass the result of getActivity()
        // straight in.
        return activity == null || activity.isFinishing();
    }

    public static boolean isContextInvalid(Context context) {
        // A non-activity context such as the application context is valid whenever it is non-null.
        return context == null || context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * Invalid when the fragment is null, when it is a BaseFragment whose view is destroyed, or
     * when its activity is null or finishing.
     */
    public static boolean isFragmentInvalid(Fragment fragment) {
        if (fragment == null) {
            return true;
        } else if (fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).isViewDestroyed()) {
                return true;
            }
        }
        if (isActivityInvalid(fragment.getActivity())) {
            return true;
        }
        return false;
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing for a null context or a null or empty text, so callers need not check before
     * calling.
     */
    public static void showToast(Context context, String text, int length) {
        if (context != null && !TextUtils.isEmpty(text))
            Toast.makeText(context, text, length).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * The overloads without a context show the toast through the application instance, so they can
     * be called after an activity has finished.
     */
    public static void showToast(int resId, int duration) {
        showToast(XMApp.getInstance(), getString(resId), duration);
    }

    public static void showToast(String text, int duration) {
        showToast(XMApp.getInstance(), text, duration);
    }

    public static void showToastRes(int resId) {
        showToast(XMApp.getInstance(), getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        showToast(XMApp.getInstance(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Any exception from Color.parseColor, such as an unknown format or a null string, is logged
     * and yields opaque black, so callers always get a usable colour.
     */
    public static int parseColor(String colorString) {
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
            color = 0xFF000000;
        }
        return color;
    }

    public static String formatCount(long count) {
        return formatCount(count, true);
    }

    /**
     * Below 100000 the exact number is shown; from 100000 to 99999999 it is divided by 10000 with
     * integer division, so 123456 becomes " 12" plus the ten_thousand string; from 100000000 up it
     * is divided by 1e8 with at most two decimals, so 150000000 becomes " 1.5" plus the billion
     * string. A negative count returns "0" with no leading space.
     */
    public static String formatCount(long count, boolean haveSpace) {
        String space = haveSpace ? " " : "";
        String result = "0";
        if (count >= 0 && count < 100000) {
            result = space + count;
        } else if (count >= 100000 && count <= 99999999) {
            result = space + count / 10000 + getString(R.string.ten_thousand);
        } else if (count >= 100000000) {
            result = space + new DecimalFormat("#.##").format(count / 1e8) + getString(R.string.billion);
        }
        return result;
    }

    public static void setText(TextView tv, CharSequence text) {
        // A null text is shown as empty rather than passed on to setText.
        if (tv != null) tv.setText(text == null ? "" : text);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) imageView.setImageResource(resId);
    }

    public static void setVisibility(View view, int visibility) {
        // Skips the call when the visibility already matches, avoiding a redundant visibility
        // change and relayout.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null entries are skipped by setVisibility; the varargs array itself must be non-null.
     */
    public static void setVisibilityForAll(int visibility, View... views) {
        for (View view : views) {
            setVisibility(view, visibility);
        }
    }

    public static void openUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag lets a non-activity context, such as the application, start the
            // viewer; an exception thrown by startActivity reaches the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void enableFullScreen(Activity activity) {
        if (isActivityInvalid(activity)) return;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void disableFullScreen(Activity activity) {
        if (isActivityInvalid(activity)) return;
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        // Clears only the full-screen bit and writes the attributes back with setAttributes so the
        // window applies the change.
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attr);
    }

    /**
     * Reads the flag straight from the window, so activity must be non-null.
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Time in milliseconds of the last click let through by isClickAllowed; 0 lets the first click
     * pass.
     */
    private static long lastClickTime = 0L;

    public static void updateEditText(EditText edit) {
        // The tag marks a text change made by this method itself, which is then skipped once
        Object o = edit.getTag(R.id.set_edit_text_tag);
        boolean isSetText = false;
        // Any tag other than the Integer 1, including none, means the change came from the user.
        if (o instanceof Integer) isSetText = (int) o == 1;
        if (isSetText) {
            edit.setTag(R.id.set_edit_text_tag, 0);
        } else {
            String text = edit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                boolean trailingEnter = false;
                // stripTrailingNewline reads the character four from the end, so shorter texts
                // skip that step.
                if (text.length() >= 4) {
                    Object[] objects = stripTrailingNewline(text);
                    trailingEnter = (boolean) objects[0];
                    if (trailingEnter) {
                        text = (String) objects[1];
                    }
                }
                // b checks for two newlines in a row, c for a newline, one or more whitespace
                // characters and another newline.
                boolean b = Utility.matches((CharSequence) text, "[\n]{2}");
                boolean c = Utility.matches((CharSequence) text, "\n[\\s]+\n");
                // The tag is set before setText so that the call caused by this setText sees 1,
                // resets it to 0 and stops.
                if (b || c || trailingEnter) {
                    edit.setTag(R.id.set_edit_text_tag, 1);
                    // A single pass of replaceAll: "a\n\n\nb" becomes "a\n\nb", because the pair
                    // at the front is replaced and the one newline left does not match again.
                    if (b) text = text.replaceAll("[\n]{2}", "\n");
                    // Blank-looking lines are folded as well: "a\n  \nb" becomes "a\nb".
                    if (c) text = text.replaceAll("\n[\\s]+\n", "\n");
                    edit.setText(text);
                    // Puts the cursor at the end of the rewritten text; without this setText would
                    // move the cursor to the start.
                    edit.setSelection(text.length());
                }
            }
        }
    }

    /**
     * Requires at least four characters. Returns a Boolean telling whether it changed anything and
     * the resulting String, in that order.
     */
    private static Object[] stripTrailingNewline(String text) {
        Boolean trailingEnter = false;
        StringBuilder stringBuilder = new StringBuilder(text);
        int length = stringBuilder.length();
        // Matches when the last and third-from-last characters are newlines and the second- and
        // fourth-from-last are equal: "xy\ny\n" has '\n' at 4 and 2 and 'y' at 3 and 1.
        if (stringBuilder.charAt(length - 1) == '\n'
                && stringBuilder.charAt(length - 3) == '\n'
                && stringBuilder.charAt(length - 2) == stringBuilder.charAt(length - 4)) {
            trailingEnter = true;
            // The earlier newline becomes a space and the final newline is dropped, so "xy\ny\n"
            // becomes "xy y".
            stringBuilder.replace(length - 3, length - 3 + 1, " ");
            stringBuilder.deleteCharAt(length - 1);
        }
        return new Object[]{trailingEnter, stringBuilder.toString()};
    }

    /**
     * Returns true when the comment is invalid, after showing the matching toast, and false when
     * it can be sent. Emptiness is judged on the trimmed text; the 200-character limit counts the
     * untrimmed text.
     */
    public static boolean validateComment(EditText edit) {
        boolean invalid = true;
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            showToast(R.string.comment_error_empty, Toast.LENGTH_SHORT);
        } else if (edit.length() > 200) {
            showToast(R.string.out_of_comment_words, Toast.LENGTH_SHORT);
        } else {
            invalid = false;
        }
        return invalid;
    }

    public static void setViewWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view with no layout params yet is left alone, and an unchanged width causes no
            // relayout.
            if (lp != null && lp.width != width) {
                lp.width = width;
                view.requestLayout();
            }
        }
    }

    public static void setViewHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                view.requestLayout();
            }
        }
    }

    /**
     * Both dimensions are updated together so that at most one requestLayout is issued.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                boolean changed = false;
                if (lp.width != width) {
                    lp.width = width;
                    changed = true;
                }
                if (lp.height != height) {
                    lp.height = height;
                    changed = true;
                }
                if (changed) {
                    view.requestLayout();
                }
            }
        }
    }

    public static void setLayoutHeightFor(View view, int w, View parent) {
        // Passes w as the height, along the vertical axis.
        applyLayoutParams(view, false, w, parent);
    }

    /**
     * size goes to the width when horizontal is true and to the height otherwise. The parent's
     * type decides which params class is built or cast, because a view's params must match its
     * parent's layout.
     */
    private static void applyLayoutParams(View view, boolean horizontal, int size, View parent) {
        if (view == null || parent == null) return;
        boolean newLP = false;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without params gets new ones for the parent's type, with wrap_content (-2) along
        // the other axis.
        if (lp == null) {
            newLP = true;
        }
        if (parent instanceof LinearLayout) {
            if (horizontal) {
                if (newLP) lp = new LinearLayout.LayoutParams(size, -2);
                else ((LinearLayout.LayoutParams) lp).width = size;
            } else {
                if (newLP) lp = new LinearLayout.LayoutParams(-2, size);
                else ((LinearLayout.LayoutParams) lp).height = size;
            }
        } else if (parent instanceof RelativeLayout) {
            if (horizontal) {
                if (newLP) lp = new RelativeLayout.LayoutParams(size, -2);
                else ((RelativeLayout.LayoutParams) lp).width = size;
            } else {
                if (newLP) lp = new RelativeLayout.LayoutParams(-2, size);
                else ((RelativeLayout.LayoutParams) lp).height = size;
            }
        } else if (parent instanceof FrameLayout) {
            if (horizontal) {
                if (newLP) lp = new FrameLayout.LayoutParams(size, -2);
                else ((FrameLayout.LayoutParams) lp).width = size;
            } else {
                if (newLP) lp = new FrameLayout.LayoutParams(-2, size);
                else ((FrameLayout.LayoutParams) lp).height = size;
            }
        } else if (parent instanceof TableLayout) {
            if (horizontal) {
                if (newLP) lp = new TableLayout.LayoutParams(size, -2);
                else ((TableLayout.LayoutParams) lp).width = size;
            } else {
                if (newLP) lp = new TableLayout.LayoutParams(-2, size);
                else ((TableLayout.LayoutParams) lp).height = size;
            }
        }
        // New params are installed with setLayoutParams, which also triggers a layout; existing
        // ones were changed in place and need requestLayout. With no params and a parent of
        // another type, lp stays null and nothing changes.
        if (newLP) {
            if (lp != null) {
                view.setLayoutParams(lp);
            }
        } else {
            view.requestLayout();
        }
    }

    public static void setTextSize(TextView tv, int id) {
        if (tv != null) {
            // The dimension is already in pixels, so the pixel unit keeps setTextSize from scaling
            // it again as sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(id));
        }
    }

    public static void setTextColor(TextView tv, int id) {
        if (tv != null) {
            tv.setTextColor(getColor(id));
        }
    }

    public static boolean isTouchOutsideView(View view, MotionEvent event) {
        boolean outside = false;
        // Only an EditText can be reported as touched outside; a null view or any other view gives
        // false.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            // The edges count as outside here but as inside in isTouchInsideView: for a view at
            // left 100 and width 50, x = 100 is outside here and inside there.
            outside = !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return outside;
    }

    public static boolean isTouchInsideView(View view, MotionEvent event) {
        boolean inside = false;
        if (view != null) {
            int[] location = new int[2];
            // Bounds come from the view's position in its window and are compared with the event's
            // own x and y.
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int right = left + view.getWidth(), bottom = top + view.getHeight();
            inside = (event.getX() >= left && event.getX() <= right) && (event.getY() >= top && event.getY() <= bottom);
        }
        return inside;
    }

    /**
     * True only when current is later than last by 1 to 499 in the callers' time unit; an equal or
     * earlier current gives false.
     */
    public static boolean isWithinRefreshInterval(long current, long last) {
        long duration = current - last;
        return duration > 0 && duration < 500;
    }

    public static void setColorSpan(TextView view, int start, int end, int color) {
        CharSequence text = view.getText();
        // Copies the current text, keeping spans already on it, so repeated calls stack their
        // styles. start and end must lie within the text or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // With EXCLUSIVE_EXCLUSIVE, text later inserted right at start or end does not take the
        // span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStringBuilder);
    }

    public static void setTextSizeRange(TextView view, int start, int end, int dip) {
        CharSequence text = view.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The true flag makes dip a size in density-independent pixels rather than pixels.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(dip, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStringBuilder);
    }

    public static void styleText(TextView view, int start, int end) {
        CharSequence text = view.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStringBuilder);
    }

    public static int getToolbarHeight(Context context) {
        // Status bar height plus the toolbar dimension, the full height a toolbar needs when
        // content is laid out under the status bar.
        return QMUIStatusBarHelper.getStatusbarHeight(context) + getDimensionPixelSize(R.dimen.toolbar_height);
    }

    public static void setFrameRightMargin(View view, int margin) {
        if (view != null) {
            ViewGroup.LayoutParams rlp = view.getLayoutParams();
            // Only FrameLayout params are changed; any other params type is left as it is.
            if (rlp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) rlp).rightMargin = margin;
                view.requestLayout();
            }
        }
    }

    public static void setTopMargin(View view, int margin) {
        // Unlike the size setters, the margin setters need a non-null view.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.topMargin != margin) {
                mlp.topMargin = margin;
                view.requestLayout();
            }
        }
    }

    public static void setLeftMargin(View view, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.leftMargin != margin) {
                mlp.leftMargin = margin;
                view.requestLayout();
            }
        }
    }

    public static void setRightMargin(View view, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.rightMargin != margin) {
                mlp.rightMargin = margin;
                view.requestLayout();
            }
        }
    }

    public static void setBottomMargin(View view, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.bottomMargin != margin) {
                mlp.bottomMargin = margin;
                view.requestLayout();
            }
        }
    }

    public static void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        if (recyclerView != null) {
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(enabled);
            }
        }
    }

    public static void setDragEnabled(AppBarLayout appBarLayout, final boolean enabled) {
        // Expects the AppBarLayout to be a direct CoordinatorLayout child whose behaviour is an
        // AppBarLayout.Behavior; the callback answers enabled for every drag attempt.
        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
            if (behavior != null) {
                ((AppBarLayout.Behavior) behavior).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return enabled;
                    }
                });
            }
        }
    }

    /**
     * Measures a view that may not be laid out yet, so its getMeasuredWidth and getMeasuredHeight
     * can be read afterwards. A view without params is treated as match_parent wide and
     * wrap_content high.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec 0 has unspecified mode and size 0, so a fixed width gives an exact spec
        // and any other width leaves the view free to pick its own.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is imposed exactly; 0, match_parent and wrap_content all
        // let the view report its own height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public static void setStrokeBackground(View view, int strokeColor, int solidColor,
                                            int strokeWidth, float radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadius(radii);
        // setBackground exists from API 16; older releases use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gradientDrawable);
        } else {
            view.setBackgroundDrawable(gradientDrawable);
        }
    }

    public static void setCompoundDrawable(TextView view, Drawable drawable, int indexPosition) {

        // Keeps the other three compound drawables and replaces only the slot at indexPosition;
        // any index other than 0 to 2 is treated as bottom.
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables == null || drawables.length != 4) {
            drawables = new Drawable[]{null, null, null, null};
        }
        // From API 17 the relative setter applies intrinsic bounds itself; before that,
        // setCompoundDrawables needs bounds set on the drawable first.
        if (Build.VERSION.SDK_INT >= 17) {
            if (indexPosition == 0) {
                // start
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,
                        drawables[1], drawables[2], drawables[3]);
            } else if (indexPosition == 1) {
                // top
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0],
                        drawable, drawables[2], drawables[3]);
            } else if (indexPosition == 2) {
                // end
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0],
                        drawables[1], drawable, drawables[3]);
            } else {
                // bottom
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0],
                        drawables[1], drawables[2], drawable);
            }
        } else {
            if (drawable != null) {
                // Bounds are taken from the minimum size, which for most drawables is their
                // intrinsic size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            if (indexPosition == 0) {
                // left
                view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
            } else if (indexPosition == 1) {
                // top
                view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
            } else if (indexPosition == 2) {
                // right
                view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
            } else {
                // bottom
                view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (!isActivityInvalid(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // color is a resource id, resolved here; the status bar colour can only be set
                // from API 21.
                activity.getWindow().setStatusBarColor(getColor(color));
            }
        }
    }

    public static Drawable getStateDrawable(int unCheckedRes, int checkedRes, int key) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable unCheckedDrawable = getDrawable(unCheckedRes);
        Drawable checkedDrawable = getDrawable(checkedRes);
        // StateListDrawable returns the first matching entry, so the checked entry goes first;
        // -key matches when the state is absent. With key state_checked, a checked view shows
        // checkedRes and any other view shows unCheckedRes.
        stateListDrawable.addState(new int[]{key}, checkedDrawable);
        stateListDrawable.addState(new int[]{-key}, unCheckedDrawable);
        return stateListDrawable;
    }

    /**
     * Flips liked and moves the count by one in the same direction, then shows it through
     * formatCount with its leading space: a liked item with 10 likes becomes unliked with 9, shown
     * as " 9".
     */
    public static void updateLikeCount(TextView v, ILike like) {
        if (like != null) {
            if (like.isLiked()) {
                like.setLiked(false);
                like.setLikeCount(like.getLikeCount() - 1);
                UIUtils.setText(v, UIUtils.formatCount(like.getLikeCount()));
            } else {
                like.setLiked(true);
                like.setLikeCount(like.getLikeCount() + 1);
                UIUtils.setText(v, UIUtils.formatCount(like.getLikeCount()));
            }
        }
    }

    public static void playLikeAnimation(final Context context, final ImageView imageView, final ImageView anim) {
        // Nothing happens unless imageView is selected.
        if (imageView.isSelected()) {
            imageView.setVisibility(View.INVISIBLE);
            // Collects the ids of 37 frames named ic_frame_like_0 to ic_frame_like_36, looked up
            // by name through the application context.
            int[] animRes = new int[37];
            for (int i = 0, length = animRes.length; i < length; i++) {
                int id = ResourcesUtils.getDrawableId(context.getApplicationContext(), "ic_frame_like_" + i);
                animRes[i] = id;
            }
            FrameAnimation animation = new FrameAnimation(anim, animRes, 20, false);
            // The listener shows anim in place of imageView at the start and swaps them back at
            // the end, doing nothing once the context's activity is finishing.
            animation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    if (imageView != null && !UIUtils.isContextInvalid(context)) {
                        imageView.setVisibility(View.INVISIBLE);
                        anim.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    if (imageView != null && !UIUtils.isContextInvalid(context)) {
                        imageView.setVisibility(View.VISIBLE);
                        anim.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat() {

                }
            });
        }
    }

    public static String ellipsize(String text, int maxLength) {
        // Keeps maxLength - 2 characters and appends three dots, so the result is one longer than
        // maxLength: "abcdef" with 5 gives "abc...". A text exactly maxLength long is also cut,
        // and a maxLength of 2 or less leaves the text unchanged. text must be non-null.
        if (text.length() >= maxLength && maxLength > 2) {
            return text.substring(0, maxLength - 2) + "...";
        } else {
            return text;
        }
    }

    /**
     * Lets a click through only when more than time milliseconds have passed since the last one
     * let through. lastClickTime is shared, so an allowed click anywhere blocks clicks everywhere
     * for that time.
     */
    public static boolean isClickAllowed(long time) {
        if (System.currentTimeMillis() - lastClickTime > time) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static void disableSplitTrack(SeekBar seekBar) {
        if (seekBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With split track off, the SeekBar track draws unbroken under the thumb instead of
            // leaving a gap around it; the setter exists only from API 21.
            seekBar.setSplitTrack(false);
        }
    }

    public static void setTextColorStates(TextView textView, int color1, int color2, int state) {
        if (textView != null) {
            // color1 and color2 are resource ids. The list picks its first matching entry: views
            // in state use color1, and the {0} entry is the fallback for every other state.
            textView.setTextColor(new ColorStateList(new int[][]{new int[]{state},
                    new int[]{0}}, new int[]{getColor(color1), getColor(color2)}));
        }
    }

    public static void setTextColorSelector(TextView textView, int color1, int color2) {
        setTextColorStates(textView, color1, color2, android.R.attr.state_selected);
    }

    public static boolean isInvisible(View view) {
        return view.getVisibility() == View.INVISIBLE;
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isEditTextEmpty(TextView textView) {
        // Text made only of whitespace counts as empty.
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    public static boolean isGone(View view) {
        return view.getVisibility() == View.GONE;
    }

    /**
     * Sizes the status bar placeholder of a screen drawn under a translucent status bar to the
     * status bar's height. A screen without a placeholder gets the height as top padding of its
     * root instead, so its content never sits under the status bar.
     */
    public static void adjustStatusBarHolder(View holder, int statusBarHeight, View root) {
        if (holder != null) {
            setViewHeight(holder, statusBarHeight);
        } else if (root != null) {
            setPaddingTop(root, statusBarHeight);
        }
    }

    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            // Keeps the other three paddings as they are.
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setLeftPadding(View view, int left) {
        if (view != null) {
            view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setMaxWidth(TextView textView, int maxWidth) {
        if (textView != null) {
            textView.setMaxWidth(maxWidth);
        }
    }

    /**
     * color is a colour value (0 clears the background to transparent), not a resource id.
     */
    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setNestedScrollingEnabled(View view, boolean enabled) {
        if (view != null) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) in the app's highlight
     * colour.
     */
    public static void highlightRange(TextView view, int start, int end) {
        setColorSpan(view, start, end, primaryColor);
    }

    /**
     * The top margin a layer added to the activity's content view needs so that it starts below
     * the status bar: none in full screen, where there is no status bar.
     */
    public static int getScreenMode(Activity activity) {
        // Invalidity is checked first, so isFullScreen never receives a null activity.
        if (isActivityInvalid(activity) || isFullScreen(activity)) {
            return 0;
        }
        return QMUIStatusBarHelper.getStatusbarHeight(activity);
    }

}
