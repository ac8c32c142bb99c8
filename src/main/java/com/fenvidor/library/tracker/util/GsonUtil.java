package com.fenvidor.library.tracker.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON for tracking data: every field, public or private, under its own name, with no HTML
 * escaping.
 */
public final class GsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static String toNormalJson(Object object) {
        return GSON.toJson(object);
    }
}
