/*
 * Builds its whole layout in code from a Builder's values: a button row on top and three
 * NumberPicker wheels below. The day wheel is resized from the year and month wheels whenever
 * either changes. Confirm reads the three wheels, builds both the millis and the zero-padded text
 * from them, reports them and dismisses; cancel only dismisses.
 */
package com.fenvidor.library.ui.view.datapicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * A date picker shown from the bottom of the screen: year, month and day wheels between minYear and
 * maxYear, with cancel and confirm buttons. Confirm tells the listener the picked day (millis at
 * 00:00 local time) and its text "yyyy-MM-dd".
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnDatePickedListener {
        void onDatePicked(long timeMillis, String dateText);
    }

    private final OnDatePickedListener listener;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Button cancelButton;
    private final Button confirmButton;

    private DatePickerPopWin(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        listener = builder.listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        cancelButton = makeButton(context, builder.cancelText, builder.cancelColor, builder.buttonTextSize);
        confirmButton = makeButton(context, builder.confirmText, builder.confirmColor, builder.buttonTextSize);
        View space = new View(context);
        buttons.addView(cancelButton);
        // A zero-width view with weight 1 takes the free width, pushing cancel to the left edge
        // and confirm to the right.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        buttons.addView(confirmButton);
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Blocking descendant focus keeps each wheel's inner text field from taking focus, so
            // values are picked by scrolling, not typed.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);

        yearPicker.setMinValue(builder.minYear);
        // A maxYear below minYear is raised to minYear, which leaves a one-year wheel instead of
        // an empty range.
        yearPicker.setMaxValue(Math.max(builder.minYear, builder.maxYear));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // With a null or unreadable selected date this is today.
        Calendar selected = parse(builder.selectedDate);
        // The selected year is clamped into the wheel's range; for example, 1850 with the default
        // minimum becomes 1900.
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), selected.get(Calendar.YEAR))));
        // Calendar months run 0..11 while the wheel shows 1..12, hence the +1 here and the -1
        // wherever a wheel value goes back into a Calendar.
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateDays(selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the current day where the new month allows it; for example, day 31 becomes
                // 30 after a switch to April, and 29 becomes 28 in February of a non-leap year.
                updateDays(dayPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(daysFollow);
        monthPicker.setOnValueChangedListener(daysFollow);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable together with outside touchable lets a tap outside the window
        // dismiss it, and focusable lets the window take key events such as back.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static Button makeButton(Context context, String text, int color, int textSizeSp) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /**
     * Reads "yyyy-MM-dd" by splitting on '-', and cuts the day part to its first two characters,
     * so "2020-05-07 12:30" still gives day 7; a split that does not give three parts leaves
     * today.
     */
    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            String[] parts = date.split("-");
            if (parts.length == 3) {
                try {
                    // All three numbers are parsed before set() runs, so a bad part throws first
                    // and leaves the calendar at today rather than half-changed.
                    calendar.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1,
                            Integer.parseInt(parts[2].trim().substring(0, Math.min(2, parts[2].trim().length()))));
                } catch (NumberFormatException ignored) {
                    // an unreadable date leaves today selected
                }
            }
        }
        return calendar;
    }

    /**
     * Sizes the day wheel from the year and month wheels: day 1 of that month gives
     * getActualMaximum, e.g. 29 for February 2024 and 28 for February 2023, and wantedDay is then
     * clamped into 1..days.
     */
    private void updateDays(int wantedDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(Math.max(1, Math.min(days, wantedDay)));
    }

    public void show(Activity activity) {
        // Nothing is shown for a null or finishing activity; otherwise the popup is anchored to
        // the activity's decor view at the bottom edge.
        if (activity != null && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton && listener != null) {
            Calendar calendar = Calendar.getInstance();
            // Clearing first drops the hour, minute, second and millisecond taken from
            // getInstance(), so the reported millis fall on midnight.
            calendar.clear();
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            // Locale.US keeps ASCII digits whatever the device locale; year 2024, month 3 and day
            // 5 give "2024-03-05".
            String text = String.format(java.util.Locale.US, "%04d-%02d-%02d", yearPicker.getValue(),
                    monthPicker.getValue(), dayPicker.getValue());
            listener.onDatePicked(calendar.getTimeInMillis(), text);
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String confirmText = "OK";
        private String cancelText = "Cancel";
        private int buttonTextSize = 16;
        private int viewTextSize = 20;
        private int cancelColor = Color.GRAY;
        private int confirmColor = Color.BLACK;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private String selectedDate;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        /** Text size of the wheels; the framework NumberPicker keeps its own size. */
        public Builder setViewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setConfirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /** "yyyy-MM-dd" */
        public Builder setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
