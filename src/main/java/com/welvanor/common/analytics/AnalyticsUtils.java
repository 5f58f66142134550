/*
 * Client-side helpers that turn analytics requests into ContentProvider.call invocations on this
 * app's analytics provider. The provider's Analytics instance handles each request, not the
 * caller. Each helper rebuilds the content URI from the application context's package name. It
 * then sends a method name plus an optional Bundle of extras.
 */
package com.welvanor.common.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.welvanor.common.utils.IRGContentProviderUtils;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;

import java.io.Serializable;
import java.util.Map;

import junit.framework.Assert;

public class AnalyticsUtils {

    public static void start() {
        IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                AnalyticsProvider.METHOD_START, null, null);
    }

    public static void stop() {
        IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                AnalyticsProvider.METHOD_STOP, null, null);
    }

    public static void logEvent(String eventID, Map<String, String> eventValue) {
        // A Bundle can carry the map only as Serializable, which HashMap is. A map that is not
        // Serializable is not sent, and in debug builds the assertion fails with the event id in
        // its message.
        if (eventValue instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putString(AnalyticsProvider.EXTRA_EVENT_ID, eventID);
            bundle.putSerializable(AnalyticsProvider.EXTRA_EVENT_VALUE, (Serializable) eventValue);
            IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                    AnalyticsProvider.METHOD_LOG_EVENT, null, bundle);
        } else {
            if (IRGLog.isDebugging()) {
                Assert.assertTrue("Arg 2 eventValue map must be instanceof Serializable." +
                                " (Event: " + eventID + ")",
                        false);
            }
        }
    }

    public static void logAppFlyerEvent(String eventID, Map<String, Object> eventValue) {
    }

    public static void reportAppsFlyerTrackSession(Context context) {
    }

    public static void startFlurry() {
        IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                AnalyticsProvider.METHOD_START_FLURRY, null, null);
    }

    public static void stopFlurry() {
        IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                AnalyticsProvider.METHOD_STOP_FLURRY, null, null);
    }

    /**
     * This only matters if it is the first request to reach the provider, because the provider
     * reads the flag only while building its Analytics instance.
     */
    public static void enableFlurry(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AnalyticsProvider.EXTRA_ENABLE_FLURRY, enable);
        IRGContentProviderUtils.call(createAnalyticsContentUri(SdkApplication.getContext()),
                AnalyticsProvider.METHOD_ENABLE_FLURRY, null, bundle);
    }

    public static void enableAppsFlyer(boolean enable) {
    }

    /**
     * Pairs with AnalyticsProvider.AUTHORITY_NAME, so the authority always sits under the app's
     * own package name.
     */
    private static Uri createAnalyticsContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + AnalyticsProvider.AUTHORITY_NAME);
    }


}
