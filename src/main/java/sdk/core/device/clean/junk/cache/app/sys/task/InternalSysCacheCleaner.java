package sdk.core.device.clean.junk.cache.app.sys.task;

import android.content.pm.ApplicationInfo;

import com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import com.telnevex.device.clean.junk.util.SUtils;

import java.io.File;
import java.util.List;

import app.core.SdkApplication;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;
import sdk.core.device.clean.junk.task.TaskListeners;

/**
 * Empties the internal cache folder (data folder/cache) of every installed app whose folder this
 * process can reach, and reports the bytes freed. onStarted tells the start, onBytesFreed
 * the result, onFailed a failure.
 */
public class InternalSysCacheCleaner extends TaskListeners<IAppInternalSysCacheCleanProcessListener> {

    @Override
    public Event<IAppInternalSysCacheCleanProcessListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startClean(IAppInternalSysCacheCleanProcessListener listener) {
        if (isRunning()) {
            return;
        }
        addListener(listener);
        start(new CleanTask(new AsyncScanTask.TaskCallback<String, Long>() {
            @Override
            public void onStarted() {
                notifyProgress(l -> l.onStarted());
            }

            @Override
            public void onProgress(String path) {
            }

            @Override
            public void onFinished(Long freedBytes) {
                notifyEnd(l -> l.onBytesFreed(freedBytes));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getQuaternaryExecutor());
    }

    public static class CleanTask extends AsyncScanTask<Void, String, Long> {

        public CleanTask(TaskCallback<String, Long> callback) {
            super(callback);
        }

        @Override
        public Long doInBackground(Void... voids) {
            long freed = 0;
            List<ApplicationInfo> apps = SdkApplication.getContext().getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo app : apps) {
                if (!isRunning()) {
                    break;
                }
                if (app.dataDir == null) {
                    continue;
                }
                File cacheDir = new File(app.dataDir, "cache");
                File[] children = cacheDir.listFiles();
                if (children == null) {
                    continue;
                }
                for (File child : children) {
                    long size = SUtils.getFileSize(child);
                    if (HandlerUtils.deleteFile(child)) {
                        freed += size;
                    }
                }
                postOnProgressUpdated(cacheDir.getAbsolutePath());
            }
            return freed;
        }
    }
}
