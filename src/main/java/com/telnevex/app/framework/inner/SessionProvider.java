package com.telnevex.app.framework.inner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telnevex.app.framework.session.SessionManager;

public class SessionProvider extends ContentProvider {

    public static final String METHOD_ON_ACTIVITY_START = "METHOD_ON_ACTIVITY_START";
    public static final String METHOD_ON_ACTIVITY_STOP = "METHOD_ON_ACTIVITY_STOP";
    public static final String METHOD_IS_SESSION_START = "METHOD_IS_SESSION_START";
    public static final String METHOD_GET_CURRENT_SESSION_ID = "METHOD_GET_CURRENT_SESSION_ID";
    public static final String METHOD_GET_CURRENT_SESSION_START_TIME = "METHOD_GET_CURRENT_SESSION_START_TIME";
    public static final String METHOD_GET_FIRST_SESSION_START_TIME = "METHOD_GET_FIRST_SESSION_START_TIME";
    public static final String METHOD_GET_LAST_SESSION_END_TIME = "METHOD_GET_LAST_SESSION_END_TIME";
    public static final String METHOD_GET_TOTAL_USAGE_SECONDS = "METHOD_GET_TOTAL_USAGE_SECONDS";
    public static final String METHOD_ENABLE_SESSION_EVENT = "METHOD_ENABLE_SESSION_EVENT";
    public static final String METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION = "METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION";
    public static final String METHOD_IS_FIRST_SESSION_SINCE_UPGRADE = "METHOD_IS_FIRST_SESSION_SINCE_UPGRADE";
    public static final String METHOD_IS_FIRST_SESSION_SINCE_OS_UPGRADE = "METHOD_IS_FIRST_SESSION_SINCE_OS_UPGRADE";
    public static final String METHOD_FORCE_END_SESSION = "METHOD_FORCE_END_SESSION";

    public static final String EXTRA_IS_BACK_PRESSED = "EXTRA_IS_BACK_PRESSED";
    public static final String EXTRA_IS_SESSION_START = "EXTRA_IS_SESSION_START";
    public static final String EXTRA_SESSION_ID = "EXTRA_SESSION_ID";
    public static final String EXTRA_TIME = "EXTRA_TIME";
    public static final String EXTRA_TOTAL_USAGE_SECONDS = "EXTRA_TOTAL_USAGE_SECONDS";
    public static final String EXTRA_ENABLE = "EXTRA_ENABLE";
    public static final String EXTRA_IS_FIRST_SESSION = "EXTRA_IS_FIRST_SESSION";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle reply = new Bundle();
        if (METHOD_ON_ACTIVITY_START.equals(method)) {
            SessionManager.getInstance().onActivityStart(null);
        } else if (METHOD_ON_ACTIVITY_STOP.equals(method)) {
            SessionManager.getInstance().onActivityStop(null, extras.getBoolean(EXTRA_IS_BACK_PRESSED));
        } else if (METHOD_IS_SESSION_START.equals(method)) {
            reply.putBoolean(EXTRA_IS_SESSION_START, SessionManager.getInstance().isSessionStart());
        } else if (METHOD_GET_CURRENT_SESSION_ID.equals(method)) {
            reply.putInt(EXTRA_SESSION_ID, SessionManager.getInstance().getCurrentSessionId());
        } else if (METHOD_GET_FIRST_SESSION_START_TIME.equals(method)) {
            reply.putLong(EXTRA_TIME, SessionManager.getInstance().getFirstSessionStartTime());
        } else if (METHOD_GET_LAST_SESSION_END_TIME.equals(method)) {
            reply.putLong(EXTRA_TIME, SessionManager.getInstance().getLastSessionEndTime());
        } else if (METHOD_GET_TOTAL_USAGE_SECONDS.equals(method)) {
            reply.putFloat(EXTRA_TOTAL_USAGE_SECONDS, SessionManager.getInstance().getTotalUsageSeconds());
        } else if (METHOD_ENABLE_SESSION_EVENT.equals(method)) {
            SessionManager.getInstance().enableSessionEvent(extras.getBoolean(EXTRA_ENABLE));
        } else if (METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION.equals(method)) {
            reply.putBoolean(EXTRA_IS_FIRST_SESSION, SessionManager.getInstance().isFirstSessionSinceInstallation());
        } else if (METHOD_IS_FIRST_SESSION_SINCE_UPGRADE.equals(method)) {
            reply.putBoolean(EXTRA_IS_FIRST_SESSION, SessionManager.getInstance().isFirstSessionSinceUpgrade());
        } else if (METHOD_IS_FIRST_SESSION_SINCE_OS_UPGRADE.equals(method)) {
            reply.putBoolean(EXTRA_IS_FIRST_SESSION, SessionManager.getInstance().isFirstSessionSinceOsUpgrade());
        } else if (METHOD_FORCE_END_SESSION.equals(method)) {
            SessionManager.getInstance().forceEndSession();
        } else if (METHOD_GET_CURRENT_SESSION_START_TIME.equals(method)) {
            reply.putLong(EXTRA_TIME, SessionManager.getInstance().getCurrentSessionStartTime());
        }
        return reply;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
