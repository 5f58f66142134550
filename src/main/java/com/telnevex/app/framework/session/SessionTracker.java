package com.telnevex.app.framework.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.telnevex.app.framework.inner.PendingSessionEndReceiver;
import com.telnevex.app.framework.inner.SessionProvider;
import com.welvanor.common.utils.IRGContentProviderUtils;

import app.core.SdkApplication;

/**
 * Reaches SessionManager from any process through SessionProvider, and keeps the alarm that ends
 * a session some time after the last activity stopped (PendingSessionEndReceiver).
 */
public class SessionTracker {

    public static final String AUTHORITY_NAME = ".framework_session";
    /**
     * How long the app may stay in the background before its session ends.
     */
    public static final long PENDING_END_DELAY_MILLIS = 30 * 1000;

    public static void onActivityStart(Context context) {
        call(context, SessionProvider.METHOD_ON_ACTIVITY_START, null);
    }

    public static void onActivityStop(Context context, boolean isBackPressed) {
        Bundle extras = new Bundle();
        extras.putBoolean(SessionProvider.EXTRA_IS_BACK_PRESSED, isBackPressed);
        call(context, SessionProvider.METHOD_ON_ACTIVITY_STOP, extras);
    }

    /**
     * Called by PendingSessionEndReceiver when the pending end is due.
     */
    public static void endPendingSession() {
        call(SdkApplication.getContext(), SessionProvider.METHOD_FORCE_END_SESSION, null);
    }

    static void schedulePendingEnd(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + PENDING_END_DELAY_MILLIS, pendingEndIntent(context));
        }
    }

    static void cancelPendingEnd(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingEndIntent(context));
        }
    }

    private static PendingIntent pendingEndIntent(Context context) {
        Intent intent = new Intent(context, PendingSessionEndReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private static Bundle call(Context context, String method, Bundle extras) {
        return IRGContentProviderUtils.call(context,
                Uri.parse("content://" + context.getPackageName() + AUTHORITY_NAME), method, null, extras);
    }
}
