/*
 * Keeps a local copy of a remote file current by downloading it on a repeating schedule. start
 * arms a timer through startRefreshTime. When the timer fires, fetchRemote downloads into a
 * ".temp" file, sending validators when it has them. The finished callback then either keeps the
 * existing file on 304, or moves the temp file into place and saves the response's Last-Modified
 * and Etag values. Every outcome goes through onFetchRemoteFinished, which records the success
 * time in a per-identifier preference store and schedules the next run, so that stored time drives
 * every delay. The listener fires only when a new file was written.
 */
package com.welvanor.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welvanor.common.task.IRGTaskTimer;
import com.welvanor.common.connection.IRGHttpConnection;
import com.welvanor.common.preference.IRGPreferenceHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IRGRemoteConfigUpdater {

    private final String remoteUrl;
    private final String localStoreFilePath;
    private Context context;

    /**
     * Timeouts in milliseconds, applied to each new connection in fetchRemote; changing them
     * affects only later fetches.
     */
    private int fetchRemoteConnectTimeout = 10 * 1000;
    private int fetchRemoteReadTimeout = 30 * 1000;
    /**
     * True between start and stop; setUpdateIntervalInMillis reschedules only while this is set.
     */
    private boolean isStarted;
    private IRGHttpConnection fetchRemoteConnection;

    private static final String PREF_REMOTE_FILE_LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * Validators of the last downloaded file, loaded at construction and kept in step with the
     * preference store; fetchRemote sends them only if their URL and path match this updater's.
     */
    private RemoteFileLastModifyInfo remoteFileLastModifyInfo;
    /**
     * The default is 43,200,000 ms, which is 12 hours.
     */
    private int updateIntervalInMillis = 43200 * 1000;
    private IRGTaskTimer updateTimer;
    private RemoteConfigUpdateListener remoteConfigUpdateListener;

    private final String identifier;

    public IRGRemoteConfigUpdater(Context context, String identifierIn, String remoteUrlIn, String filePathIn) {
        this.context = context.getApplicationContext();
        remoteUrl = remoteUrlIn;
        localStoreFilePath = filePathIn;
        identifier = identifierIn;
        // With nothing stored, fromJson yields an instance whose fields are all empty strings, so
        // the first fetch sends no conditional headers.
        remoteFileLastModifyInfo = RemoteFileLastModifyInfo.readFromDisk(getPreferenceHelper(identifier));
    }

    public void clear() {
        // Wipes the whole per-identifier store, including the last-update time, so the next
        // schedule treats the file as never fetched; the second call also resets the in-memory
        // validators.
        getPreferenceHelper(identifier).clear();
        remoteFileLastModifyInfo.clear(getPreferenceHelper(identifier));
    }

    public void setFetchRemoteConnectTimeout(int fetchRemoteConnectTimeout) {
        this.fetchRemoteConnectTimeout = fetchRemoteConnectTimeout;
    }

    public void setFetchRemoteReadTimeout(int fetchRemoteReadTimeout) {
        this.fetchRemoteReadTimeout = fetchRemoteReadTimeout;
    }


    public void setRemoteConfigUpdateListener(RemoteConfigUpdateListener remoteConfigUpdateListener) {
        this.remoteConfigUpdateListener = remoteConfigUpdateListener;
    }

    public void setUpdateIntervalInMillis(int intervalInMillis) {
        // Values under one minute are raised to 60,000 ms, so 30,000 becomes 60,000.
        if (intervalInMillis < 60 * 1000) {
            intervalInMillis = 60 * 1000;
        }
        if (intervalInMillis != updateIntervalInMillis) {
            updateIntervalInMillis = intervalInMillis;

            if (isStarted) {
                // Reschedules at once unless a fetch is running; a running fetch reschedules
                // itself with the new interval when it finishes.
                if (fetchRemoteConnection == null || fetchRemoteConnection.getStatus() != IRGHttpConnection.IRGConnectionStatus.Running){
                    startRefreshTime(true);
                }
            }
        }
    }

    public void start() {
        // Passing immediately=true makes an overdue or never-fetched file download with zero delay
        // instead of the 30-minute retry delay.
        isStarted = true;
        startRefreshTime(true);
    }

    public void stop() {
        isStarted = false;
        // Canceling and nulling both the connection and the timer stops any pending or running
        // refresh.
        if (fetchRemoteConnection != null) {
            fetchRemoteConnection.cancel();
            fetchRemoteConnection = null;
        }

        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    // ---------------------------
    //region private Methods
    private void startRefreshTime(boolean immediately) {
        // The delay comes from the stored last-update time. With the 12-hour interval and a last
        // update 2 hours ago, the delay is 43,200,000 - 7,200,000 = 36,000,000 ms. If the file is
        // overdue or was never fetched (stored time 0), the delay is 0 when immediately is set,
        // and otherwise the smaller of the interval and 30 minutes, i.e. 1,800,000 ms.
        long delay = 0;
        // Any previously armed timer is canceled so that only one scheduled refresh exists.
        if (updateTimer != null) {
            updateTimer.cancel();
        }

        // If the clock moved backwards this is negative, and the delay then exceeds the interval
        // by that amount.
        long sinceLastUpdate = System.currentTimeMillis() - getLastRefreshTime();
        if (sinceLastUpdate <= updateIntervalInMillis) {
            delay = updateIntervalInMillis - sinceLastUpdate;
        } else if (immediately) {
            delay = 0;
        } else {
            delay = updateIntervalInMillis > 30 * 60 * 1000 ? 30 * 60 * 1000 : updateIntervalInMillis;
        }

        updateTimer = new IRGTaskTimer();
        updateTimer.runAsync(new Runnable() {
            @Override
            public void run() {
                // The reference is cleared before fetching so that a later startRefreshTime does
                // not cancel a timer that has already fired.
                updateTimer = null;
                fetchRemote();
            }
        }, (int) delay);
    }

    private void onRemoteConfigUpdated() {
        if (remoteConfigUpdateListener != null) {
            remoteConfigUpdateListener.onRemoteConfigUpdated(this);
        }
    }

    private void fetchRemote() {
        // Prevents a second download from starting while one is still in progress.
        if (fetchRemoteConnection != null && fetchRemoteConnection.getStatus() == IRGHttpConnection.IRGConnectionStatus.Running) {
            return;
        }

        if (System.currentTimeMillis() - getLastRefreshTime() < updateIntervalInMillis) {
            // Fired early (or the clock went back): wait for the rest of the interval.
            startRefreshTime(false);
            return;
        }

        // Downloads go into a sibling .temp file, so a failed or partial download never replaces
        // the current file.
        final File tempFile = new File(localStoreFilePath + ".temp");
        fetchRemoteConnection = new IRGHttpConnection(remoteUrl);
        // Validators are reused only when they were recorded for this same URL and local path;
        // otherwise the full file is requested.
        if (TextUtils.equals(remoteUrl, remoteFileLastModifyInfo.remoteUrl) && TextUtils.equals(localStoreFilePath, remoteFileLastModifyInfo.localFilePath)) {
            Map<String, String> reqHeaders = new HashMap<>();
            if (!TextUtils.isEmpty(remoteFileLastModifyInfo.lastModified)) {
                reqHeaders.put("If-Modified-Since", remoteFileLastModifyInfo.lastModified);
            }
            if (!TextUtils.isEmpty(remoteFileLastModifyInfo.eTag)) {
                reqHeaders.put("If-None-Match", remoteFileLastModifyInfo.eTag);
            }
            if (!reqHeaders.isEmpty()) {
                fetchRemoteConnection.setHeaders(reqHeaders);
            }
        }
        fetchRemoteConnection.setConnectTimeout(fetchRemoteConnectTimeout).setReadTimeout(fetchRemoteReadTimeout);

        fetchRemoteConnection.setDownloadFile(tempFile);
        fetchRemoteConnection.setConnectionFinishedListener(new IRGHttpConnection.OnConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(IRGHttpConnection conn) {
                // On failure the stored time stays unchanged, so the retry comes after at most 30
                // minutes.
                if (!conn.isSucceeded()) {
                    onFetchRemoteFinished(false, false);
                    return;
                }

                // A 304 counts as success: the update time is refreshed, but the listener is not
                // notified because the file is unchanged.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    onFetchRemoteFinished(true, false);
                    return;
                }

                //update file.
                final File file = new File(localStoreFilePath);
                if (file.exists()) {
                    // Validators are cleared before the old file is deleted, so they never
                    // describe a file that is gone, even if the rename below fails.
                    remoteFileLastModifyInfo.clear(getPreferenceHelper(identifier));
                    file.delete();
                }
                // If the rename fails, the fetch is reported as failed and no validators are
                // saved.
                boolean success = tempFile.renameTo(file);
                if (!success) {
                    onFetchRemoteFinished(false, false);
                    return;
                }

                remoteFileLastModifyInfo.remoteUrl = remoteUrl;
                remoteFileLastModifyInfo.localFilePath = localStoreFilePath;

                // These values are sent back as If-Modified-Since and If-None-Match on the next
                // fetch.
                remoteFileLastModifyInfo.lastModified = conn.getFlatHeaderFields().get("Last-Modified");
                remoteFileLastModifyInfo.eTag = conn.getFlatHeaderFields().get("Etag");
                remoteFileLastModifyInfo.writeToDisk(getPreferenceHelper(identifier));
                onFetchRemoteFinished(true, true);
            }

            @Override
            public void onConnectionFailed(IRGHttpConnection conn, IRGError error) {
                onFetchRemoteFinished(false, false);
            }
        });
        fetchRemoteConnection.startAsync();
    }

    private void onFetchRemoteFinished(boolean success, boolean needReportNotificaion) {
        // Every result reschedules with immediately=false; after a success the fresh timestamp
        // makes the next delay about one full interval.
        if (success) {
            updateRemoteConfigUpdateTime();
            if (needReportNotificaion) {
                onRemoteConfigUpdated();
            }
        }
        startRefreshTime(false);
    }

    private void updateRemoteConfigUpdateTime() {
        getPreferenceHelper(identifier).putLong(PREF_REMOTE_FILE_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    private long getLastRefreshTime() {
        return getPreferenceHelper(identifier).getLong(PREF_REMOTE_FILE_LAST_UPDATE_TIME, 0);

    }

    private IRGPreferenceHelper getPreferenceHelper(String identifier) {
        // Each identifier gets its own preference store, so several updaters share neither
        // timestamps nor validators.
        return IRGPreferenceHelper.create(context, "net.vallara.common.utils.IRGRemoteConfigUpdater" + "_" + identifier);
    }

    //endregion
    // ---------------------------

    // ---------------------------
    //region RemoteFileLastModifyInfo
    public static class RemoteFileLastModifyInfo {
        public String remoteUrl;
        public String lastModified;
        public String eTag;
        public String localFilePath;

        public RemoteFileLastModifyInfo(String remoteUrlIn, String localFilePathIn, String lastModifiedIn, String eTagIn) {
            remoteUrl = remoteUrlIn;
            localFilePath = localFilePathIn;
            lastModified = lastModifiedIn;
            eTag = eTagIn;
        }

        public static RemoteFileLastModifyInfo fromJson(String jsonStr) {
            // Starting from empty strings means empty input or malformed JSON still yields a
            // usable instance, and optString returns an empty string for absent keys.
            RemoteFileLastModifyInfo target = new RemoteFileLastModifyInfo("", "", "", "");
            if (TextUtils.isEmpty(jsonStr)) {
                return target;
            }

            try {
                JSONObject json = new JSONObject(jsonStr);
                target.remoteUrl = json.optString("remoteUrl");
                target.lastModified = json.optString("lastModified");
                target.eTag = json.optString("eTag");
                target.localFilePath = json.optString("localFilePath");
            } catch (JSONException e) {
            }
            return target;
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("remoteUrl", remoteUrl);
                json.put("localFilePath", localFilePath);
                json.put("lastModified", lastModified);
                json.put("eTag", eTag);
                return json.toString();
            } catch (JSONException e) {
                // Callers get null instead of a string when JSON building fails.
                return null;
            }
        }

        public static final String PREF_REMOTE_FILE_LAST_MODIFY_INFO = "lastModifyInfo";

        public static RemoteFileLastModifyInfo readFromDisk(IRGPreferenceHelper preferenceHelper) {

            return RemoteFileLastModifyInfo.fromJson(preferenceHelper.getString(PREF_REMOTE_FILE_LAST_MODIFY_INFO, ""));
        }

        public void writeToDisk(IRGPreferenceHelper preferenceHelper) {
            preferenceHelper.putString(PREF_REMOTE_FILE_LAST_MODIFY_INFO, toJson());
        }

        public void clear(IRGPreferenceHelper preferenceHelper) {
            // Fields are reset to empty strings, matching what fromJson produces when no data is
            // stored.
            remoteUrl = "";
            localFilePath = "";
            lastModified = "";
            eTag = "";
            preferenceHelper.remove(PREF_REMOTE_FILE_LAST_MODIFY_INFO);
        }

    }
    //endregion
    // ---------------------------

    // ---------------------------
    //region Listener/Callback
    public interface RemoteConfigUpdateListener {
        void onRemoteConfigUpdated(IRGRemoteConfigUpdater updater);
    }
    //endregion
    // ---------------------------
}
