package app.cleaner.core;

import com.valravan.cn.WifiApplication;

import app.prefs.PreferenceStore;

/**
 * What the junk clean keeps between screens and sessions: the size of the last clean, whether this
 * session has cleaned, clean times and counts, and the total size ever cleaned.
 */
public class JunkCleanPrefs {

    public static final String PREFS_NAME = "junk_clean";

    public static PreferenceStore store() {
        return PreferenceStore.create(WifiApplication.getContext(), PREFS_NAME);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public static void setLastCleanJunkSize(long size) {
        putLong("PREF_KEY_LAST_CLEAN_JUNK_SIZE", size);
    }

    public static long getLastCleanJunkSize() {
        return getLong("PREF_KEY_LAST_CLEAN_JUNK_SIZE", 0);
    }

    public static void setCleanValidInSession(boolean valid) {
        putBoolean("PREF_KEY_CLEAN_VALID_IN_SESSION", valid);
    }

    public static void setRealCleanInSession(boolean realClean) {
        putBoolean("PREF_KEY_REAL_CLEAN_IN_SESSION", realClean);
    }

    public static void recordRealCleanTime() {
        putLong("PREF_KEY_LAST_REAL_CLEAN_TIME", System.currentTimeMillis());
    }

    public static void recordMemoryCleanTime() {
        putLong("PREF_KEY_LAST_MEMORY_CLEAN_TIME", System.currentTimeMillis());
    }

    public static void incrementCleanCount() {
        putLong("PREF_KEY_CLEAN_COUNT", getLong("PREF_KEY_CLEAN_COUNT", 0) + 1);
    }

    public static void addCleanedSize(long size) {
        putLong("PREF_KEY_TOTAL_CLEANED_SIZE", getLong("PREF_KEY_TOTAL_CLEANED_SIZE", 0) + size);
    }

    /**
     * Memory is offered with the junk only where the remote config switches it on.
     */
    public static boolean shouldShowMemoryClean() {
        return JunkConfig.isMemoryJunkShown();
    }
}
