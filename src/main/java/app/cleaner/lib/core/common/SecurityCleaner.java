package app.cleaner.lib.core.common;

import app.cleaner.core.JunkCleanPrefs;

/**
 * Keeps the time the last junk scan was finished and handed on to its result.
 */
public class SecurityCleaner {

    public static final SecurityCleaner INSTANCE = new SecurityCleaner();

    public static SecurityCleaner getInstance() {
        return INSTANCE;
    }

    public void finishClean() {
        JunkCleanPrefs.putLong("PREF_KEY_LAST_SCAN_FINISHED_TIME", System.currentTimeMillis());
    }

}
