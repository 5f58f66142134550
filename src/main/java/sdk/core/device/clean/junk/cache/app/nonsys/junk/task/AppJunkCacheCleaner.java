package sdk.core.device.clean.junk.cache.app.nonsys.junk.task;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;

import java.util.List;

import device.info.common.task.AsyncScanTask;
import sdk.core.device.clean.junk.task.PathDeleteTask;
import sdk.core.device.clean.junk.task.TaskListeners;
import sdk.core.device.clean.junk.task.TaskProgress;

/**
 * Deletes the paths of the given app junk caches. onStarted tells the start, onProgress each
 * cache deleted, onSucceeded the cleaned list with its size and onFailed a failure.
 */
public class AppJunkCacheCleaner extends TaskListeners<IAppJunkCacheCleanListener> {

    @Override
    public Event<IAppJunkCacheCleanListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startClean(List<IRGAppJunkCache> caches, IAppJunkCacheCleanListener listener) {
        if (isRunning()) {
            return;
        }
        addListener(listener);
        start(new PathDeleteTask<>(IRGAppJunkCache::getPath, new AsyncScanTask.TaskCallback<TaskProgress<IRGAppJunkCache>, List<IRGAppJunkCache>>() {
            long totalSize;

            @Override
            public void onStarted() {
                notifyProgress(l -> l.onStarted());
            }

            @Override
            public void onProgress(TaskProgress<IRGAppJunkCache> progress) {
                totalSize += progress.item.getSize();
                notifyProgress(l -> l.onProgress(progress.index, progress.total, progress.item));
            }

            @Override
            public void onFinished(List<IRGAppJunkCache> cleaned) {
                final long size = totalSize;
                notifyEnd(l -> l.onSucceeded(cleaned, size));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getTertiaryExecutor(), caches);
    }
}
