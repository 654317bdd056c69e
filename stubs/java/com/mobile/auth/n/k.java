package com.mobile.auth.n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.n): the SDK's key-value store, kept in memory. */
public class k {
    private static final Map<String, Object> store = new ConcurrentHashMap<>();

    public static int a(String key, int defaultValue) {
        Object value = store.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static void a(String key, String value) {
        store.put(key, value);
    }

    public static void a(Map<String, Object> values) {
        store.putAll(values);
    }

    public static Object get(String key) {
        return store.get(key);
    }
}
