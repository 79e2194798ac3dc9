package com.bratavik.android.truck.manager.utils;

/**
 * JSON conversion that gives null instead of throwing; backed by util.JsonUtils.
 */
public class JsonUtils {

    public static <T> String toJson(T value) {
        return com.bratavik.android.truck.manager.util.JsonUtils.toJsonOrNull(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return com.bratavik.android.truck.manager.util.JsonUtils.fromJsonOrNull(json, clazz);
    }
}
