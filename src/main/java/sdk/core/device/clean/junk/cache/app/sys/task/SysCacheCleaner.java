package sdk.core.device.clean.junk.cache.app.sys.task;

import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;

import java.util.List;

import device.info.common.task.AsyncScanTask;
import device.info.core.clean.junk.cache.app.sys.task.SysCacheProgress;
import device.info.core.clean.junk.cache.app.sys.task.SysCacheCleanTask;
import sdk.core.device.clean.junk.task.TaskListeners;

/**
 * Deletes the system cache folders of the given apps through SysCacheCleanTask. The callbacks are
 * onStarted, onProgress for each app, then onSucceeded with the cleaned list and its size or
 * onFailed.
 */
public class SysCacheCleaner extends TaskListeners<IAppSysCacheProcessListener> {

    @Override
    public Event<IAppSysCacheProcessListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startClean(List<IRGAppSysCache> caches, IAppSysCacheProcessListener listener) {
        if (isRunning()) {
            return;
        }
        addListener(listener);
        start(new SysCacheCleanTask(callback(this)), JunkServiceImpl.getInstance().getQuaternaryExecutor(), caches);
    }

    /**
     * The task callback that relays a system cache clean to the listeners of owner.
     */
    public static AsyncScanTask.TaskCallback<SysCacheProgress, List<IRGAppSysCache>> callback(
            final TaskListeners<IAppSysCacheProcessListener> owner) {
        return new AsyncScanTask.TaskCallback<SysCacheProgress, List<IRGAppSysCache>>() {
            long totalSize;

            @Override
            public void onStarted() {
                owner.notifyProgress(l -> l.onStarted());
            }

            @Override
            public void onProgress(SysCacheProgress progress) {
                totalSize += progress.cache.getSize();
                owner.notifyProgress(l -> l.onProgress(progress.index, progress.total, progress.cache));
            }

            @Override
            public void onFinished(List<IRGAppSysCache> cleaned) {
                final long size = totalSize;
                owner.notifyEnd(l -> l.onSucceeded(cleaned, size));
            }

            @Override
            public void onError(int code, Exception e) {
                owner.notifyEnd(owner.failure(code, e.getMessage()));
            }
        };
    }
}
