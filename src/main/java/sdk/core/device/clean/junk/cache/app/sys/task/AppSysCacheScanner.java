package sdk.core.device.clean.junk.cache.app.sys.task;

import android.os.Environment;

import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import com.telnevex.device.clean.junk.util.SUtils;
import com.telnevex.device.common.IRGAppFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import device.info.AppInfos;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;
import device.info.core.clean.junk.cache.app.sys.task.SysCacheProgress;
import sdk.core.device.clean.junk.task.TaskListeners;

/**
 * Measures each installed app's system cache folder, Android/data/&lt;package&gt;/cache on
 * external storage, and reports the apps whose folder holds bytes, largest first. The listener
 * hears onStarted, onProgress for each app, then onSucceeded with the result or onFailed.
 */
public class AppSysCacheScanner extends TaskListeners<IAppSysCacheProcessListener> {
    public IRGAppFilter filter;

    public void setFilter(IRGAppFilter filter) {
        this.filter = filter;
    }

    @Override
    public Event<IAppSysCacheProcessListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startScan() {
        start(new ScanTask(filter, new AsyncScanTask.TaskCallback<SysCacheProgress, List<IRGAppSysCache>>() {
            @Override
            public void onStarted() {
                notifyProgress(listener -> listener.onStarted());
            }

            @Override
            public void onProgress(SysCacheProgress progress) {
                notifyProgress(listener -> listener.onProgress(progress.index, progress.total, progress.cache));
            }

            @Override
            public void onFinished(List<IRGAppSysCache> caches) {
                Collections.sort(caches, (o1, o2) -> HandlerUtils.compareSize(o2.getSize(), o1.getSize()));
                long totalSize = 0;
                for (IRGAppSysCache cache : caches) {
                    totalSize += cache.getSize();
                }
                final long total = totalSize;
                notifyEnd(listener -> listener.onSucceeded(caches, total));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getSecondaryExecutor());
    }

    public static class ScanTask extends AsyncScanTask<Void, SysCacheProgress, List<IRGAppSysCache>> {
        public IRGAppFilter filter;

        public ScanTask(IRGAppFilter filter, TaskCallback<SysCacheProgress, List<IRGAppSysCache>> callback) {
            super(callback);
            this.filter = filter;
        }

        @Override
        public List<IRGAppSysCache> doInBackground(Void... voids) {
            List<IRGAppSysCache> apps = AppInfos.getApps(IRGAppSysCache.class, filter);
            List<IRGAppSysCache> caches = new ArrayList<>();
            int index = 0;
            for (IRGAppSysCache appCache : apps) {
                if (!isRunning()) {
                    break;
                }
                File cacheDir = HandlerUtils.buildFile(Environment.getExternalStorageDirectory(), "Android", "data",
                        appCache.getPackageName(), "cache");
                appCache.path = cacheDir.getAbsolutePath();
                appCache.size = SUtils.getFileSize(cacheDir);
                if (appCache.size > 0) {
                    caches.add(appCache);
                }
                postOnProgressUpdated(new SysCacheProgress(++index, apps.size(), appCache));
            }
            return caches;
        }
    }
}
