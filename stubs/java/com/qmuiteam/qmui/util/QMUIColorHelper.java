// Stand-in for QMUI Android 1.x's QMUIColorHelper (com.qmuiteam.qmui): QMUI 1.x is not served by any
// registry this project can reach; this is the one colour helper the app calls.
package com.qmuiteam.qmui.util;

import android.graphics.Color;

public class QMUIColorHelper {

    /** Blends fromColor towards toColor per channel (alpha too); offset 0 gives fromColor, 1 gives toColor. */
    public static int computeColor(int fromColor, int toColor, float offset) {
        offset = Math.max(0f, Math.min(1f, offset));
        int a = (int) (Color.alpha(fromColor) + (Color.alpha(toColor) - Color.alpha(fromColor)) * offset);
        int r = (int) (Color.red(fromColor) + (Color.red(toColor) - Color.red(fromColor)) * offset);
        int g = (int) (Color.green(fromColor) + (Color.green(toColor) - Color.green(fromColor)) * offset);
        int b = (int) (Color.blue(fromColor) + (Color.blue(toColor) - Color.blue(fromColor)) * offset);
        return Color.argb(a, r, g, b);
    }
}
