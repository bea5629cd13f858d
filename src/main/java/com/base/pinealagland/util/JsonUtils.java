/*
 * Wraps one shared Gson instance for converting objects to JSON and back; Gson instances are
 * thread-safe, so all callers can share it.
 */
package com.base.pinealagland.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
