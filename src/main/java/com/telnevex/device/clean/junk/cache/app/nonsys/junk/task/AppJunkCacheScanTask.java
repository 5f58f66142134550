/*
 * Scans external storage for app junk caches through the native JdcLibrary, reports each cache
 * found as progress, then returns the whole list. The static block loads the "jdc" library once,
 * when the class is loaded. doInBackground takes one of two paths: it scans a single data file if
 * one was given at construction, or else it scans the pair of default data files. Both paths pass
 * through report, which posts progress in list order. Outside debug mode, a missing permission, a
 * null result or a caught failure all give an empty list instead of null.
 */
package com.telnevex.device.clean.junk.cache.app.nonsys.junk.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.jdc.JdcLibrary;
import com.telnevex.device.clean.junk.util.SUtils;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import device.info.common.task.AsyncScanTask;

import java.util.ArrayList;
import java.util.List;

public class AppJunkCacheScanTask extends AsyncScanTask<Void, AppJunkCacheProgress, List<IRGAppJunkCache>> {
    static {
        try {
            JdcLibrary.loadLibrary("jdc");
        } catch (UnsatisfiedLinkError ule) {
            // In debug mode a load failure propagates at class loading; otherwise it is only
            // printed and class loading goes on.
            if (IRGLog.isDebugging()) {
                throw ule;
            } else {
                ule.printStackTrace();
            }
        }
    }

    /**
     * Null or empty means the default data files are scanned instead of this one.
     */
    private String specificAppJunkCacheDataPath;

    public AppJunkCacheScanTask(TaskCallback<AppJunkCacheProgress, List<IRGAppJunkCache>> callback,
                                @Nullable String specificAppJunkCacheDataPath) {
        super(callback);
        this.specificAppJunkCacheDataPath = specificAppJunkCacheDataPath;
    }

    @Override
    public List<IRGAppJunkCache> doInBackground(Void... voids) {

        // With no storage permission nothing is scanned, and the caller gets an empty list.
        if (!SUtils.isStoragePermissionGranted(SdkApplication.getContext())) {
            return new ArrayList<>();
        }

        // A specific data file was given: scan only the junk caches it describes
        if (!TextUtils.isEmpty(specificAppJunkCacheDataPath)) {
            try {
                List<IRGAppJunkCache> list = scanAppJunk(
                        SUtils.loadBytes(SdkApplication.getContext(), specificAppJunkCacheDataPath),
                        SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH
                );
                // A null scan result is turned into an empty list, so callers never receive null
                // from this path.
                return null == list ? new ArrayList<>() : list;
            } catch (Exception e) {
                // In debug mode failures escape the task. Otherwise they are printed and control
                // falls through to the empty list below.
                if (IRGLog.isDebugging()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            } catch (Error e) {
                if (IRGLog.isDebugging()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }

            return new ArrayList<>();
        }

        List<IRGAppJunkCache> junkCaches = null;
        try {
            // The default scan passes the bytes loaded under "aj" and "ad", in that order,
            // together with the external storage root.
            junkCaches = scanAppJunk(
                    SUtils.loadBytes(SdkApplication.getContext(), "aj"),
                    SUtils.loadBytes(SdkApplication.getContext(), "ad"),
                    SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH
            );
        } catch (Exception e) {
            if (IRGLog.isDebugging()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        } catch (Error e) {
            if (IRGLog.isDebugging()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return null == junkCaches ? new ArrayList<>() : junkCaches;
    }

    public List<IRGAppJunkCache> scanAppJunk(byte[] ajBytes, byte[] adBytes,
                                          String externalStoragePath) {
        return report(JdcLibrary.scanAppJunk(ajBytes, adBytes, externalStoragePath));
    }

    /**
     * Same as the overload above, but with one data blob in place of two.
     */
    public List<IRGAppJunkCache> scanAppJunk(byte[] dataBytes,
                                          String externalStoragePath) {
        return report(JdcLibrary.scanAppJunk(dataBytes, externalStoragePath));
    }

    /**
     * Posts each found cache as the scan's progress, one by one, and returns them all.
     */
    private List<IRGAppJunkCache> report(List<IRGAppJunkCache> caches) {
        // Positions are 1-based. For three caches c0, c1 and c2, progress is posted as (1, c0),
        // (2, c1), (3, c2) before the list is returned.
        for (int i = 0; i < caches.size(); i++) {
            postOnProgressUpdated(new AppJunkCacheProgress(i + 1, caches.get(i)));
        }
        return caches;
    }
}
