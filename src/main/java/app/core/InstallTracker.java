/*
 * Stores the first-launch time in preferences and, on each of the first three day numbers after
 * it, logs one event per day number at most once. trackActiveDays does nothing until
 * recordInstallTime has stored a time, because a stored 0 means no install time yet.
 */
package app.core;

import analytics.api.Analytics;
import app.prefs.PreferenceStore;

import java.util.concurrent.TimeUnit;

public class InstallTracker {
    private static final String LIB_APP_INSTALL_TIME = "lib_app_install_time";
    private static final String LIB_APP_ACTIVE_ON_DAY = "lib_app_active_on_day";

    public static long getInstallTime() {
        return PreferenceStore.getDefault().getLong(LIB_APP_INSTALL_TIME, 0L);
    }

    public static void trackActiveDays() {
        long installTime = getInstallTime();
        if (installTime == 0) {
            return;
        }
        long current = System.currentTimeMillis();
        // The result floors to whole days. For example, 30 hours after install gives 1, which logs
        // "lib_app_active_on_day1". A clock set back before the install time gives a negative
        // value, which the range check skips.
        long dayInterval = TimeUnit.MILLISECONDS.toDays(current - installTime);
        if (dayInterval >= 0 && dayInterval <= 2) {
            logEventIfIncreased(LIB_APP_ACTIVE_ON_DAY, dayInterval);
        }
    }

    public static void recordInstallTime() {
        long installTime = getInstallTime();
        if (installTime == 0) {
            PreferenceStore.getDefault().putLong(LIB_APP_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    public static void logEventIfIncreased(String event, long value) {
        // The default of -1 lets day 0 log the first time. The value is stored only after logging,
        // so repeating the same day or an earlier one logs nothing.
        long lastValue = PreferenceStore.getDefault().getLong(event, -1);
        if (value > lastValue) {
            Analytics.logEventToAppsFlyer(event + value);
            PreferenceStore.getDefault().putLong(event, value);
        }
    }

}
