package com.lordera.qccr.utils;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-off: a value put once is taken by the first get, which removes it.
 */
public class CacheUtil {
    private static final Map<String, Optional> CACHE = new HashMap<>();

    public static synchronized void putOnce(String key, Optional value) {
        CACHE.put(key, value);
    }

    public static Optional valueToOptional(Object value) {
        return Optional.fromNullable(value);
    }

    /** The stored value, removed on reading, or null when none is stored. */
    public static synchronized Optional get(String key) {
        return CACHE.remove(key);
    }
}
