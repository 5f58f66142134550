/*
 * Static entry point for app code. Event logging is moved onto one background HandlerThread,
 * created when the class loads, where each event is forwarded to AnalyticsUtils. Start, stop and
 * the enable switches run directly on the caller's thread. Events for logEventToAppsFlyer are
 * first filtered against a configured list, then split into one event per map entry before being
 * passed on.
 */
package com.welvanor.common.analytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.welvanor.common.config.IRGConfig;
import com.welvanor.common.utils.IRGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

public class IRGAnalytics {

    /**
     * A single looper thread runs every posted task, so events are forwarded in the order they
     * were posted.
     */
    public static Handler workHandler;

    static {
        HandlerThread thread = new HandlerThread("framework.Analytics", Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static void start() {
        AnalyticsUtils.start();
    }

    public static void stop() {
        AnalyticsUtils.stop();
    }

    public static void logEvent(final String eventID, final Map<String, String> eventValue) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The caller's map is read only when this task runs, so changes made to it after
                // the call are included in what is sent.
                AnalyticsUtils.logEvent(eventID, eventValue);
            }
        });
    }

    public static void logEvent(String eventID) {
        logEvent(eventID, new HashMap<String, String>());
    }

    public static void logEvent(final String eventID, String... params) {
        final Map<String, String> eventValue = new HashMap<>();
        if (params != null) {
            int length = params.length;
            // Uses the same pairing as Analytics.logEvent(String, String...), so an odd trailing
            // argument is ignored. The map is built on the caller's thread before posting.
            if (length % 2 != 0) {
                length--;
            }
            for (int i = 0; i < length; i += 2) {
                eventValue.put(params[i], params[i + 1]);
            }
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                AnalyticsUtils.logEvent(eventID, eventValue);
            }
        });
    }

    public static void logAppEventToAppsFlyer(int eventID, Map<String, Object> eventValue) {
        // The numeric id becomes "app_<id>", so 7 gives "app_7". That never starts with "lib_", so
        // these events always go through the list check.
        logEventToAppsFlyer("app_" + eventID, eventValue);
    }

    public static void logEventToAppsFlyer(final String eventID, Map<String, Object> eventValue) {
        // Events prefixed with "lib_" skip the configured whitelist check
        if (!eventID.startsWith("lib_")) {
            List<String> events = IRGConfig.getList("libCommons", "Analytics", "FlyerEvents");
            if (events == null || events.isEmpty()) {
                if (IRGLog.isDebugging()) {
                    Assert.assertTrue("Please add config 'libCommons.Analytics.FlyerEvents' before call logEventToAppsFlyer('" + eventID + "').", false);
                }
                return;
            }
            // This is eventID's position in the configured list. An id not in the list leaves
            // index equal to the list size. Only ids among the first eight entries pass, so an id
            // at position 8 or later is dropped without notice.
            int index = 0;
            for (String event : events) {
                if (TextUtils.equals(eventID, event)) {
                    break;
                }
                index++;
            }
            if (index >= events.size()) {
                return;
            }
            if (index >= 8) {
                return;
            }
        }

        // Copied before posting, so later changes by the caller do not reach the worker. A null
        // map becomes empty.
        final Map<String, Object> ext = new HashMap<>();
        if (eventValue != null) {
            ext.putAll(eventValue);
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(eventID)) {
                    if (ext != null && !ext.isEmpty()) {
                        for (Map.Entry<String, Object> entry : ext.entrySet()) {
                            // Each entry produces its own event name from the id, key and value.
                            // For example, id "app_7" with entry level=3 gives "app_7_level_3". An
                            // empty key, or a null or empty value, leaves that part out. Every
                            // name is sent along with the whole map.
                            String eventName = eventID;
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                eventName += "_" + entry.getKey();
                            }
                            if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                                eventName += "_" + entry.getValue();
                            }
                            String valueMessage = eventName + ": " + new JSONObject(ext);
                            AnalyticsUtils.logAppFlyerEvent(eventName, ext);
                        }
                    } else {
                        // With no entries, the bare id is sent once with no map.
                        AnalyticsUtils.logAppFlyerEvent(eventID, null);
                    }
                }
            }
        });
    }

    public static void startFlurry() {
        AnalyticsUtils.startFlurry();
    }

    public static void stopFlurry() {
        AnalyticsUtils.stopFlurry();
    }


    public static void enableFlurry(boolean enable) {
        AnalyticsUtils.enableFlurry(enable);
    }

    public static void enableAppsFlyer(final boolean enable) {
        AnalyticsUtils.enableAppsFlyer(enable);
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }
}
