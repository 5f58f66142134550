/*
 * Static facade over IRGAnalytics in which every method passes the event name and parameters
 * through unchanged. Because of this, the many varargs aliases all behave alike and can be swapped
 * freely, and start and stop simply forward the lifecycle calls.
 */
package analytics.api;

import com.welvanor.common.analytics.IRGAnalytics;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void logEvent(String eventName) {
        // A call with only a name binds here rather than to the varargs overload, because Java
        // picks a fixed-arity match first. An empty map is then sent as the parameters.
        IRGAnalytics.logEvent(eventName, new HashMap<String, String>());
    }

    public static void logEventWithParams(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    /**
     * The overloads below are the names the screens use; params are key, value pairs as in
     * logEventWithParams.
     */
    public static void logEvent(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void logEventWithParam(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void logParamEvent(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void logMultiParamEvent(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    public static void trackEvent(String eventName, String... params) {
        IRGAnalytics.logEvent(eventName, params);
    }

    /**
     * Logs only when the flag is set.
     */
    public static void logFlaggedEvent(String eventName, boolean enabled, String... params) {
        if (enabled) {
            IRGAnalytics.logEvent(eventName, params);
        }
    }

    public static void logEventToAppsFlyer(String eventName) {
        // Sends null as the second argument; how that is handled is left to IRGAnalytics.
        IRGAnalytics.logEventToAppsFlyer(eventName, null);
    }

    public static void start() {
        IRGAnalytics.start();
    }

    public static void stop() {
        IRGAnalytics.stop();
    }


}
