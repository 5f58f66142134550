package com.welvanor.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain key-value bag for event payloads (android.os.Bundle is final). A missing key, or a key
 * holding another type, reads as the default.
 */
public class IRGBundle {

    private final Map<String, Object> values = new HashMap<>();

    public IRGBundle() {
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
