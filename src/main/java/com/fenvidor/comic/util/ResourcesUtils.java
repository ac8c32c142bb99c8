package com.fenvidor.comic.util;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public final class ResourcesUtils {

    private ResourcesUtils() {
    }

    /**
     * The id of the drawable with this name in the app's package, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        // The name is the bare resource name, such as "ic_launcher". A name with no match gives 0,
        // which callers must check.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
