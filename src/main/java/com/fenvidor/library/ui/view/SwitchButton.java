package com.fenvidor.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch. A tap first asks the click listener (given the state before the tap), which may
 * take the tap over by answering true; otherwise the switch flips and tells the checked-change
 * listener. While the effect is disabled the click listener still sees the tap, but the switch
 * doesn't flip by itself.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public interface OnClickListener {
        /** isChecked: the state before the tap. Returns true when the tap is handled and the switch must not flip. */
        boolean onClick(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean enableEffect = true;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnClickListener onSwitchClickListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // super is called because this class's setOnClickListener takes its own listener type.
        // Passing a View.OnClickListener from outside replaces this one, and taps stop toggling.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleByUser();
            }
        });
    }

    private void toggleByUser() {
        // The listener sees the state before the flip. Answering true skips the flip entirely,
        // even when the effect is enabled.
        if (onSwitchClickListener != null && onSwitchClickListener.onClick(this, checked)) {
            return;
        }
        if (enableEffect) {
            setChecked(!checked);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onSwitchClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same state is a no-op. The listener hears only real changes, from code as
        // well as from taps.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Redraw is queued before the listener runs, so the listener may call setChecked again
        // safely.
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 50x30 dp. resolveSize still obeys an exact or at-most size from the
        // parent.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xFFFFD500 : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // A 2 px inset leaves a ring of track around the knob. For 150x90 the radius is 43,
        // centred at x 45 (off) or 105 (on).
        float radius = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
