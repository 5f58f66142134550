// Stand-in for the ad SDK's config-map reader: reads a value from nested maps by a key path.
package sdk.common.utils;

import java.util.List;
import java.util.Map;

public class MapConfigReader {

    /**
     * The value at the path, walking one nested map per key; null when a step is missing or not
     * a map.
     */
    public static Object get(Map<String, ?> config, String... path) {
        Object node = config;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, ?> config, String... path) {
        Object value = get(config, path);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public static List<?> getList(Map<String, ?> config, String... path) {
        Object value = get(config, path);
        return value instanceof List ? (List<?>) value : null;
    }

    public static String getString(Map<String, ?> config, String defaultValue, String... path) {
        Object value = get(config, path);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A number, or a string holding one; anything else gives the default.
     */
    public static int getInt(Map<String, ?> config, int defaultValue, String... path) {
        Object value = get(config, path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt(((String) value).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(Map<String, ?> config, float defaultValue, String... path) {
        Object value = get(config, path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat(((String) value).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A Boolean, or the string "true"/"false" in any case; anything else gives the default.
     */
    public static boolean getBoolean(Map<String, ?> config, boolean defaultValue, String... path) {
        Object value = get(config, path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }
}
