/*
 * Draws a full-screen purchase overlay for a comic chapter inside the activity's content view and
 * reports the user's choices to a listener. The static show, dismiss, getLayer and isShowing
 * methods find the overlay by its tag, so show reuses one overlay instead of adding another. show
 * adds or reuses it and fades it in, while dismiss fades it out and removes it, and both report
 * through onShowing. updateLayer then fills prices, titles and the auto-pay control from the data
 * set by show and the login flag. Clicks go to OnPayLayerActionListener and to tracking events
 * built from the ComicDetailResponse.
 */
package com.fenvidor.comic.features.comic.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.ui.listener.ICounter;
import com.fenvidor.comic.ui.listener.ILayerCreator;
import com.fenvidor.comic.ui.listener.IProgressShowListener;
import com.fenvidor.comic.ui.listener.OnResultListener;
import com.fenvidor.comic.ui.listener.OnShowingListener;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.TemporaryReadingWindowClickModel;
import com.fenvidor.library.tracker.entity.TemporaryReadingWindowExposureModel;

public class ComicPayLayer extends BaseRelativeLayout implements View.OnClickListener {
    /**
     * The class's simple name, set as the view tag in show and searched for by every static
     * lookup.
     */
    private static final String TAG = ComicPayLayer.class.getSimpleName();
    private TextView titleView;
    private TextView originPriceView;
    private TextView salePriceView;
    private TextView payDeductibleView;
    private TextView confirmView;
    private TextView autoPayView;
    private TextView readFirstComicView;
    private View priceLayout;
    private Drawable autoPayIcon;
    /**
     * Read only by updateLayer, so set it with setLogin before that call.
     */
    private boolean loggedIn;
    private OnPayLayerActionListener actionListener;
    @Nullable
    private ILayerBaseData layerData;
    /**
     * Used only for tracking; when it is null or has no comic, no tracking events are sent.
     */
    @Nullable
    ComicDetailResponse detailResponse;
    /**
     * Starts true; it is toggled by title clicks and reapplied by each updateLayer.
     */
    private boolean expanded = true;

    public ComicPayLayer(Context context) {
        super(context);
    }

    public ComicPayLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComicPayLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comic_pay_layer;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        originPriceView = (TextView) findViewById(R.id.origin_price);
        salePriceView = (TextView) findViewById(R.id.sale_price);
        payDeductibleView = (TextView) findViewById(R.id.pay_deductible);
        confirmView = (TextView) findViewById(R.id.confirm);
        autoPayView = (TextView) findViewById(R.id.auto_pay);
        readFirstComicView = (TextView) findViewById(R.id.tv_read_first_comic);
        priceLayout = findViewById(R.id.layout_price);
    }

    @Nullable
    private Drawable loadAutoPayIcon() {
        // Loaded and sized to 12dp once, then reused by every later updateLayer.
        if (autoPayIcon == null) {
            autoPayIcon = UIUtils.getDrawable(R.drawable.comic_auto_pay);
            autoPayIcon.setBounds(0, 0, UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp), UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp));
        }
        return autoPayIcon;
    }

    // The layer installs its own touch-consuming listener in setAttrs; outside listeners are ignored.
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        setBackgroundColor(UIUtils.getColor(R.color.mask));
        // Consuming every touch keeps taps from reaching the views under the mask.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These listeners need the views found in initViews, so that lookup must already have run.
        titleView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        autoPayView.setOnClickListener(this);
        readFirstComicView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // The tracked label is chosen from the new value, after the toggle.
                expanded = !expanded;
                trackClick(expanded?"收起更多":"展开更多");
                setExpanded(expanded);
                break;
            case R.id.confirm:
                if (actionListener != null) {
                    actionListener.onConfirm(this);
                }
                trackClick(String.valueOf(titleView.getText()));
                break;
            case R.id.auto_pay:
                // Without both a listener and data the click does nothing, not even tracking.
                if (actionListener != null && layerData != null) {
                    if (layerData.isEnough()) {
                        // With enough balance the control acts as a checkbox; otherwise it asks
                        // for a recharge and leaves its selection as it is.
                        boolean newSelected = !autoPayView.isSelected();
                        autoPayView.setSelected(newSelected);
                        actionListener.onAutoPayChanged(newSelected);
                        trackClick(newSelected?"勾选自动购买下一话":"取消勾选自动购买下一话");
                    } else {
                        actionListener.onRechargeRequired();
                        trackClick(String.valueOf(autoPayView.getText()));
                    }
                }

                break;
            case R.id.tv_read_first_comic:
                if (actionListener != null) {
                    Object tag = readFirstComicView.getTag();
                    // The tag is a Long only after updateLayer has run with both a creator and
                    // data; without it no callback fires, but the click is still tracked.
                    if (tag instanceof Long) {
                        actionListener.onReadFirstComic((long) tag);
                    }
                }
                trackClick(String.valueOf(readFirstComicView.getText()));
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setOnListener(OnPayLayerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * show calls this; a null value makes updateLayer skip every view change.
     */
    public void setData(ILayerBaseData layerData) {
        this.layerData = layerData;
    }

    public void setLogin(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setComicInfo(ComicDetailResponse detailResponse){
        this.detailResponse=detailResponse;
    }

    public boolean isAutoPaySelected() {
        return autoPayView.isSelected();
    }

    /**
     * Only changes the confirm text; the layer stays up until dismiss is called.
     */
    public void showPaySuccess() {
        confirmView.setText(R.string.comic_pay_success_text);
    }

    public void showPayFailure() {
        confirmView.setText(R.string.comic_pay_failure_text);
    }

    /**
     * Reads layerData and loggedIn, so setData and setLogin must come first; without data it only
     * sends the exposure event and leaves the views as they are.
     */
    public void updateLayer(@Nullable IPayLayerCreator layerCreator) {
        if (layerCreator != null && layerData != null) {
            readFirstComicView.setTag(layerCreator.getComicId());
        }

        if (layerData == null) {
            trackExposure();
            return;
        }
        setExpanded(expanded);

        salePriceView.setText(getResources().getString(R.string.sale_price, layerData.getRealPrice()));
        // A struck-through original price appears only when it exceeds the sale price, for example
        // origin 50 and real 30; equal prices leave the view invisible but still taking up space.
        if (layerData.getOriginPrice() > layerData.getRealPrice()) {
            originPriceView.setText(getResources().getString(R.string.origin_price, layerData.getOriginPrice()));
            originPriceView.setVisibility(VISIBLE);
            originPriceView.getPaint().setAntiAlias(true);
            originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originPriceView.setText("");
            originPriceView.setVisibility(INVISIBLE);
        }

        int activityConsume = layerData.getActivityConsume();
        if (activityConsume > 0) {
            // The activity coin count fills both placeholders of the use_coin string.
            payDeductibleView.setText(getResources().getString(R.string.use_coin, activityConsume, activityConsume));
        } else {
            payDeductibleView.setText(R.string.no_coin);
        }

        // Logged-out users see the login title with auto pay hidden, and this path returns before
        // the exposure event is tracked.
        if (!loggedIn) {
            titleView.setText(UIUtils.getString(R.string.login_to_free_read));
            UIUtils.setVisibility((View) autoPayView, View.INVISIBLE);
            return;
        } else {
            UIUtils.setVisibility((View) autoPayView, View.VISIBLE);
            if (layerData.isEnough()) { // 不需要充值
                // A recharge consume of 0 selects the title_buy_comic_use_coin text, and any other
                // value selects the title_buy_comic_use_diamond text.
                if (layerData.getRechargeConsume() == 0) {
                    titleView.setText(UIUtils.getString(R.string.title_buy_comic_use_coin));
                } else {
                    titleView.setText(UIUtils.getString(R.string.title_buy_comic_use_diamond));
                }
                // Each update re-selects auto pay, replacing any earlier toggle by the user.
                autoPayView.setSelected(true);
                autoPayView.setTextColor(UIUtils.getColor(R.color.color_9B9B9B));
                autoPayView.setText(R.string.auto_pay_next);
                // setCompoundDrawables relies on the bounds set in loadAutoPayIcon, unlike the
                // intrinsic-bounds call used in the other branch.
                autoPayView.setCompoundDrawables(loadAutoPayIcon(), null, null, null);
                confirmView.setText(R.string.ok);
            } else { // 余额不足
                // With a short balance, isHasTask chooses between the task texts and the recharge
                // texts for both the title and the confirm button.
                if (layerData.isHasTask()) {
                    titleView.setText(UIUtils.getString(R.string.title_not_enough_need_task));
                    confirmView.setText(R.string.not_enough_need_task);
                } else {
                    titleView.setText(UIUtils.getString(R.string.title_not_enough_need_recharge));
                    confirmView.setText(R.string.not_enough_need_recharge);
                }
                autoPayView.setSelected(false);
                autoPayView.setTextColor(UIUtils.getColor(R.color.colorPrimary));
                autoPayView.setText(R.string.recharge_diamond);
                autoPayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_goto, 0);
            }
        }
        trackExposure();
    }

    private void setExpanded(boolean expanded) {
        // Expanded shows the down arrow and hides the price details; collapsed shows the up arrow
        // and the price layout.
        if (expanded) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pay_layer_arrow_down, 0);
            priceLayout.setVisibility(GONE);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pay_layer_arrow_up, 0);
            priceLayout.setVisibility(VISIBLE);
        }
    }

    private static View findLayerView(IPayLayerCreator layerCreator) {
        ViewGroup containerView = (ViewGroup) layerCreator.getActivity().findViewById(android.R.id.content);
        return containerView.findViewWithTag(TAG);
    }

    public static ComicPayLayer show(final IPayLayerCreator layerCreator, ILayerBaseData layerData, OnPayLayerActionListener actionListener, int topMargin) {
        // The layer lives in the activity's content view, the same place dismiss and getLayer
        // search.
        final ViewGroup containerView = (ViewGroup) layerCreator.getActivity().findViewById(android.R.id.content);
        final View oldView = containerView.findViewWithTag(TAG);
        ComicPayLayer curView;
        // An attached layer is made visible and reused, so topMargin applies only when a new layer
        // is created.
        if (oldView instanceof ComicPayLayer) {
            curView = ((ComicPayLayer) oldView);
            curView.setVisibility(View.VISIBLE);
        } else {
            curView = new ComicPayLayer(layerCreator.getActivity());
            curView.setTag(TAG);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (topMargin != 0) {
                ((FrameLayout.LayoutParams) params).topMargin = topMargin;
            }
            containerView.addView(curView, params);
        }
        curView.setOnListener(actionListener);
        curView.setData(layerData);

        // Fades in over 400 ms, and onShowing(true) is reported only after the fade ends, not when
        // show returns.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(curView, "alpha", 0, 1).setDuration(400);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layerCreator.onShowing(true);
            }
        });
        objectAnimator.start();
        return curView;
    }

    /**
     * onShowing(false) is reported on every path: at once when there is no layer or no animation,
     * otherwise after the 400 ms fade-out has removed the view.
     */
    public static void dismiss(final IPayLayerCreator layerCreator, boolean hasAnimation) {
        final ViewGroup containerView = (ViewGroup) layerCreator.getActivity().findViewById(android.R.id.content);
        final View oldView = containerView.findViewWithTag(TAG);
        if (oldView instanceof ComicPayLayer) {
            if (!hasAnimation) {
                containerView.removeView(oldView);
                layerCreator.onShowing(false);
            } else {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(oldView, "alpha", 1, 0).setDuration(400);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        containerView.removeView(oldView);
                        layerCreator.onShowing(false);
                    }
                });
                objectAnimator.start();
            }
        } else {
            layerCreator.onShowing(false);
        }
    }

    public static void dismissImmediately(IPayLayerCreator layerCreator) {
        dismiss(layerCreator, false);
    }

    /**
     * During a fade-out the view is still attached, so this keeps returning true until the removal
     * runs.
     */
    public static boolean isShowing(IPayLayerCreator layerCreator) {
        return findLayerView(layerCreator) instanceof ComicPayLayer;
    }

    public static ComicPayLayer getLayer(IPayLayerCreator layerCreator) {
        final ViewGroup containerView = (ViewGroup) layerCreator.getActivity().findViewById(android.R.id.content);
        final View oldView = containerView.findViewWithTag(TAG);
        if (oldView instanceof ComicPayLayer) {
            return (ComicPayLayer) oldView;
        }
        return null;
    }

    /**
     * Does nothing when no layer is attached.
     */
    public static void setButtonsEnabled(IPayLayerCreator layerCreator, boolean enabled) {
        ComicPayLayer layer = getLayer(layerCreator);
        if (layer != null) {
            layer.confirmView.setEnabled(enabled);
            layer.autoPayView.setEnabled(enabled);
        }
    }

    /**
     * Host of the layer: it supplies the activity whose content view holds the overlay and
     * receives the onShowing reports.
     */
    public interface IPayLayerCreator extends ICounter, ILayerCreator, IProgressShowListener,
            OnResultListener, OnShowingListener {
        boolean isLoggedIn();

        long getComicId();

        boolean canAutoPay();
    }

    /**
     * Pricing and balance inputs read by updateLayer and by the auto-pay click.
     */
    public interface ILayerBaseData {
        int getOriginPrice();

        int getRealPrice();

        int getActivityConsume();

        int getRechargeConsume();

        boolean isEnough();

        boolean isHasTask();
    }

    public interface OnPayLayerActionListener {
        void onConfirm(ComicPayLayer layer);

        void onReadFirstComic(long comicId);

        void onRechargeRequired();

        void onAutoPayChanged(boolean selected);
    }

    /**
     * Needs both the detail response and its comic; if either is missing, the event is skipped.
     */
    private void trackExposure(){
        if (detailResponse==null)return;
        Comic comic=detailResponse.getComic();
        if (comic==null)return;
        TemporaryReadingWindowExposureModel.create()
                .topicId(comic.getTopicId())
                .topicName(detailResponse.getTopicTile())
                .comicId(comic.getId())
                .comicName(comic.getTitle())
                .popupName("购买弹窗")
                .track();
    }

    /**
     * Same guard as trackExposure, with the label of the pressed button added.
     */
    private void trackClick(String buttonName){
        if (detailResponse==null)return;
        Comic comic=detailResponse.getComic();
        if (comic==null)return;
        TemporaryReadingWindowClickModel.create()
                .topicId(comic.getTopicId())
                .topicName(detailResponse.getTopicTile())
                .comicId(comic.getId())
                .comicName(comic.getTitle())
                .popupName("购买弹窗")
                .buttonName(buttonName)
                .track();
    }
}
