/*
 * Two shared Gson instances, one pretty-printing and one compact, serialize and parse objects with
 * exclusion rules taken from @Expose flags. Fields without @Expose are still included; only an
 * explicit serialize=false or deserialize=false drops a field. Both fromJson overloads parse
 * through the pretty instance and return null on a syntax error.
 */
package com.fenvidor.comic.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.fenvidor.library.util.log.Log;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class GsonUtils {

    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting()
            .addSerializationExclusionStrategy(new SerializationExclusion())
            .addDeserializationExclusionStrategy(new DeserializationExclusion()).create();
    private static final Gson gson = new GsonBuilder()
            .addSerializationExclusionStrategy(new SerializationExclusion())
            .addDeserializationExclusionStrategy(new DeserializationExclusion()).create();

    public static String toPrettyJson(Object source) {
        return prettyGson.toJson(source);
    }

    public static String toJson(Object source) {
        return gson.toJson(source);
    }

    /**
     * A JsonSyntaxException is logged and gives null; other Gson exceptions propagate to the
     * caller.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        T t = null;
        try {
            t = prettyGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.debug("GsonUtil", e.getMessage());
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = prettyGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.debug("GsonUtil", e.getMessage());
        }
        return t;
    }

    public static <T> List<T> fromJsonToList(String content, Class<T[]> clazz) {

        T[] arr = new Gson().fromJson(content, clazz);
        return Arrays.asList(arr);
    }


    public static class SerializationExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips a field only when @Expose is present with serialize=false; unannotated fields
            // are written.
            final Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.serialize();
        }
    }

    public static class DeserializationExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips a field only when @Expose is present with deserialize=false; unannotated
            // fields are read.
            final Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.deserialize();
        }
    }
}
