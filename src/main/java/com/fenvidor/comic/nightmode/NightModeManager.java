package com.fenvidor.comic.nightmode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvidor.comic.storage.PreferencesStorageUtils;

import java.util.WeakHashMap;

/**
 * Night mode and reader brightness: a black, click-through overlay over the activity's window,
 * whose opacity grows as the brightness falls; dialogs shown in night mode are dimmed the same way.
 */
public class NightModeManager {

    /** Opacity of the overlay on dialogs while night mode is on. */
    private static final float NIGHT_DIALOG_ALPHA = 0.4f;

    private static volatile NightModeManager instance;

    private final WeakHashMap<Activity, View> overlays = new WeakHashMap<>();

    public static NightModeManager getInstance() {
        if (instance == null) {
            synchronized (NightModeManager.class) {
                if (instance == null) {
                    instance = new NightModeManager();
                }
            }
        }
        return instance;
    }

    private NightModeManager() {
    }

    /**
     * @param brightness 1 for full brightness (no overlay) down to 0 (an opaque black overlay)
     */
    public void setBrightness(Activity activity, float brightness) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Clamped to 0..1: brightness 0.7 gives an alpha of about 0.3, above 1 gives 0 and below 0
        // gives 1.
        float alpha = Math.max(0f, Math.min(1f, 1 - brightness));
        View overlay = overlays.get(activity);
        // One overlay per activity, created on the first call. Later calls only change its
        // opacity.
        if (overlay == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            overlay = createOverlay(activity);
            // Added last to the decor view, so it draws above the content.
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overlays.put(activity, overlay);
        }
        overlay.setAlpha(alpha);
        // Hidden at alpha 0, so a fully transparent overlay is not drawn.
        overlay.setVisibility(alpha > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Dims the dialog's window while night mode is on; does nothing otherwise.
     */
    public void apply(Dialog dialog) {
        // Each call adds another overlay to the dialog's window.
        if (dialog == null || !PreferencesStorageUtils.isNightMode()) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The area behind the dialog is dimmed by 0.4, and the overlay darkens the dialog
            // itself by the same amount.
            window.setDimAmount(NIGHT_DIALOG_ALPHA);
            View overlay = createOverlay(dialog.getContext());
            overlay.setAlpha(NIGHT_DIALOG_ALPHA);
            window.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Forgets the activity's overlay; called when the activity is destroyed.
     */
    public void unregister(Activity activity) {
        View overlay = overlays.remove(activity);
        // Also takes the overlay out of the view it was added to.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private static View createOverlay(android.content.Context context) {
        View overlay = new View(context);
        overlay.setBackgroundColor(Color.BLACK);
        // Neither clickable nor focusable, so touches and focus reach the content below.
        overlay.setClickable(false);
        overlay.setFocusable(false);
        return overlay;
    }
}
