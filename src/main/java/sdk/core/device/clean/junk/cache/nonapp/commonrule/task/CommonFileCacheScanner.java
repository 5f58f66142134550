package sdk.core.device.clean.junk.cache.nonapp.commonrule.task;

import android.os.Environment;

import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;
import sdk.core.device.clean.junk.task.TaskListeners;
import sdk.core.device.clean.junk.task.TaskProgress;

/**
 * Walks external storage for files the common rule marks as junk: temporary and log files of at
 * least minFileSize bytes, outside the apps' own Android folder and the ignored paths.
 */
public class CommonFileCacheScanner extends TaskListeners<ICommonFileCacheScanListener> {

    public static final String[] JUNK_SUFFIXES = {".tmp", ".temp", ".log"};

    @Override
    public Event<ICommonFileCacheScanListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startScan(List<String> ignoredPaths, long minFileSize) {
        start(new ScanTask(ignoredPaths, minFileSize, new AsyncScanTask.TaskCallback<TaskProgress<IRGCommonFileCache>, List<IRGCommonFileCache>>() {
            @Override
            public void onStarted() {
                notifyProgress(l -> l.onStarted());
            }

            @Override
            public void onProgress(TaskProgress<IRGCommonFileCache> progress) {
                notifyProgress(l -> l.onProgress(progress.index, progress.item));
            }

            @Override
            public void onFinished(List<IRGCommonFileCache> caches) {
                Collections.sort(caches, (o1, o2) -> HandlerUtils.compareSize(o2.getSize(), o1.getSize()));
                long totalSize = 0;
                for (IRGCommonFileCache cache : caches) {
                    totalSize += cache.getSize();
                }
                final long total = totalSize;
                notifyEnd(l -> l.onSucceeded(caches, total));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getQuaternaryExecutor());
    }

    public static class ScanTask extends AsyncScanTask<Void, TaskProgress<IRGCommonFileCache>, List<IRGCommonFileCache>> {
        public List<String> ignoredPaths;
        public long minFileSize;
        public List<IRGCommonFileCache> found = new ArrayList<>();

        public ScanTask(List<String> ignoredPaths, long minFileSize,
                        TaskCallback<TaskProgress<IRGCommonFileCache>, List<IRGCommonFileCache>> callback) {
            super(callback);
            this.ignoredPaths = ignoredPaths == null ? new ArrayList<String>() : ignoredPaths;
            this.minFileSize = minFileSize;
        }

        @Override
        public List<IRGCommonFileCache> doInBackground(Void... voids) {
            File root = Environment.getExternalStorageDirectory();
            walk(root, new File(root, "Android"));
            return found;
        }

        public final void walk(File dir, File appsDir) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (!isRunning()) {
                    return;
                }
                if (child.equals(appsDir) || ignoredPaths.contains(child.getAbsolutePath())) {
                    continue;
                }
                if (child.isDirectory()) {
                    walk(child, appsDir);
                } else if (isJunk(child.getName()) && child.length() >= minFileSize) {
                    IRGCommonFileCache cache = new IRGCommonFileCache(child.getAbsolutePath(), child.length());
                    found.add(cache);
                    postOnProgressUpdated(new TaskProgress<>(found.size(), found.size(), cache));
                }
            }
        }

        public static boolean isJunk(String name) {
            String lower = name.toLowerCase(Locale.US);
            for (String suffix : JUNK_SUFFIXES) {
                if (lower.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
