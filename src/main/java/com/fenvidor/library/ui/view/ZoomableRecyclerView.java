package com.fenvidor.library.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The comic reader's list: a RecyclerView that reports taps (single, double, long press) and the start
 * of each touch, and, when zoomable, zooms in to twice the size on a double tap that the tap listener
 * leaves unhandled (a second double tap zooms back out). A pull past the end of the list reports that
 * loading the next part should start.
 */
public class ZoomableRecyclerView extends RecyclerView {

    private static final float ZOOMED_SCALE = 2f;

    public interface OnGestureListener {
        default void onScrollLayoutChanged(int type, int currentHorizontalScrollLayout,
                                           int currentVerticalScrollLayout, int maxScrollLayoutDiff) {
        }

        default void onScrollProgress(float val, float verticalProgress, float horizontalProgress,
                                      float offsetProgress) {
        }

        /** switchable: the list is zoomed in. */
        default void onZoomStateChanged(boolean switchable) {
        }

        default void onLoadStart(boolean isStart) {
        }

        default void onTouchDown(MotionEvent event) {
        }
    }

    public interface OnTapListener {
        default void onSingleTap() {
        }

        /** Returns true when the double tap was handled, so the list does not zoom. */
        default boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        default void onLongPress(MotionEvent event) {
        }
    }

    private int orientation = 1;
    private boolean zoomable;
    private float scale = 1f;
    private float downY;
    private float downX;
    private OnGestureListener onGestureListener;
    private OnTapListener onTapListener;
    private final GestureDetector gestureDetector;

    public ZoomableRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Single taps are confirmed only after the double-tap timeout, so a double tap never also
        // reports a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onTapListener != null && onTapListener.onDoubleTap(e)) {
                    return true;
                }
                if (zoomable) {
                    // Zoom pivots on the tap point. Any scale above 1 counts as zoomed, so the
                    // next double tap returns to 1.
                    setZoom(scale > 1f ? 1f : ZOOMED_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onLongPress(e);
                }
            }
        });
    }

    /** 1: vertical, 0: horizontal. */
    public void setOrientation(int orientation) {
        // Any value other than 1 is treated as horizontal.
        this.orientation = orientation;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off while zoomed resets to 1 around the centre and reports the change.
        if (!zoomable && scale != 1f) {
            setZoom(1f, getWidth() / 2f, getHeight() / 2f);
        }
    }

    private void setZoom(float newScale, float pivotX, float pivotY) {
        scale = newScale;
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(newScale);
        setScaleY(newScale);
        if (onGestureListener != null) {
            onGestureListener.onZoomStateChanged(newScale > 1f);
        }
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed before super so the detector sees every event, including those a child consumes.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (onGestureListener != null) {
                    onGestureListener.onTouchDown(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A pull towards the end while the list is already at its end asks for the next part.
                boolean vertical = orientation == 1;
                // Positive when the finger moved up or left, i.e. the content was pushed towards
                // its end. Example: down at y 800, up at y 500 gives 300.
                float delta = vertical ? downY - ev.getY() : downX - ev.getX();
                boolean atEnd = vertical ? !canScrollVertically(1) : !canScrollHorizontally(1);
                // An empty or adapterless list never asks for more. Every qualifying release
                // reports again; nothing here holds back repeats.
                if (onGestureListener != null && atEnd && delta > 0 && getAdapter() != null
                        && getAdapter().getItemCount() > 0) {
                    onGestureListener.onLoadStart(true);
                }
                break;
            default:
                break;
        }
        // Always passed on, so normal scrolling and child touches still work.
        return super.dispatchTouchEvent(ev);
    }
}
