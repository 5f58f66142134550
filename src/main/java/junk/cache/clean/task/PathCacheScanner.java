/*
 * Runs one path-cache scan and sends its events to every registered listener, each on its own
 * Handler. startScan claims the running flag and launches a PathFileCacheScanTask, whose callbacks
 * become notify calls that loop over the listener map and post one runnable per listener. On
 * finish the results are sorted and their sizes summed before listeners are told. Finish and error
 * end a run only once through the running flag and then reset, which also clears all listeners, so
 * they must register again for the next scan. Both methods call HandlerUtils.onScanEnded every
 * time, even when the run had already ended.
 */
package junk.cache.clean.task;

import android.os.Handler;
import android.os.RemoteException;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheProgress;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 路径缓存扫描器
 * 
 * 使用 AtomicBoolean 管理状态，使用 PathFileCacheScanTask 执行扫描
 * 支持注册多个监听器，每个监听器对应一个回调 Handler
 */
public class PathCacheScanner {
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A concurrent map lets listeners be added or cleared while a notify loop iterates it.
     * Registering the same listener again replaces its Handler.
     */
    public final Map<IPathFileCacheScanListener, Handler> listeners = new ConcurrentHashMap<>();
    public PathFileCacheScanTask scanTask;

    /**
     * 添加监听器（使用默认 Handler）
     */
    public void addListener(IPathFileCacheScanListener listener) {
        registerListener(listener, null);
    }

    /**
     * 注册监听器
     * 
     * @param listener 扫描监听器
     * @param handler 回调使用的 Handler，传 null 使用默认 Handler
     */
    public void registerListener(IPathFileCacheScanListener listener, Handler handler) {
        // The map cannot hold null keys, so a null listener is ignored.
        if (listener == null) {
            return;
        }
        listeners.put(listener, HandlerUtils.ensureHandler(handler));
    }

    /**
     * 取消扫描
     */
    public void cancel() {
        // notifyError resets, and reset calls cancel again. That nested call finds running already
        // false, so it posts nothing and only cancels the task.
        notifyError(1, "Canceled");
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    /**
     * 映射结果码
     */
    public final int mapResultCode(int resultCode) {
        switch (resultCode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 是否正在运行
     */
    public boolean isRunning() {
        return running.get();
    }

    /**
     * 重置扫描器
     */
    public void reset() {
        // A scan that is still running ends with code 1 for the current listeners before they are
        // removed. When called from a finish or error, running is already false, so no failure is
        // posted.
        this.cancel();
        listeners.clear();
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // A second start is ignored, but a listener registered meanwhile still receives the
        // running scan's events, because the map is read at each notification.
        if (!running.compareAndSet(false, true)) {
            return;
        }

        // 创建并启动 PathFileCacheScanTask
        scanTask = new PathFileCacheScanTask(new AsyncScanTask.TaskCallback<PathFileCacheProgress, List<IRGPathFileCache>>() {
            @Override
            public void onError(int resultCode, Exception e) {
                notifyError(resultCode, e.getMessage());
            }

            @Override
            public void onProgress(PathFileCacheProgress progress) {
                notifyProgress(progress.processedCount, progress.pathFileCache);
            }

            @Override
            public void onFinished(List<IRGPathFileCache> fileCaches) {
                // 按大小降序排序
                Collections.sort(fileCaches, new Comparator<IRGPathFileCache>() {
                    @Override
                    public int compare(IRGPathFileCache o1, IRGPathFileCache o2) {
                        // The arguments are passed as (o2, o1), which reverses the order
                        // compareSize gives.
                        return HandlerUtils.compareSize(o2.getSize(), o1.getSize());
                    }
                });

                // The sum is taken after sorting: entries of 300, 50 and 10 bytes give 360.
                long totalSize = 0;
                for (IRGPathFileCache item : fileCaches) {
                    totalSize += item.getSize();
                }
                notifyFinished(fileCaches, totalSize);
            }

            @Override
            public void onStarted() {
                notifyStarted();
            }
        });

        scanTask.executeOnExecutor(JunkServiceImpl.getInstance().getQuinaryExecutor());
    }

    // ==================== 通知方法 ====================

    public final void notifyStarted() {
        if (!running.get()) {
            return;
        }
        for (final IPathFileCacheScanListener listener : listeners.keySet()) {
            // The value can be null if a concurrent reset removed the listener after the key set
            // was read, so that entry is skipped.
            Handler targetHandler = listeners.get(listener);
            if (targetHandler == null) {
                continue;
            }
            targetHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        try {
                            listener.onStarted();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    public final void notifyProgress(final int count, final IRGPathFileCache item) {
        if (!running.get()) {
            return;
        }
        for (final IPathFileCacheScanListener listener : listeners.keySet()) {
            Handler targetHandler = listeners.get(listener);
            if (targetHandler == null) {
                continue;
            }
            targetHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        try {
                            // Only RemoteException is caught here, so any other exception from
                            // onProgress propagates out of the Handler's runnable.
                            listener.onProgress(count, item);
                        } catch (RemoteException e) {
                        }
                    }
                }
            });
        }
    }

    public final void notifyFinished(final List<IRGPathFileCache> fileCaches, final long totalSize) {
        if (running.compareAndSet(true, false)) {
            for (final IPathFileCacheScanListener listener : listeners.keySet()) {
                Handler targetHandler = listeners.get(listener);
                if (targetHandler == null) {
                    continue;
                }
                targetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            try {
                                listener.onSucceeded(fileCaches, totalSize);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            // Each runnable already holds its listener, so clearing the map here does not stop the
            // callbacks already queued.
            reset();
        }
        // This runs even when compareAndSet failed, so it can run more than once per scan, for
        // example after a cancel followed by the task's own error.
        HandlerUtils.onScanEnded();
    }

    public final void notifyError(final int resultCode, final String errorMsg) {
        final int mappedResultCode = mapResultCode(resultCode);
        if (running.compareAndSet(true, false)) {
            for (final IPathFileCacheScanListener listener : listeners.keySet()) {
                Handler targetHandler = listeners.get(listener);
                if (targetHandler == null) {
                    continue;
                }
                targetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            try {
                                listener.onFailed(mappedResultCode, errorMsg);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            reset();
        }
        HandlerUtils.onScanEnded();
    }
}
