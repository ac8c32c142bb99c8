/*
 * Shows the result of a sign-in passed in through the launching intent: a row of seven day items
 * joined by five progress bars, a rotating light, a repeat-day view and an award text. onCreate
 * binds the views, initData reads the response, and initViews then fills the day lists and binds
 * each day from last to first. Binding in that order lets the latest type-0 day take the only
 * progress animation and the only flip. Two flags, progressRunning and bonusShown, carry that
 * state between bindDay calls. The award text fades in a second after launch, and a tap on the
 * root or the close icon finishes with a fade transition.
 */
package com.fenvidor.comic.features.sign;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchSignIn;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.ui.SignAgainDayView;
import com.fenvidor.comic.ui.animation.ActivityAnimation;
import com.fenvidor.comic.ui.animation.AnimatorUtils;
import com.fenvidor.comic.ui.view.SignInDayItem;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sign_in_root_rl)
    View layoutActivity;
    @BindView(R.id.status_bar_holder)
    View mStatusBarHolder;
    @BindView(R.id.background_sdv)
    ImageView bgSDV;
    @BindView(R.id.iv_light)
    ImageView lightIV;
    @BindView(R.id.sign_close_iv)
    ImageView closeIV;
    @BindView(R.id.sign_again_day_view)
    SignAgainDayView signAgainDayView;
    @BindView(R.id.award_tv)
    TextView awardTextView;

    @BindView(R.id.sign1)
    SignInDayItem dayItem1;
    @BindView(R.id.sign2)
    SignInDayItem dayItem2;
    @BindView(R.id.sign3)
    SignInDayItem dayItem3;
    @BindView(R.id.sign4)
    SignInDayItem dayItem4;
    @BindView(R.id.sign5)
    SignInDayItem dayItem5;
    @BindView(R.id.sign6)
    SignInDayItem dayItem6;
    @BindView(R.id.sign7)
    SignInDayItem dayItem7;

    @BindView(R.id.line1_2_iv)
    ProgressBar line1_2;
    @BindView(R.id.line2_3_iv)
    ProgressBar line2_3;
    @BindView(R.id.line3_4_iv)
    ProgressBar line3_4;
    @BindView(R.id.line5_6_iv)
    ProgressBar line5_6;
    @BindView(R.id.line6_7_iv)
    ProgressBar line6_7;

    /**
     * Day items in on-screen order, index 0 to 6; filled in initViews before bringDayItemsToFront
     * and bindDay read it.
     */
    private List<SignInDayItem> dayItems;
    /**
     * Five bars for seven days with no bar between the fourth and fifth day, so list index k maps
     * to line1_2, line2_3, line3_4, line5_6 and line6_7 in that order.
     */
    private List<ProgressBar> progressBars;
    /**
     * Copy of the response's bonus list; days are bound only when it holds exactly seven entries.
     */
    private List<SignInDoResponse.DayBonus> dayBonusList;
    private LaunchSignIn launchSignIn;
    private SignInDoResponse signInResponse;

    /**
     * Set once a bar has been animated, or when the latest type-0 day is index 4, which has no bar
     * of its own; every bar reached after that is filled to 100 at once.
     */
    private boolean progressRunning = false;
    /**
     * Set after the first flip animation, so only one day item flips on this screen.
     */
    private boolean bonusShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_sign_in);
        // Binding must come before initViews, which reads every bound field.
        ButterKnife.bind(this);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        launchSignIn = (LaunchSignIn) LaunchSignIn.fromIntent(getIntent());
        if (launchSignIn == null) {
            finish();
        }
        signInResponse = launchSignIn.getResponse();
        if (signInResponse == null) {
            finish();
        }

        // Capacities match the seven days and the five connecting bars.
        dayItems = new ArrayList<>(7);
        progressBars = new ArrayList<>(5);
        dayBonusList = new ArrayList<>(7);
    }

    private void initViews() {
        mStatusBarHolder = findViewById(R.id.status_bar_holder);
        UIUtils.adjustStatusBarHolder(mStatusBarHolder, QMUIStatusBarHelper.getStatusbarHeight(this),
                findViewById(R.id.sign_in_root_rl));

        Animation rotation = AnimatorUtils.createRotateAnimation(400, 8000, lightIV);
        lightIV.setAnimation(rotation);

        // Add items
        dayItems.add(dayItem1);
        dayItems.add(dayItem2);
        dayItems.add(dayItem3);
        dayItems.add(dayItem4);
        dayItems.add(dayItem5);
        dayItems.add(dayItem6);
        dayItems.add(dayItem7);
        // Needs the list already filled; getOrNull skips any index the list does not hold.
        bringDayItemsToFront();

        // Add progress
        progressBars.add(line1_2);
        progressBars.add(line2_3);
        progressBars.add(line3_4);
        progressBars.add(line5_6);
        progressBars.add(line6_7);

        Utility.addAll(dayBonusList, signInResponse.getBonusList());
        // Any other count leaves every day item and bar in its layout state and skips showDays.
        if (dayBonusList.size() == 7) {
            signAgainDayView.showDays(signInResponse.getSignCount());
            // Walking from index 6 down to 0 makes the highest-index type-0 day claim the
            // animation flags. Example: if indexes 0 to 2 are type 0, index 2 animates line2_3 and
            // flips, index 1 just fills line1_2 to 100, and index 0 gets no bar.
            for (int i = 6; i >= 0; i--) {
                bindDay(i);
            }
        }

        // The delayed task can run after the activity is gone, so it checks the activity before
        // touching the award text.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UIUtils.isActivityInvalid(SignInActivity.this)) {
                    showAwardText();
                }
            }
        }, 1000);
    }

    private void initListeners() {
        layoutActivity.setOnClickListener(this);
        closeIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_close_iv:
            case R.id.sign_in_root_rl:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the early ones from initData.
        overridePendingTransition(ActivityAnimation.FADE.enterAnim,
                ActivityAnimation.FADE.exitAnim);
    }

    /**
     * Indexes missing from the list yield null and the day is skipped.
     */
    private void bindDay(int index) {
        SignInDoResponse.DayBonus dayBonus = Utility.getOrNull(dayBonusList, index);
        if (dayBonus != null) {
            updateProgress(dayBonus, index);
            updateDayItem(dayBonus, index);
        }
    }

    private void updateProgress(SignInDoResponse.DayBonus dayBonus, int index) {
        // Index 0 has no bar before it, and only type-0 days fill the bar leading into them.
        if (index != 0 && dayBonus.getShowImageType() == 0) {
            ProgressBar progressBar = null;
            if (index > 4) { // 第4天与第5天之间没有进度条
                // Index 5 gives bar 3 (line5_6) and index 6 gives bar 4 (line6_7), stepping over
                // the missing bar between the fourth and fifth day.
                progressBar = Utility.getOrNull(progressBars, index - 2);
            } else if (index < 4) {
                // Index 1 to 3 gives bar 0 to 2, the bar that ends at that day.
                progressBar = Utility.getOrNull(progressBars, index - 1);
            } else {
                // Index 4 has no bar to animate but still takes the animation slot, so lower days
                // get full bars without motion.
                progressRunning = true;
            }
            if (progressBar != null) {
                if (!progressRunning) {
                    progressRunning = true; // 保证progressBar只会有一个需要有动画的
                    // Counts from 0 to 100 over one second, writing each value into the captured
                    // bar.
                    ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100).setDuration(1000);
                    final ProgressBar progressBar2 = progressBar;
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            progressBar2.setProgress(value);
                        }
                    });
                    progressAnimator.start();
                } else {
                    progressBar.setProgress(100);
                }
            }
        }
    }

    private void updateDayItem(SignInDoResponse.DayBonus dayBonus, int index) {
        SignInDayItem dayItem = Utility.getOrNull(dayItems, index);
        if (dayItem != null) {
            dayItem.setImageByData(dayBonus);
            dayItem.setDayTV(dayBonus.getDayIndex());
            // The flip shows the day's bonus value; later type-0 days only get their image and day
            // text.
            if (!bonusShown && dayBonus.getShowImageType() == 0) {
                dayItem.playFlipAnimation(dayBonus.getBonus());
                bonusShown = true;
            }
        }
    }

    private void showAwardText() {
        String awardText = "";
        int award = getSignAwardType(signInResponse.getGiftBag(), signInResponse.getBonus());
        // Only 0, 1 or 2 come back from getSignAwardType; any other value would leave the text
        // empty.
        switch (award) {
            case 0:
                awardText = UIUtils.getString(R.string.has_sign_up);
                break;
            case 1:
                awardText = UIUtils.formatString(R.string.sign_award_normal, signInResponse.getBonus());
                break;
            case 2:
                awardText = UIUtils.formatString(R.string.sign_award_gift,
                        signInResponse.getGiftBag() + signInResponse.getBonus());
                break;
        }
        awardTextView.setText(awardText);
        awardTextView.setVisibility(View.VISIBLE);
        // Fades the text from transparent to opaque over one second after making it visible.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(awardTextView, "alpha", 0, 1).setDuration(1000);
        alphaAnimator.start();
    }

    /**
     * Gift wins over bonus: gift 5 with bonus 10 gives 2, gift 0 with bonus 10 gives 1, and zero
     * or negative values for both give 0.
     */
    public int getSignAwardType(int gift, int bonus) {
        int type = 0;
        if (gift > 0) {
            type = 2;
        } else if (bonus > 0) {
            type = 1;
        }
        return type;
    }

    /**
     * 使签到日元件移到进度条上层
     */
    private void bringDayItemsToFront() {
        for (int i = 0; i < 7; i++) {
            SignInDayItem dayItem = Utility.getOrNull(dayItems, i);
            if (dayItem != null) {
                dayItem.bringToFront();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the animations started by the day items and the repeat-day view before the base
        // teardown.
        if (!Utility.isEmpty(dayItems)) {
            for (SignInDayItem dayItem : dayItems) {
                if (dayItem != null) {
                    dayItem.cancelAnimations();
                }
            }
        }
        signAgainDayView.cancelAnimation();

        super.onDestroy();
    }
}
