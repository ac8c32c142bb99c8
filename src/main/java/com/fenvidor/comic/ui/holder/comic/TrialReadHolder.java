/*
 * Trial-read panel for a paid comic: it shows price, deduction, balance, an auto-pay toggle and a
 * confirm button. bindData finds the ComicDetail for its position, stores the first chapter id and
 * fills the panel from the detail's pay info. All taps go through one listener that picks the
 * action by view id, calls TrialReadCallback and records a click event. The price layout's height
 * is animated between 0 and a height measured once. A static map across all holders makes sure
 * each comic's exposure is recorded at most once.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.listener.TrialReadCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ComicContent;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.ComicPageModuleClickModel;
import com.fenvidor.library.tracker.entity.ComicPageModuleExp;

public class TrialReadHolder extends BaseViewHolder {

    @BindView(R.id.tv_read_first_comic)
    TextView tvReadFirstComic;
    @BindView(R.id.tv_sale_price)
    TextView tvSalePrice;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.layout_price)
    View layoutPrice;
    @BindView(R.id.divider_pay_title)
    View dividerPayTitle;
    @BindView(R.id.tv_pay_deductible)
    TextView tvPayDeductible;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R.id.layout_price_title)
    View layoutPriceTitle;

    @BindView(R.id.tv_auto_pay)
    TextView tvAutoPay;

    private ComicDetailAdapter adapter;
    private TrialReadCallback callback;
    /**
     * Loaded on first use by getAutoPayIcon and reused for later binds.
     */
    private Drawable autoPayIcon;
    /**
     * 0 means not looked up yet; see loadFirstContentId.
     */
    private long firstContentId;
    /**
     * Set on each bind and read later by the click listener and the tracking methods, so clicks
     * act on the comic bound most recently.
     */
    private ComicDetail detail;

    /**
     * When true, animatePriceLayout shrinks the price layout to 0 and hides it; when false, it
     * grows back to its measured height.
     */
    private boolean expanded = true;
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_price_title:
                    // Signed-out users cannot toggle it; for them updatePayInfo has already hidden
                    // the price layout.
                    if (KKAccountManager.getInstance().isLoggedIn()) {
                        expanded = !expanded;
                        animatePriceLayout(expanded);
                        trackClick(expanded ? "收起更多" : "展开更多");
                    }
                    break;
                case R.id.tv_auto_pay:
                    if (callback == null) {
                        return;
                    }
                    if (detail != null) {
                        ComicPayInfoResponse payInfoResponse = detail.getPayInfoResponse();
                        if (payInfoResponse != null) {
                            // With enough balance the tap toggles auto-pay and writes the choice
                            // into the pay info model. Without enough, the same view reads as a
                            // recharge link and ends the trial through the callback.
                            if (payInfoResponse.isEnough()) {
                                boolean enable = !tvAutoPay.isSelected();
                                tvAutoPay.setSelected(enable);
                                payInfoResponse.setAutoPay(enable);
                                trackClick(enable ? "勾选自动购买下一话" : "取消勾选自动购买下一话");
                            } else {
                                callback.onTrialFinished();
                                trackClick(String.valueOf(tvAutoPay.getText()));
                            }
                        }
                    }
                    break;
                case R.id.btn_confirm:
                    if (callback != null && detail != null) {
                        // Passes the toggle's selected state as the auto-pay choice, together with
                        // both responses.
                        callback.onTrialReady(detail.getDetailResponse(), detail.getPayInfoResponse(), tvAutoPay.isSelected());
                    }
                    trackClick(String.valueOf(tvPriceTitle.getText()));
                    break;
                case R.id.tv_read_first_comic:
                    if (callback != null) {
                        callback.onTrialProgress(firstContentId);
                    }
                    trackClick(String.valueOf(tvReadFirstComic.getText()));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Full height of the price layout, measured once on the first animation; 0 means not measured
     * yet.
     */
    private int collapsedHeight = 0;

    public static TrialReadHolder create(ComicDetailAdapter adapter, ViewGroup parent, TrialReadCallback callback) {
        return new TrialReadHolder(adapter,
                ViewHolderUtils.inflate(parent, adapter.isVertical() ? R.layout.holder_trial_read_vertical : R.layout.holder_trial_read_horizontal),
                callback);
    }

    public TrialReadHolder(ComicDetailAdapter adapter, View itemView, TrialReadCallback callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        this.callback = callback;
        layoutPriceTitle.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
        tvReadFirstComic.setOnClickListener(clickListener);
        tvAutoPay.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(int position) {
        // Holds the current detail in the field, which the click listener and tracking read later.
        detail = Utility.getOrNull(adapter.getDetails(), adapter.findDetailIndex(position));
        if (detail != null) {
            loadFirstContentId(detail);
            ComicPayInfoResponse payInfo = detail.getPayInfoResponse();
            if (payInfo != null) {
                updatePayInfo(payInfo);
                // Exposure is recorded only when pay info exists; trackExposure then limits it to
                // once per comic.
                trackExposure();
            }
        }
    }

    /**
     * Fills the panel from pay info. Signed-out users see a login prompt with the price details
     * hidden. Signed-in users get a title, auto-pay state and button text chosen by whether the
     * balance is enough, and then whether a task is available.
     */
    private void updatePayInfo(ComicPayInfoResponse payInfo) {
        //当前话费用
        tvSalePrice.setText(UIUtils.formatString(R.string.sale_price, payInfo.getRealPrice()));
        //原价
        if (payInfo.getOriginPrice() > payInfo.getRealPrice()) {
            // The original price is shown, struck through, only when it is above the real price.
            tvOriginPrice.setText(UIUtils.formatString(R.string.origin_price, payInfo.getOriginPrice()));
            UIUtils.setVisibility(tvOriginPrice, View.VISIBLE);
            tvOriginPrice.getPaint().setAntiAlias(true); //设置抗锯齿
            tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            UIUtils.setVisibility(tvOriginPrice, View.GONE);
        }

        //抵扣
        int activityConsume = payInfo.getActivityConsume();
        if (activityConsume > 0) {
            // The same deduction value is passed twice so the format string can use it in two
            // places.
            tvPayDeductible.setText(UIUtils.formatString(R.string.use_coin, activityConsume, activityConsume));
        } else {
            tvPayDeductible.setText(R.string.trial_no_coin);
        }

        //账户余额
        tvAccountBalance.setText(UIUtils.formatString(R.string.trial_balance_account, payInfo.getActivityAmount(), payInfo.getAmount()));

        if (!KKAccountManager.getInstance().isLoggedIn()) {
            tvPriceTitle.setText(UIUtils.getString(R.string.title_trial_login));
            tvPriceTitle.setCompoundDrawables(null, null, null, null);
            btnConfirm.setText(UIUtils.getString(R.string.trial_login_continue_read));
            // Characters from index 5 to the end of the title text are coloured with the primary
            // colour.
            UIUtils.setColorSpan(tvPriceTitle, 5, tvPriceTitle.getText().length(), UIUtils.primaryColor);
            UIUtils.setVisibility(tvAutoPay, View.GONE);
            UIUtils.setVisibility(layoutPrice, View.GONE);
            UIUtils.setVisibility(dividerPayTitle, View.GONE);
        } else {
            tvPriceTitle.setTextColor(UIUtils.getColor(R.color.color_999999));
            // Applies the current expanded state on every bind, which runs the height animation
            // each time.
            animatePriceLayout(expanded);
            UIUtils.setVisibility(tvAutoPay, View.VISIBLE);

            if (payInfo.isEnough()) {
                // A recharge consume of 0 picks one title; any other value picks the other.
                if (payInfo.getRechargeConsume() == 0) {
                    tvPriceTitle.setText(UIUtils.getString(R.string.title_trial_pay_comic_use_coin));
                } else {
                    tvPriceTitle.setText(UIUtils.getString(R.string.title_trial_pay_comic_use_diamond));
                }
                // With enough balance auto-pay starts selected, so confirming without a tap keeps
                // it on.
                tvAutoPay.setSelected(true);
                tvAutoPay.setText(R.string.auto_pay_next);
                tvAutoPay.setCompoundDrawables(getAutoPayIcon(), null, null, null);
                btnConfirm.setText(R.string.ok);
            } else {
                if (payInfo.isHasTask()) {
                    tvPriceTitle.setText(UIUtils.getString(R.string.title_trial_not_enough_need_task));
                    btnConfirm.setText(R.string.trial_do_task);
                } else {
                    tvPriceTitle.setText(UIUtils.getString(R.string.title_not_enough_need_recharge));
                    btnConfirm.setText(R.string.not_enough_need_recharge);
                }
                tvAutoPay.setSelected(false);
                tvAutoPay.setText(R.string.recharge_diamond);
                // With too little balance the toggle is cleared and gets a right arrow, matching
                // its role as a recharge link in the click handler.
                tvAutoPay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_grey, 0);
            }
        }
    }

    /**
     * Animates the price layout's height over 300 ms by changing its layout params on each frame.
     * Collapsing hides the layout and divider at the end of the animation. Expanding shows them at
     * the start, so the growth can be seen.
     */
    private void animatePriceLayout(boolean isExpand) {
        if (collapsedHeight == 0) { //缓存初始高度
            // Measures the layout before the first animation; if the measured height is 0, it is
            // measured again on the next call.
            UIUtils.measureView(layoutPrice);
            collapsedHeight = layoutPrice.getMeasuredHeight();
        }
        final ViewGroup.LayoutParams layoutParams = layoutPrice.getLayoutParams();
        if (isExpand) {
            tvPriceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_trial_read_arrow_down, 0);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedHeight, 0).setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The listener checks layoutParams for null and skips the resize when the
                    // layout has no params.
                    if (layoutParams != null) {
                        layoutParams.height = value;
                        layoutPrice.requestLayout();
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    UIUtils.setVisibility(layoutPrice, View.GONE);
                    UIUtils.setVisibility(dividerPayTitle, View.GONE);
                }
            });
            valueAnimator.start();
        } else {
            tvPriceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_trial_read_arrow_up, 0);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, collapsedHeight).setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (layoutParams != null) {
                        layoutParams.height = value;
                        layoutPrice.requestLayout();
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    UIUtils.setVisibility(layoutPrice, View.VISIBLE);
                    UIUtils.setVisibility(dividerPayTitle, View.VISIBLE);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so the icon is given a 12dp
     * square once when it is first loaded.
     */
    private Drawable getAutoPayIcon() {
        if (autoPayIcon == null) {
            autoPayIcon = UIUtils.getDrawable(R.drawable.comic_auto_pay);
            autoPayIcon.setBounds(0, 0, UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp), UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp));
        }
        return autoPayIcon;
    }

    /**
     * The lookup runs only while the id is still 0, so the first non-zero id found is kept for
     * later binds; it comes from the first content of the detail response.
     */
    private void loadFirstContentId(ComicDetail detail) {
        if (firstContentId == 0) {
            ComicDetailResponse response = detail.getDetailResponse();
            if (response != null) {
                ComicContent comicContent = Utility.getOrNull(response.getContents(), 0);
                if (comicContent != null) {
                    firstContentId = comicContent.getId();
                }
            }
        }
    }

    /**
     * Static, so it is shared by every TrialReadHolder and marks a comic id as tracked for as long
     * as the class stays loaded.
     */
    private static LongSparseArray<Boolean> trackedExposures = new LongSparseArray<>();

    private void trackExposure() {
        if (detail != null && !Utility.isTrue(trackedExposures.get(detail.getComicId()))) {
            Comic comic = detail.getComic();
            if (comic != null) {
                // The comic is marked before the event is sent, and only when a Comic exists, so a
                // detail without one is tried again on later binds.
                trackedExposures.put(detail.getComicId(), true);
                ComicPageModuleExp
                        .create()
                        .topicId(comic.getTopicId())
                        .topicName(detail.getTopicTitle())
                        .comicId(comic.getId())
                        .comicName(comic.getTitle())
                        .moduleName("试读模块")
                        .triggerPage("ComicPage")
                        .track();
            }
        }
    }

    /**
     * Records a click with the given button name; it does nothing when no detail or comic is
     * bound.
     */
    private void trackClick(String name) {
        if (detail != null) {
            Comic comic = detail.getComic();
            if (comic != null) {
                ComicPageModuleClickModel
                        .create()
                        .topicId(comic.getTopicId())
                        .topicName(detail.getTopicTitle())
                        .comicId(comic.getId())
                        .comicName(comic.getTitle())
                        .moduleName("试读模块")
                        .buttonName(name)
                        .triggerPage("ComicPage")
                        .track();
            }
        }
    }
}
