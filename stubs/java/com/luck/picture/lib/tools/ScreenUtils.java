// Stand-in for PictureSelector's com.luck.picture.lib.tools.ScreenUtils: PictureSelector is not served
// by any registry this project can reach, and the app only uses this helper and the grid spacing
// decoration from it.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
