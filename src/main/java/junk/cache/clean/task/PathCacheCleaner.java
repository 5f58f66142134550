/*
 * Runs one clean at a time and relays its events to a single listener on a chosen Handler.
 * startCleanWithHandler claims the running flag, stores the listener and Handler, and launches a
 * PathCacheCleanTask on the service's executor. The task's callbacks become notify calls that post
 * runnables to that Handler, and progress also adds up the sizes of the cleaned entries for the
 * finish report. Finish, error and cancel all end a run by switching running from true to false,
 * so only the first of them reaches the listener. Exceptions thrown by the listener are swallowed
 * inside the posted runnables.
 */
package junk.cache.clean.task;

import android.os.Handler;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 路径缓存清理器
 * 
 * 使用 AtomicBoolean 管理状态，使用 PathCacheCleanTask 执行清理
 */
public class PathCacheCleaner {
    /**
     * Set by a successful start and cleared by the first finish or error, which blocks overlapping
     * cleans and any second end notification.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public PathCacheCleanTask task;
    public Handler handler;

    // 清理监听器
    public IPathFileCacheCleanListener listener;

    /**
     * 取消清理
     */
    public void cancel() {
        // Notifies before cancelling the task, so running is already false when the task reports
        // its own end, and that later report fails its compareAndSet and is dropped. If no clean
        // is running, no callback is posted but the task is still cancelled.
        notifyError(1, "Canceled");
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * 映射结果码
     */
    public final int mapResultCode(int resultCode) {
        // Codes 3 and 4 both become 4, and any code outside 0 to 4, such as -1 or 7, becomes 0.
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
     * 开始清理
     * 
     * @param items 要清理的项目
     * @param listener 清理监听器
     */
    public void startClean(final List<IRGPathFileCache> items, IPathFileCacheCleanListener listener) {
        startCleanWithHandler(items, listener, null);
    }

    /**
     * 开始清理（指定 Handler）
     * 
     * @param items 要清理的项目
     * @param listener 清理监听器
     * @param callbackHandler 回调使用的 Handler，传 null 使用默认 Handler
     */
    public void startCleanWithHandler(final List<IRGPathFileCache> items,
                                      IPathFileCacheCleanListener listener,
                                      Handler callbackHandler) {
        // A start while a clean is running is ignored, and the new listener is neither stored nor
        // called back.
        if (!running.compareAndSet(false, true)) {
            return;
        }

        this.listener = listener;
        // The Handler must be set before the task starts because every notify method posts to it.
        this.handler = HandlerUtils.ensureHandler(callbackHandler);

        // 创建并启动 PathCacheCleanTask
        task = new PathCacheCleanTask(new AsyncScanTask.TaskCallback<ProgressInfo, List<IRGPathFileCache>>() {
            // A new callback object is made for each start, so this total begins at zero for every
            // run.
            private long totalSize = 0;

            @Override
            public void onError(int resultCode, Exception e) {
                notifyError(resultCode, e.getMessage());
            }

            @Override
            public void onProgress(ProgressInfo info) {
                IRGPathFileCache item = info.cache;
                // Only entries reported through progress are counted: entries of 100 and 250 bytes
                // give 350 at finish.
                totalSize += item.getSize();

                notifyProgress(info.index, info.total, item);
            }

            @Override
            public void onFinished(List<IRGPathFileCache> cleanedItems) {
                notifyFinished(cleanedItems, totalSize);
            }

            @Override
            public void onStarted() {
                // The task's start is forwarded to the listener's onStarted.
                notifyStarted();
            }
        });

        task.executeOnExecutor(JunkServiceImpl.getInstance().getQuinaryExecutor(), items);
    }

    // ==================== 通知方法 ====================

    public final void notifyStarted() {
        // Start and progress events arriving after the run has ended are dropped.
        if (!running.get()) {
            return;
        }
        handler.post(new Runnable() {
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

    public final void notifyProgress(final int index, final int total, final IRGPathFileCache item) {
        if (!running.get()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onProgress(index, total, item);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public final void notifyFinished(final List<IRGPathFileCache> items, final long totalSize) {
        if (!running.compareAndSet(true, false)) {
            return;
        }
        // The listener is captured now because a new start could replace the field before the
        // runnable executes.
        final IPathFileCacheCleanListener cleanListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cleanListener != null) {
                    try {
                        cleanListener.onSucceeded(items, totalSize);
                        // Cleared only after the listener returns normally, and kept when it has
                        // started a new clean. If it throws, both references stay set.
                        if (!running.get()) {
                            handler = null;
                            listener = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public final void notifyError(final int resultCode, final String errorMsg) {
        // The code is mapped before the check, so it is unused when the run has already ended.
        final int mappedResultCode = mapResultCode(resultCode);
        if (!running.compareAndSet(true, false)) {
            return;
        }
        final IPathFileCacheCleanListener cleanListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cleanListener != null) {
                    try {
                        cleanListener.onFailed(mappedResultCode, errorMsg);
                        if (!running.get()) {
                            handler = null;
                            listener = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
