/*
 * One Gson instance, reused by every call, converts between JSON text and objects.
 */
package com.lordera.qccr.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson (de)serialisation.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * Takes a Type so that generic targets, such as one read from a JsonCallback subclass, keep
     * their type arguments.
     */
    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
