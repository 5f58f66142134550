package com.telnevex.app.framework.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvanor.common.preference.IRGPreferenceHelper;
import com.welvanor.common.utils.IRGVersionControlUtils;

import app.core.SdkApplication;
import app.core.SecurityPermissions;

/**
 * Session state, kept in the process of SessionProvider. A session starts with the first started
 * activity and ends when the last one stops: at once after a back press, otherwise when the
 * pending end set by SessionTracker fires without another activity starting first. Ids count up
 * from 1 over the life of the install. Start and end are broadcast as irg.app.session.SESSION_START
 * / SESSION_END with the session id, under the framework permission.
 */
public class SessionManager {

    public static final String ACTION_SESSION_START = "irg.app.session.SESSION_START";
    public static final String ACTION_SESSION_END = "irg.app.session.SESSION_END";
    public static final String EXTRA_SESSION_ID = "irg.app.session.SESSION_ID";

    private static final String PREF_FILE = "framework_session";
    private static final String PREF_SESSION_ID = "session_id";
    private static final String PREF_FIRST_START_TIME = "first_session_start_time";
    private static final String PREF_LAST_END_TIME = "last_session_end_time";
    private static final String PREF_TOTAL_USAGE_SECONDS = "total_usage_seconds";
    private static final String PREF_LAST_VERSION_CODE = "last_session_version_code";
    private static final String PREF_LAST_OS_VERSION = "last_session_os_version";

    private static SessionManager instance;

    private final Context context;
    private final IRGPreferenceHelper prefs;
    private int startedActivities;
    private boolean sessionStarted;
    private int currentSessionId;
    private long currentSessionStartTime;
    private boolean sessionEventEnabled = true;
    private boolean firstSinceUpgrade;
    private boolean firstSinceOsUpgrade;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = IRGPreferenceHelper.create(this.context, PREF_FILE);
        currentSessionId = prefs.getInt(PREF_SESSION_ID, 0);
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager(SdkApplication.getContext());
        }
        return instance;
    }

    public synchronized void onActivityStart(Activity activity) {
        SessionTracker.cancelPendingEnd(context);
        if (!sessionStarted) {
            startSession();
        }
        startedActivities++;
    }

    /**
     * A stop without a matching start is ignored.
     */
    public synchronized void onActivityStop(Activity activity, boolean isBackPressed) {
        if (startedActivities <= 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0 && sessionStarted) {
            if (isBackPressed) {
                endSession();
            } else {
                SessionTracker.schedulePendingEnd(context);
            }
        }
    }

    public synchronized void forceEndSession() {
        SessionTracker.cancelPendingEnd(context);
        startedActivities = 0;
        if (sessionStarted) {
            endSession();
        }
    }

    private void startSession() {
        sessionStarted = true;
        currentSessionId++;
        currentSessionStartTime = System.currentTimeMillis();
        prefs.putInt(PREF_SESSION_ID, currentSessionId);
        if (prefs.getLong(PREF_FIRST_START_TIME, 0) == 0) {
            prefs.putLong(PREF_FIRST_START_TIME, currentSessionStartTime);
        }
        // A version never seen at a session start before counts as an upgrade, install included.
        int versionCode = IRGVersionControlUtils.getAppVersionCode(context);
        String osVersion = IRGVersionControlUtils.getOSVersionCode();
        firstSinceUpgrade = prefs.getInt(PREF_LAST_VERSION_CODE, -1) != versionCode;
        firstSinceOsUpgrade = !osVersion.equals(prefs.getString(PREF_LAST_OS_VERSION, ""));
        prefs.putInt(PREF_LAST_VERSION_CODE, versionCode);
        prefs.putString(PREF_LAST_OS_VERSION, osVersion);
        sendSessionBroadcast(ACTION_SESSION_START);
    }

    private void endSession() {
        sessionStarted = false;
        long now = System.currentTimeMillis();
        prefs.putLong(PREF_LAST_END_TIME, now);
        prefs.putFloat(PREF_TOTAL_USAGE_SECONDS,
                prefs.getFloat(PREF_TOTAL_USAGE_SECONDS, 0) + (now - currentSessionStartTime) / 1000f);
        sendSessionBroadcast(ACTION_SESSION_END);
    }

    private void sendSessionBroadcast(String action) {
        if (!sessionEventEnabled) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SESSION_ID, currentSessionId);
        context.sendBroadcast(intent, SecurityPermissions.getFrameworkPermission(context));
    }

    public synchronized boolean isSessionStart() {
        return sessionStarted;
    }

    /**
     * The id of the running session, or of the last one; 0 before the first.
     */
    public synchronized int getCurrentSessionId() {
        return currentSessionId;
    }

    public synchronized long getCurrentSessionStartTime() {
        return sessionStarted ? currentSessionStartTime : 0;
    }

    public long getFirstSessionStartTime() {
        return prefs.getLong(PREF_FIRST_START_TIME, 0);
    }

    public long getLastSessionEndTime() {
        return prefs.getLong(PREF_LAST_END_TIME, 0);
    }

    /**
     * Ended sessions plus the running one so far.
     */
    public synchronized float getTotalUsageSeconds() {
        float total = prefs.getFloat(PREF_TOTAL_USAGE_SECONDS, 0);
        if (sessionStarted) {
            total += (System.currentTimeMillis() - currentSessionStartTime) / 1000f;
        }
        return total;
    }

    public synchronized void enableSessionEvent(boolean enable) {
        sessionEventEnabled = enable;
    }

    public synchronized boolean isFirstSessionSinceInstallation() {
        return currentSessionId == 1;
    }

    public synchronized boolean isFirstSessionSinceUpgrade() {
        return firstSinceUpgrade;
    }

    public synchronized boolean isFirstSessionSinceOsUpgrade() {
        return firstSinceOsUpgrade;
    }
}
