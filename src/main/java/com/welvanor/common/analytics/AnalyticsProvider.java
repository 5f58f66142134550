/*
 * Exposes Analytics through ContentProvider.call, using string method names and Bundle extras as
 * the protocol. The first call of any method builds the one Analytics instance, and each call is
 * then dispatched by name. The query, insert, update, delete and getType methods do nothing.
 * Dispatch runs under the provider's lock, so concurrent callers are handled one at a time.
 */
package com.welvanor.common.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Map;

public class AnalyticsProvider extends ContentProvider {

    public static final String METHOD_LOG_EVENT = "METHOD_LOG_EVENT";
    public static final String METHOD_ENABLE_FLURRY = "METHOD_ENABLE_FLURRY";
    public static final String METHOD_START = "METHOD_START";
    public static final String METHOD_STOP = "METHOD_STOP";
    public static final String METHOD_START_FLURRY = "METHOD_START_FLURRY";
    public static final String METHOD_STOP_FLURRY = "METHOD_STOP_FLURRY";
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    public static final String EXTRA_EVENT_VALUE = "EXTRA_EVENT_VALUE";
    public static final String EXTRA_ENABLE_FLURRY = "EXTRA_ENABLE_FLURRY";
    public static final String AUTHORITY_NAME = ".framework_analytics";

    /**
     * Guarded by the synchronized call method. It turns true once the Analytics instance exists
     * and never goes back.
     */
    private boolean isInit = false;
    private Analytics analytics;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public synchronized Bundle call(String method, @Nullable String arg, @Nullable Bundle extra) {
        if (!isInit) {
            boolean enableFlurry = true;
            // The flag is read only when METHOD_ENABLE_FLURRY is the very first call. Any other
            // first call uses true. Once the instance exists, later enable calls match no branch
            // below and have no effect.
            if (METHOD_ENABLE_FLURRY.equals(method)) {
                enableFlurry = extra.getBoolean(EXTRA_ENABLE_FLURRY, true);
            }
            analytics = new Analytics(getContext(), enableFlurry);
            isInit = true;
        }
        if (METHOD_START.equals(method)) {
            analytics.start(getContext());
        } else if (METHOD_STOP.equals(method)) {
            analytics.stop();
        } else if (METHOD_LOG_EVENT.equals(method)) {
            String eventId = extra.getString(EXTRA_EVENT_ID);
            // The cast relies on the sender storing a Serializable String-to-String map, as
            // AnalyticsUtils.logEvent does.
            Map<String, String> eventValue = (Map<String, String>) extra.getSerializable(EXTRA_EVENT_VALUE);
            analytics.logEvent(eventId, eventValue);
        } else if (METHOD_START_FLURRY.equals(method)) {
            analytics.startFlurry(getContext());
        } else if (METHOD_STOP_FLURRY.equals(method)) {
            analytics.stopFlurry();
        }
        // Callers get an empty Bundle back whether or not the method name matched a branch.
        return new Bundle();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
