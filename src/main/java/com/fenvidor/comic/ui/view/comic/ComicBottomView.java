/*
 * Builds the whole bar in code: a hidden settings panel stacked above a row of four equal-width
 * items, with every text item made by createText. All taps go through one onClick. The settings
 * item only opens and closes the panel, and all other items are forwarded to the listener. The
 * controller pushes state back through the setters (brightness, page mode, tap-to-turn, crop,
 * navigation enabled), which change only what is shown.
 */
package com.fenvidor.comic.ui.view.comic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvidor.comic.R;

/**
 * The reader's bottom bar: previous / chapters / settings / next, and a settings panel above it
 * with brightness, page mode, tap-to-turn and white-border crop. Every action is reported to the
 * listener; the view only keeps what it shows.
 */
public class ComicBottomView extends LinearLayout implements View.OnClickListener {

    private LinearLayout settingPanel;
    private SeekBar brightnessBar;
    private TextView pageModeView;
    private TextView pageClickView;
    private TextView imageCropView;
    private TextView cropTipView;
    private TextView previousView;
    private TextView nextView;
    private TextView catalogView;
    private TextView settingView;
    private OnComicBottomViewListener listener;
    /** False while the page-flip (horizontal) mode is chosen. */
    private boolean verticalMode = true;

    public ComicBottomView(Context context) {
        this(context, null);
    }

    public ComicBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A mostly opaque dark background (alpha EE) sits behind both the panel and the bar.
        setBackgroundColor(0xEE222222);
        settingPanel = new LinearLayout(context);
        settingPanel.setOrientation(VERTICAL);
        settingPanel.setVisibility(GONE);
        TextView brightnessLabel = createText(R.string.comic_brightness);
        settingPanel.addView(brightnessLabel);
        brightnessBar = new SeekBar(context);
        // The seek bar runs from 0 to a resource integer; the listener gets the max too, so it can
        // turn progress into a fraction.
        brightnessBar.setMax(getResources().getInteger(R.integer.comic_max_brightness_alpha));
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags are reported, so setBrightnessProgress never echoes back
                // to the listener.
                if (fromUser && listener != null) {
                    listener.onBrightnessChanged(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        settingPanel.addView(brightnessBar);
        LinearLayout toggles = new LinearLayout(context);
        pageModeView = createText(R.string.comic_page_mode);
        pageClickView = createText(R.string.comic_tap_turn);
        imageCropView = createText(R.string.comic_image_crop);
        // Three equal-width toggles; when setImageCropEnabled hides the crop toggle, the other two
        // share its width.
        toggles.addView(pageModeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggles.addView(pageClickView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggles.addView(imageCropView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        settingPanel.addView(toggles);
        cropTipView = createText(R.string.comic_crop_tip);
        // Hidden until the controller calls setCropTipVisible.
        cropTipView.setVisibility(GONE);
        settingPanel.addView(cropTipView);
        addView(settingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        previousView = createText(R.string.comic_previous);
        catalogView = createText(R.string.comic_catalog);
        settingView = createText(R.string.setting);
        nextView = createText(R.string.comic_next);
        for (TextView item : new TextView[]{previousView, catalogView, settingView, nextView}) {
            bar.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // One listener serves every text item except the brightness label, which stays inert.
        for (View v : new View[]{pageModeView, pageClickView, imageCropView, cropTipView, previousView, catalogView, settingView, nextView}) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Disabled is the first state in the list and the first match wins, so a disabled item shows
     * grey even when it is selected.
     */
    private TextView createText(int textRes) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        // A chosen toggle (page mode, tap-to-turn, crop) in the app's colour, a disabled one greyed.
        view.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{0x80FFFFFF, getResources().getColor(R.color.colorPrimary), Color.WHITE}));
        view.setGravity(Gravity.CENTER);
        // 12dp vertical and 4dp horizontal padding: at density 2 that is 24px and 8px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding / 3, padding, padding / 3, padding);
        return view;
    }

    @Override
    public void onClick(View v) {
        // This works with no listener and reports nothing, because the panel is purely local.
        if (v == settingView) {
            settingPanel.setVisibility(settingPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        // Without a listener every other tap is dropped, including the tap-to-turn switch's own
        // flip.
        if (listener == null) {
            return;
        }
        // Page mode and crop don't change their own selection; the controller shows the result
        // through setPageMode and setImageCrop.
        if (v == pageModeView) {
            listener.onPageModeClick();
        } else if (v == pageClickView) {
            // The controller only saves the setting: the switch shows its new state at once.
            pageClickView.setSelected(!pageClickView.isSelected());
            listener.onPageClickChangeToggle();
        } else if (v == imageCropView) {
            listener.onImageCropClick();
        } else if (v == cropTipView) {
            listener.onCropBubbleClick();
        } else if (v == previousView) {
            listener.onPreviousClick();
        } else if (v == nextView) {
            listener.onNextClick();
        } else if (v == catalogView) {
            listener.onCatalogClick();
        }
    }

    public void setOnListener(OnComicBottomViewListener listener) {
        this.listener = listener;
    }

    public void hideSettingPanels() {
        settingPanel.setVisibility(GONE);
    }

    /** Called when the bars finished sliding away: the panel is closed for the next time. */
    public void onHideAnimationEnd() {
        hideSettingPanels();
    }

    /**
     * Progress set in code is not echoed, because fromUser is false; SeekBar clamps values outside
     * 0 to max.
     */
    public void setBrightnessProgress(int progress) {
        brightnessBar.setProgress(progress);
    }

    public void setPageMode(boolean pageMode) {
        // Keeps verticalMode as the inverse of the page mode shown.
        verticalMode = !pageMode;
        pageModeView.setSelected(pageMode);
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    public void setPageModeEnabled(boolean enabled) {
        // A disabled toggle turns grey and no longer reaches onClick.
        pageModeView.setEnabled(enabled);
    }

    public void setPageClickChange(boolean enabled) {
        pageClickView.setSelected(enabled);
    }

    public void setImageCropEnabled(boolean enabled) {
        imageCropView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setImageCrop(boolean crop) {
        imageCropView.setSelected(crop);
    }

    public void setCropTipVisible(boolean visible) {
        cropTipView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPreviousEnabled(boolean enabled) {
        // Disabled items are greyed by the colour list and fire no clicks, so the listener hears
        // nothing from them.
        previousView.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        nextView.setEnabled(enabled);
    }

    public interface OnComicBottomViewListener {
        /**
         * progress runs from 0 to max, and both are taken from the seek bar.
         */
        void onBrightnessChanged(int progress, int max);

        void onCatalogClick();

        void onCropBubbleClick();

        void onImageCropClick();

        void onNextClick();

        void onPageClickChangeToggle();

        void onPageModeClick();

        void onPreviousClick();
    }
}
