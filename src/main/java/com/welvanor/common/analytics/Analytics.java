/*
 * Holds the analytics state that AnalyticsProvider keeps for the app. Constructing it registers a
 * receiver that waits for config loading to finish, then decides once whether
 * SHOULD_SEND_APPS_FLYER_TRACKING is true and stores that choice where every process can read it.
 * Events arrive as a flat key/value list or as a map. Both forms end in the map overload, which
 * adds two config-derived fields first and caps the total at ten entries.
 */
package com.welvanor.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welvanor.common.config.IRGConfig;
import com.welvanor.common.preference.IRGStablePreferenceHelper;
import com.welvanor.common.utils.IRGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.core.SecurityPermissions;

import junit.framework.Assert;

public class Analytics {
    /**
     * Inter-process preference key. Once it is stored, the sampling below is never drawn again, so
     * a device keeps the same yes/no answer across restarts.
     */
    private static final String SHOULD_SEND_APPS_FLYER_TRACKING = "com.telnevex.should.send.flyer";
    private static final int MAX_COUNT_OF_STORED_FLURRY_DEFAULT = 0;

    public Analytics(Context context, boolean enableFlurry) {
        IntentFilter filter = new IntentFilter(IRGConfig.IRG_NOTIFICATION_CONFIG_LOAD_FINISHED);
        // Passing a broadcast permission means only senders holding the permission from
        // SecurityPermissions.getFrameworkPermission can deliver the config-loaded broadcast to
        // this receiver.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Decide once, by the configured probability, whether AppsFlyer tracking is sent
                if (!IRGStablePreferenceHelper.getDefault().containsInterProcess(SHOULD_SEND_APPS_FLYER_TRACKING)) {
                    // nextInt(100) gives 0 to 99. With a probability of 30, a draw of 29 stores
                    // true and a draw of 30 stores false. The default of 100 stores true for every
                    // draw.
                    int randomValue = new Random(System.currentTimeMillis()).nextInt(100);
                    int sendProbability = IRGConfig.optInteger(100, "libCommons", "Analytics", "FlyerSendProbability");
                    IRGStablePreferenceHelper.getDefault()
                            .putBooleanInterProcess(SHOULD_SEND_APPS_FLYER_TRACKING, randomValue < sendProbability);
                }
            }
        }, filter, SecurityPermissions.getFrameworkPermission(context), null);
    }

    public void init() {

    }

    public void logEvent(String event) {
        logEvent(event, new HashMap());
    }

    /**
     * Consecutive arguments are paired as key then value. An odd count drops the last argument, so
     * ("a","1","b") yields only {a=1}.
     */
    public void logEvent(String eventId, String ... params) {
        Map<String, String> eventValue = new HashMap<>();
        if (params != null) {
            int length = params.length;
            if (length % 2 != 0) {
                length--;
            }
            for (int i = 0; i < length; i += 2) {
                eventValue.put(params[i], params[i + 1]);
            }
        }
        logEvent(eventId, eventValue);
    }

    public void logEvent(String eventId, Map<String, String> eventValue) {
        Map<String, String> params = new HashMap<>();
        params.put("UserSegment", IRGConfig.optString("NormalUser", "SegmentName"));
        params.put("3rdChannel", IRGConfig.optString("GP", "libCommons", "Market", "3rdChannel"));
        if (eventValue != null && eventValue.size() > 0) {
            // The two fixed fields count toward the ten-entry cap, which leaves room for eight
            // caller entries. A caller key of UserSegment or 3rdChannel replaces the fixed value
            // but still uses up one slot.
            int leftMax = 10 - params.size();
            Iterator<Map.Entry<String, String>> it = eventValue.entrySet().iterator();
            while (it.hasNext() && leftMax > 0) {
                Map.Entry<String, String> next = it.next();
                params.put(next.getKey(), next.getValue());
                leftMax--;
            }
            // Entries beyond the cap are left out. In debug builds the assertion compares 1 with
            // 2, so it throws whenever an event carried more than eight entries.
            if (it.hasNext() && IRGLog.isDebugging()) {
                Assert.assertEquals("Flurry Event params >10", 1, 2);
            }
        }
    }

    public synchronized void start(Context context) {
    }

    public synchronized void startFlurry(Context context) {
    }

    public synchronized void stop() {
    }

    public synchronized void stopFlurry() {
    }

    public static class FlurryItem {

        private String eventID;
        private Map<String, String> flurryData;

        public FlurryItem(String eventID, Map<String, String> flurryData) {
            this.eventID = eventID;
            this.flurryData = flurryData;
        }
    }
}
