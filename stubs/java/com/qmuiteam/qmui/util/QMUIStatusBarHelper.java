// Stand-in for QMUI Android 1.x's QMUIStatusBarHelper (com.qmuiteam.qmui): QMUI 1.x is not served by
// any registry this project can reach, so this small replacement does the same plain work with the
// framework's own window calls. Only the members the app calls are here.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class QMUIStatusBarHelper {

    private static int sStatusbarHeight = -1;

    /** Height of the system status bar in pixels, read from the framework dimension (24dp if absent). */
    public static int getStatusbarHeight(Context context) {
        if (sStatusbarHeight < 0) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            sStatusbarHeight = resId > 0 ? context.getResources().getDimensionPixelSize(resId)
                    : (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return sStatusbarHeight;
    }

    /** Light mode: dark status bar icons and text, for light backgrounds. */
    public static boolean setStatusBarLightMode(Activity activity) {
        return setLightStatusBarFlag(activity, true);
    }

    /** Dark mode: light status bar icons and text, for dark backgrounds. */
    public static boolean setStatusBarDarkMode(Activity activity) {
        return setLightStatusBarFlag(activity, false);
    }

    private static boolean setLightStatusBarFlag(Activity activity, boolean light) {
        // Below Android M this stub just returns false, while QMUI also tries vendor-specific
        // status bar flags there.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
