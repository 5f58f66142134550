/*
 * Wraps ContentResolver.call with retries, builds provider URIs from the package name plus a class
 * name, and reads and writes query parameters. Calls that hit a SecurityException are reported to
 * Analytics. The first report in a process carries the time since initTimeProcessStart in coarse
 * buckets; later reports carry only the URI. Until initTimeProcessStart runs, timeProcessStart is
 * 0, so the span is measured from the epoch.
 */
package com.welvanor.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.api.Analytics;
import app.core.SdkApplication;

public class IRGContentProviderUtils {

    /**
     * Set by the first SecurityException report in this process; it picks which of the two event
     * shapes is logged.
     */
    private static boolean securityEpRecord = false;

    private static long timeProcessStart;
    private static final int FORCE_CALL_MAX_COUNT = 3;

    @Nullable
    public static Bundle call(@NonNull Context context, @NonNull Class contentProviderClass, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // The provider authority is derived from the class through getProviderBaseUri.
        return call(context, getProviderBaseUri(context, contentProviderClass), method, arg, extras);
    }

    @Nullable
    public static Bundle call(@NonNull Uri uri, @NonNull String method,
                              @Nullable String arg, @Nullable Bundle extras) {
        // Uses SdkApplication.getContext() as the context.
        return call(SdkApplication.getContext(), uri, method, arg, extras);
    }

    /**
     * Makes up to 3 attempts, sleeping 3 ms after each one. A null result or a SecurityException
     * is retried; an IllegalArgumentException ends at once with null. An interrupt during the sleep
     * ends the retries and stays set on the thread.
     */
    @Nullable
    public static Bundle call(@NonNull Context context, @NonNull Uri uri, @NonNull String method,
                              @Nullable String arg, @Nullable Bundle extras) {
        Bundle bundle = null;
        int securityExceptionCount = 0;
        for (int index = 0; index < FORCE_CALL_MAX_COUNT; index++) {
            try {
                // The application context is used, so the caller's context lifetime does not
                // matter.
                bundle = context.getApplicationContext().getContentResolver().call(uri, method, arg,
                        extras);
            } catch (SecurityException exception) {
                securityExceptionCount++;
            } catch (IllegalArgumentException exception) {
                bundle = null;
                break;
            }
            if (bundle != null) break;
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        // At most one event is logged per call, and only when a SecurityException occurred, even
        // if a later attempt returned a bundle. The count goes into the reason, for example
        // "SecurityException2".
        if (securityExceptionCount != 0) {
            if (!securityEpRecord) {
                securityEpRecord = true;

                // Buckets: 45 s gives "4s" (tens of seconds); 125 s gives 2 minutes, so "0m";
                // 12600 s gives 210 minutes, then 3 hours, so "1h" (two-hour buckets); 50 hours
                // gives "2d".
                long second = (System.currentTimeMillis() - timeProcessStart) / 1000;
                String unit;
                long pos;
                if (second < 60) {
                    pos = second / 10;
                    unit = "s";
                } else {
                    long minute = second / 60;
                    if (minute < 60) {
                        pos = minute / 10;
                        unit = "m";
                    } else {
                        long hour = minute / 60;
                        if (hour < 24) {
                            pos = hour / 2;
                            unit = "h";
                        } else {
                            long day = hour / 24;
                            pos = day;
                            unit = "d";
                        }
                    }
                }
                Analytics.logEventWithParams("ContentProviderUtils_Failed", "Reason", "SecurityException" + securityExceptionCount, "TimeSpan", pos + unit, "FirstUri", uri.toString());
            } else {
                Analytics.logEventWithParams("ContentProviderUtils_Failed", "Reason", "SecurityException" + securityExceptionCount, "ErrorUri", uri.toString());
            }
        }

        return bundle;
    }

    public static <T> Uri getProviderBaseUri(Context context, Class<T> cls) {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(ContentResolver.SCHEME_CONTENT).append("://");
        uriBuilder.append(context.getApplicationContext().getPackageName()).append(".").append(cls.getName());
        return Uri.parse(uriBuilder.toString());
    }

    public static <T> Uri getProviderUriForPath(Context context, Class<T> cls, String ... paths) {
        Uri uri = getProviderBaseUri(context, cls);
        for (String path : paths) {
            // Paths are appended in order; with no paths the base URI is returned.
            uri = Uri.withAppendedPath(uri, path);
        }

        return uri;
    }

    /**
     * appendQueryParameter encodes both key and value, and leaves any existing parameters in
     * place.
     */
    public static Uri appendStringParaToUri(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key,
                value).build();
    }

    /**
     * getQueryParameter returns null when the key is absent. The empty default is returned only
     * when it throws, as it does for an opaque URI.
     */
    public static String getStringParamFromUri(Uri uri, String key) {
        String value = "";
        try {
            value = uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void initTimeProcessStart() {
        timeProcessStart = System.currentTimeMillis();
    }
}
