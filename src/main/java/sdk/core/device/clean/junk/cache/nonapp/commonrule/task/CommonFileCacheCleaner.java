package sdk.core.device.clean.junk.cache.nonapp.commonrule.task;

import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;

import java.util.List;

import device.info.common.task.AsyncScanTask;
import sdk.core.device.clean.junk.task.PathDeleteTask;
import sdk.core.device.clean.junk.task.TaskListeners;
import sdk.core.device.clean.junk.task.TaskProgress;

/**
 * Deletes the given common file caches and reports each one, then the cleaned list and its size.
 */
public class CommonFileCacheCleaner extends TaskListeners<ICommonFileCacheCleanListener> {

    @Override
    public Event<ICommonFileCacheCleanListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startClean(List<IRGCommonFileCache> caches, ICommonFileCacheCleanListener listener) {
        if (isRunning()) {
            return;
        }
        addListener(listener);
        start(new PathDeleteTask<>(IRGCommonFileCache::getPath, new AsyncScanTask.TaskCallback<TaskProgress<IRGCommonFileCache>, List<IRGCommonFileCache>>() {
            long totalSize;

            @Override
            public void onStarted() {
                notifyProgress(l -> l.onStarted());
            }

            @Override
            public void onProgress(TaskProgress<IRGCommonFileCache> progress) {
                totalSize += progress.item.getSize();
                notifyProgress(l -> l.onProgress(progress.index, progress.total, progress.item));
            }

            @Override
            public void onFinished(List<IRGCommonFileCache> cleaned) {
                final long size = totalSize;
                notifyEnd(l -> l.onSucceeded(cleaned, size));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getQuinaryExecutor(), caches);
    }
}
