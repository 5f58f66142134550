package analytics.api;

import com.welvanor.common.analytics.IRGAnalytics;

import java.util.HashMap;

/**
 * Static pass-throughs to IRGAnalytics, with no checks of their own.
 */
public class Analytics {

    public static void logEvent(String eventName) {
        // An empty parameter map is passed rather than null.
        IRGAnalytics.logEvent(eventName, new HashMap<String, String>());
    }

    public static void logEventWithParams(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void logEventToAppsFlyer(String eventName) {
        // The event is sent with null parameters.
        IRGAnalytics.logEventToAppsFlyer(eventName, null);
    }

    public static void start() {
        IRGAnalytics.start();
    }

    public static void stop() {
        IRGAnalytics.stop();
    }


}
