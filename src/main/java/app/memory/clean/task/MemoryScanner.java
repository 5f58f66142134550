/*
 * Runs an app memory scan and reports it to registered listeners. startScan sets the scanning
 * flag, queries the matching apps on a worker thread and measures each one on a shared executor.
 * Each result feeds a progress message, and the last one triggers a sorted completion. Every
 * broadcast is posted to one handler, so beginBroadcast/finishBroadcast pairs never overlap, and
 * each listener is then called on its own handler. Whichever of completion, failure or cancel
 * clears the scanning flag first sends the only terminal callback and calls finish.
 */
package app.memory.clean.task;

import android.os.Handler;
import android.os.RemoteCallbackList;

import androidx.annotation.BinderThread;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.MemoryServiceImpl;
import com.telnevex.device.common.IRGAppFilter;
import com.welvanor.common.utils.IRGLog;
import device.info.core.common.app.AppMemoryQuery;
import device.info.common.util.HandlerUtils;
import device.info.common.task.AsyncScanTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@BinderThread
public class MemoryScanner {
    /**
     * Each listener is stored with its delivery handler as the cookie, and broadcasts read the
     * cookie back to decide where to post the callback.
     */
    public RemoteCallbackList<IAppMemoryProcessListener> listeners;
    /**
     * Set from the start, so cancelAll and finish may be called before any scan; startScan
     * assigns it anew.
     */
    public Handler handler = HandlerUtils.ensureHandler(null);
    /**
     * Holds the tasks started by the current scan so that cancelAll can cancel them. The
     * copy-on-write list lets cancelAll iterate while the worker thread is still adding.
     */
    public final List<AsyncScanTask> tasks = new CopyOnWriteArrayList<>();
    /**
     * True from a successful startScan until a terminal broadcast runs. It blocks a second
     * concurrent scan and silences late start and progress messages.
     */
    public final AtomicBoolean scanning = new AtomicBoolean(false);

    public MemoryScanner() {
        this.listeners = new RemoteCallbackList<>();
    }

    public void addListener(IAppMemoryProcessListener listener) {
        registerListener(listener, null);
    }

    public void registerListener(IAppMemoryProcessListener listener, Handler handler) {
        // A null listener is ignored without any error.
        if (listener == null) {
            return;
        }
        this.listeners.register(listener, HandlerUtils.ensureHandler(handler));
    }

    /**
     * Posts a terminal failure. The status is mapped by toStatusCode and sent with msg to each
     * listener's onFailed, then finish runs. For example, cancelAll passes 1 and it is delivered
     * as 1, while a status of 7 is sent as 0.
     */
    public final void broadcastFinish(final int status, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing if another terminal event already cleared the flag, so each scan
                // ends with at most one callback.
                if (scanning.compareAndSet(true, false)) {
                    final int code = toStatusCode(status);
                    int cnt = listeners.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        final Handler mHandler = (Handler) listeners.getBroadcastCookie(i);
                        if (mHandler == null)
                            continue;
                        final IAppMemoryProcessListener cb = listeners.getBroadcastItem(i);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    try {
                                        cb.onFailed(code, msg);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                    // finishBroadcast must pair with beginBroadcast before finish kills the list.
                    // The runnables already posted hold their own cb, so they still run.
                    listeners.finishBroadcast();
                    finish();
                }
            }
        });
        HandlerUtils.onScanEnded();
    }

    /**
     * Posted rather than run inline, so progress keeps its queue order relative to the start and
     * completion messages on the same handler.
     */
    public final void broadcastProgress(final int completed, final int totalCount, final IRGAppMemory item) {
        handler.post(new ItemBroadcastTask(this, completed, totalCount, item));
    }

    /**
     * Signals the start of the scan through onStarted. It is skipped if the scan has already
     * ended by the time this runs.
     */
    public final void broadcastStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!scanning.get()) {
                    return;
                }
                int cnt = listeners.beginBroadcast();
                for (int i = 0; i < cnt; i++) {
                    final Handler mHandler = (Handler) listeners.getBroadcastCookie(i);
                    if (mHandler == null)
                        continue;
                    final IAppMemoryProcessListener cb = listeners.getBroadcastItem(i);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                try {
                                    cb.onStarted();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                listeners.finishBroadcast();
            }
        });
    }

    /**
     * Posts success, and the CompleteBroadcastTask decides on the handler whether it still
     * applies.
     */
    public final void broadcastComplete(final List<IRGAppMemory> result, final long totalMemSize) {
        handler.post(new CompleteBroadcastTask(this, result, totalMemSize));
        HandlerUtils.onScanEnded();
    }


    /**
     * Starts an asynchronous scan, or returns at once with no callback if one is already running.
     * A null filter means a fresh IRGAppFilter, and excludeSystem narrows the filter further.
     */
    public void startScan(boolean excludeSystem, IRGAppFilter filter) {
        if (!scanning.compareAndSet(false, true)) {
            return;
        }
        // A new handler is taken for each scan. broadcastStart is posted after this assignment, so
        // it shares a queue with the later progress and completion messages.
        handler = HandlerUtils.ensureHandler(null);
        tasks.clear();
        broadcastStart();
        // Querying and task dispatch run off the calling binder thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final AtomicLong totalSize = new AtomicLong(0);
                    final AtomicInteger count = new AtomicInteger(0);
                    final List<IRGAppMemory> infos = new ArrayList<>();
                    IRGAppFilter queryFilter = filter;
                    if (queryFilter == null) {
                        queryFilter = new IRGAppFilter();
                    }
                    if (excludeSystem) {
                        queryFilter = queryFilter.excludeSystem();
                    }
                    List<IRGAppMemory> pkgs = AppMemoryQuery.query(IRGAppMemory.class, queryFilter);
                    final int totalCount = pkgs.size();
                    // With no matching apps, onFinished would never fire, so the scan completes at
                    // once with an empty list and a total of 0.
                    if (totalCount == 0) {
                        broadcastComplete(infos, 0);
                        return;
                    }
                    for (final IRGAppMemory pkg : pkgs) {
                        // Stops dispatching once a cancel or failure has cleared the flag, and
                        // tasks already started are left for cancelAll.
                        if (!scanning.get()) {
                            break;
                        }
                        AsyncScanTask<IRGAppMemory, Void, IRGAppMemory> processTask = new ProcessInfoTask(new AsyncScanTask.TaskCallback<Void, IRGAppMemory>() {

                            @Override
                            public void onError(int errCode, Exception e) {
                                // An error in any single task ends the whole scan as a failure
                                // carrying that task's error code.
                                broadcastFinish(errCode, e.getMessage());
                            }

                            @Override
                            public void onProgress(Void values) {
                            }

                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onFinished(IRGAppMemory result) {
                                // Counted even for a null result, so completion still fires once
                                // every task has reported. For example, with 3 apps and one null
                                // result, progress is sent twice and completion happens on the
                                // third call.
                                count.incrementAndGet();
                                if (result != null) {
                                    totalSize.addAndGet(result.getSize());
                                    infos.add(result);
                                    broadcastProgress(count.get(), totalCount, result);
                                }
                                if (count.get() == totalCount) {
                                    // rhs is passed before lhs, which reverses the order
                                    // compareSize gives for the final list.
                                    Collections.sort(infos, new Comparator<IRGAppMemory>() {
                                        @Override
                                        public int compare(IRGAppMemory lhs, IRGAppMemory rhs) {
                                            return HandlerUtils.compareSize(rhs.getSize(), lhs.getSize());
                                        }
                                    });
                                    broadcastComplete(infos, totalSize.get());
                                }
                            }
                        });
                        processTask.executeOnExecutor(MemoryServiceImpl.getInstance().getExecutor(), pkg);
                        tasks.add(processTask);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the query or dispatch ends the scan with status 4. In debug
                    // builds the exception is rethrown after the failure has been queued.
                    broadcastFinish(4, e.getMessage());
                    if (IRGLog.isDebugging()) {
                        throw e;
                    }
                }
            }
        }).start();
    }

    /**
     * Queues a failure with status 1 and the message Canceled, then cancels every tracked task
     * with interruption allowed. The flag clears only when the posted broadcast runs, so the tasks
     * are cancelled before listeners hear of it.
     */
    public void cancelAll() {
        broadcastFinish(1, "Canceled");
        for (AsyncScanTask task : tasks) {
            if (task == null)
                continue;
            try {
                task.cancel(true);
            } catch (Exception e) {
                // Exceptions from cancel are ignored except in debug builds.
                if (IRGLog.isDebugging()) {
                    throw e;
                }
            }
        }
        tasks.clear();
    }

    /**
     * Maps internal statuses to the codes sent to onFailed. 0, 1 and 2 pass through, 3 and 4 both
     * become 4, and any other value, such as -1, becomes 0.
     */
    public final int toStatusCode(int statusCode) {
        switch (statusCode) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3:
            case 4: {
                return 4;
            }

        }
        return 0;
    }

    public boolean isScanning() {
        return scanning.get();
    }

    /**
     * Reached from a terminal broadcast after the flag is already false. Its cancelAll therefore
     * only cancels leftover tasks, because the failure it posts finds the flag cleared and sends
     * nothing. kill then unregisters every listener.
     */
    public void finish() {
        cancelAll();
        listeners.kill();
    }
}
