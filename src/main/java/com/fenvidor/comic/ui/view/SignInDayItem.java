/*
 * Renders one day of a sign-in calendar: an icon, a day label and an optional coin count, chosen
 * from a DayBonus by setImageByData. Two animations can run on it: a flip that alternates between
 * the coin box and the signed icon, and a looping pulse of the bag light and three stars. Each
 * animator started is kept in one list so that cancelAnimations can stop the ones still running.
 * The view fields stay null until initViews has looked them up, so the setters and animations
 * depend on that having run first.
 */
package com.fenvidor.comic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SignInDayItem extends BaseRelativeLayout {
    private ImageView signImage;
    private TextView  dayText;
    private TextView  coinCountText;
    private ImageView bagLightView;
    private ImageView coinLightView;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;

    private View layoutImage;

    /**
     * Holds each flip and blink animator started on this item so cancelAnimations can reach them.
     * Either play method creates it on first use, and entries are only ever appended, so repeated
     * calls keep adding to it.
     */
    private List<Animator> animators;

    public SignInDayItem(Context context) {
        super(context);
    }

    public SignInDayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only show types 0, 1 and 2 change the view; any other value leaves the current image and
     * text as they are. Type 1 passes the bonus to setCoinCount, so a bonus of 0 or less shows the
     * coin box with its count hidden. Type 2 starts the endless blink pulse, which runs until
     * cancelAnimations stops it.
     */
    public void setImageByData(SignInDoResponse.DayBonus bonus) {
        switch (bonus.getShowImageType()) {
            case 0://已签到
                setImage(R.drawable.ic_signed);
                break;
            case 1://待签到，金币盒子
                setImage(R.drawable.ic_unsign_coin);
                setCoinCount(bonus.getBonus());
                break;
            case 2://待签到，大包
                setImage(R.drawable.ic_unsign_box);
                UIUtils.setVisibility(coinLightView, View.INVISIBLE);
                UIUtils.setVisibility(bagLightView, View.VISIBLE);
                UIUtils.setVisibility(star1View, View.VISIBLE);
                UIUtils.setVisibility(star2View, View.VISIBLE);
                UIUtils.setVisibility(star3View, View.VISIBLE);
                playBlinkAnimation();
                break;
        }
    }

    private void setImage(int resId) {
        signImage.setImageDrawable(UIUtils.getDrawable(resId));
    }

    /**
     * The font shrinks at four digits: 999 is drawn at the 18dp size and 1000 at 14dp. A count of
     * zero or less hides the text with INVISIBLE, so it still holds its place in the layout.
     */
    private void setCoinCount(int coinCount) {
        if (coinCount > 0) {
            if (coinCount < 1000) {
                coinCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getDimensionPixelSize(R.dimen.dimens_18dp));
            } else {
                coinCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getDimensionPixelSize(R.dimen.dimens_14dp));
            }
            UIUtils.setVisibility(coinCountText, View.VISIBLE);
            coinCountText.setText(String.valueOf(coinCount));
        } else {
            UIUtils.setVisibility(coinCountText, View.INVISIBLE);
        }
    }

    public void setDayTV(int day) {
        dayText.setText(UIUtils.formatString(R.string.sign_continue_day, day));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_item;
    }

    @Override
    protected void initViews() {
        signImage = (ImageView) findViewById(R.id.sign_iv);
        dayText = (TextView) findViewById(R.id.sign_tv);
        coinCountText = (TextView) findViewById(R.id.tv_coin_count);
        bagLightView = (ImageView) findViewById(R.id.iv_bag_light);
        coinLightView = (ImageView) findViewById(R.id.iv_coin_light);
        star1View = (ImageView) findViewById(R.id.iv_star1);
        star2View = (ImageView) findViewById(R.id.iv_star2);
        star3View = (ImageView) findViewById(R.id.iv_star3);

        layoutImage = findViewById(R.id.layout_image);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
    }

    public void playFlipAnimation(final int coinCount) {
        if (animators == null) {
            animators = new ArrayList<>();
        }
        UIUtils.setVisibility(coinLightView, View.INVISIBLE);
        setImage(R.drawable.ic_unsign_coin);
        setCoinCount(coinCount);
        // Rotating from 0 to 1080 degrees turns the image three full times in one second.
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(layoutImage, "rotationY", 0, 1080).setDuration(1000);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction is cut into 15-percent bands that alternate faces. For example, a
                // fraction of 0.5 gives percent 50, which falls in the 45–60 band and shows the
                // signed icon with the count hidden. The last band runs from 75 to 100, so the
                // flip settles on the signed icon.
                float ratio = animation.getAnimatedFraction();
                int percent = (int) (ratio * 100);
                if (percent <= 15) { // 0~15%
                    setCoinCount(coinCount);
                    setImage(R.drawable.ic_unsign_coin);
                } else if (percent <= 30) { // 15~30%
                    setCoinCount(0);
                    setImage(R.drawable.ic_signed);
                } else if (percent <= 45) { // 30~45%
                    setCoinCount(coinCount);
                    setImage(R.drawable.ic_unsign_coin);
                } else if (percent <= 60) { // 45~60%
                    setCoinCount(0);
                    setImage(R.drawable.ic_signed);
                } else if (percent <= 75) { // 60~75%
                    setCoinCount(coinCount);
                    setImage(R.drawable.ic_unsign_coin);
                } else if (percent <= 100) { // 75~100%
                    setCoinCount(0);
                    setImage(R.drawable.ic_signed);
                }
            }
        });
        // onAnimationEnd also fires after cancel, so cancelling mid-flip still reveals the coin
        // light.
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                UIUtils.setVisibility(coinLightView, View.VISIBLE);
            }
        });
        animators.add(flipAnimator);
        flipAnimator.start();
    }

    public void playBlinkAnimation() {
        if (animators == null) {
            animators = new ArrayList<>();
        }
        // Each animator pulses its target down and back, scale to 0.9 and alpha to 0.6, and
        // repeats forever, so the set never ends on its own.
        ObjectAnimator changeScaleXAnimator = ObjectAnimator.ofFloat(bagLightView, "scaleX", 1.0f, 0.9f, 1.0f);
        ObjectAnimator changeScaleYAnimator = ObjectAnimator.ofFloat(bagLightView, "scaleY", 1.0f, 0.9f, 1.0f);
        ObjectAnimator changeAlphaAnimator = ObjectAnimator.ofFloat(bagLightView, "alpha", 1.0f, 0.6f, 1.0f);
        ObjectAnimator star1AlphaAnimator = ObjectAnimator.ofFloat(star1View, "alpha", 1.0f, 0.6f, 1.0f);
        ObjectAnimator star2AlphaAnimator = ObjectAnimator.ofFloat(star2View, "alpha", 1.0f, 0.6f, 1.0f);
        ObjectAnimator star3AlphaAnimator = ObjectAnimator.ofFloat(star3View, "alpha", 1.0f, 0.6f, 1.0f);
        changeScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        changeScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        changeAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        star1AlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        star2AlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        star3AlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        // after(300) puts a delay in front of the scaleX animator, and each with() call in this
        // chain binds to that same animator, so all six start together once the delay has passed.
        set.play(changeScaleXAnimator).with(changeScaleYAnimator).with(changeAlphaAnimator).after(300)
                .with(star1AlphaAnimator).with(star2AlphaAnimator).with(star3AlphaAnimator);
        // Applied to each child animator, so every pulse cycle lasts 1500 ms.
        set.setDuration(1500);
        animators.add(set);
        set.start();
    }

    /**
     * Only animators that are still running are cancelled, and the list itself is kept.
     */
    public void cancelAnimations() {
        if (!Utility.isEmpty(animators)) {
            for (Animator animator : animators) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
        }
    }
}
