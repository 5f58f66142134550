/*
 * Runs one memory clean at a time. cleanAsync copies the given list or queries one, then a worker
 * thread starts one CleanSingleTask per item on the executor from MemoryServiceImpl and collects
 * their results. The running flag is the shared state that decides the outcome: it admits a single
 * run, stops the worker's dispatch loop once it is cleared, and through compareAndSet lets only
 * the first of success, failure or cancel reach the listener. Every listener call is posted to the
 * run's handler, because task results, cancel and errors can arrive from other threads.
 */
package app.memory.clean.task;

import android.os.Handler;

import androidx.annotation.BinderThread;
import androidx.annotation.NonNull;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.MemoryServiceImpl;
import com.telnevex.device.common.IRGAppFilter;
import com.welvanor.common.utils.IRGLog;

import device.info.common.task.AsyncScanTask;
import device.info.core.common.app.AppMemoryQuery;
import device.info.common.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@BinderThread
public class CleanController {

    /**
     * Copy-on-write so that cancel can iterate over it while the worker thread is still adding
     * tasks.
     */
    public final List<AsyncScanTask> tasks = new CopyOnWriteArrayList<>();
    public final List<IRGAppMemory> memories = new ArrayList<>();
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Set for each run and cleared after a terminal callback; the start and progress reports read
     * this field when their posted runnable executes.
     */
    public IAppMemoryProcessListener listener;
    public Handler handler;

    public boolean isRunning() {
        return running.get();
    }

    public void clean(List<IRGAppMemory> cleanList, @NonNull IAppMemoryProcessListener listener) {
        cleanAsync(cleanList, listener, null);
    }

    public void cleanAsync(List<IRGAppMemory> cleanList, @NonNull IAppMemoryProcessListener listener, Handler handler) {
        // A call made while a run is active returns without any callback, so the listener passed
        // to a rejected call hears nothing.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        this.listener = listener;
        // Assigned before reportStarted because that report posts to this handler.
        this.handler = HandlerUtils.ensureHandler(handler);
        // Each run has its own list, so a run started after a cancel leaves the old worker's alone.
        final List<IRGAppMemory> memories = new ArrayList<>();
        if (null != cleanList && cleanList.size() > 0) {
            memories.addAll(cleanList);
        }
        // Drops tasks left from a previous run, so a later cancel reaches only this run's tasks.
        tasks.clear();
        // The start of the run is reported through listener.onStarted.
        reportStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // if list is not set, get all clean list
                if (memories.isEmpty()) {
                    // A null or empty cleanList means every app that AppMemoryQuery returns under
                    // a new default filter, not under the manager's filter.
                    memories.addAll(AppMemoryQuery.query(IRGAppMemory.class, new IRGAppFilter()));
                }

                final int total = memories.size();
                try {
                    // With nothing to clean, the run succeeds at once with an empty list and zero
                    // released bytes.
                    if (total == 0) {
                        reportSucceeded(memories, 0);
                        return;
                    }
                    final AtomicLong releaseSize = new AtomicLong(0);
                    final AtomicInteger finished = new AtomicInteger(0);
                    final List<IRGAppMemory> succeeded = new ArrayList<>();
                    for (final IRGAppMemory memory : memories) {
                        // Checked before each dispatch, so after a cancel or an error no further
                        // tasks start; tasks that have already started keep going.
                        if (!isRunning()) {
                            return;
                        }
                        CleanSingleTask task = new CleanSingleTask(new AsyncScanTask.TaskCallback<Void, IRGAppMemory>() {
                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onFinished(IRGAppMemory result) {
                                // finished counts every completion, null results included, and is
                                // compared with total. For example, with 3 items returning sizes
                                // 100, 200 and null in that order, progress is reported as 1/3 and
                                // 2/3, and the third completion reports success with two items and
                                // 300.
                                finished.incrementAndGet();
                                if (null != result) {
                                    releaseSize.addAndGet(result.getSize());
                                    succeeded.add(result);
                                    reportProgress(finished.get(), total, result);
                                }
                                if(finished.get() == total) {
                                    reportSucceeded(succeeded, releaseSize.get());
                                }
                            }

                            @Override
                            public void onProgress(Void progress) {

                            }

                            @Override
                            public void onError(int code, Exception e) {
                                // An error in any single task ends the whole run as a failure, and
                                // later completions can no longer report success.
                                finishWithError(code, e.getMessage());
                            }
                        });
                        task.executeOnExecutor(MemoryServiceImpl.getInstance().getExecutor(), memory);
                        tasks.add(task);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in the dispatch loop itself is reported with code 4, then rethrown
                    // on the worker thread when IRGLog.isDebugging() is true.
                    finishWithError(4, e.getMessage());
                    if(IRGLog.isDebugging())
                        throw e;
                }
            }
        }) .start();
    }

    public void cancel() {
        // Failing first clears running, which halts the dispatch loop and turns any later
        // reportSucceeded from finishing tasks into a no-op; only after that is each started task
        // cancelled.
        finishWithError(1, "Canceled");
        for (AsyncScanTask task : tasks) {
            if (null == task) {
                continue;
            }
            try {
                task.cancel(true);
            } catch (Exception e) {
                if (IRGLog.isDebugging())
                    throw e;
            }
        }
        tasks.clear();
    }

    /**
     * The compareAndSet on running lets only the first terminal report through. The listener gets
     * one of onFailed or onSucceeded, never both.
     */
    public final void finishWithError(final int code, final String errorMsg) {
        // The code is mapped before the flag is tested, so internal codes 3 and 4 both reach the
        // listener as 4.
        final int resultCode = toResultCode(code);
        if (running.compareAndSet(true, false)) {
            // The listener is captured now, so a later clear or a new run's listener cannot change
            // who receives this report.
            final IAppMemoryProcessListener runListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != runListener) {
                        try {
                            runListener.onFailed(resultCode, errorMsg);
                            // These are cleared only after the callback returns normally, and not
                            // once a new run has started. If the listener throws, they stay set.
                            if (!isRunning()) {
                                listener = null;
                                handler = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    public final void reportSucceeded(final List<IRGAppMemory> memories, final long size) {
        if (running.compareAndSet(true, false)) {
            // Captured here for the same reason as in finishWithError, so the success report
            // reaches the listener of the run that produced it.
            final IAppMemoryProcessListener runListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != runListener) {
                        try {
                            runListener.onSucceeded(memories, size);
                            if (!isRunning()) {
                                listener = null;
                                handler = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    public final void reportProgress(final int progress, final int total, final IRGAppMemory item) {
        // Posted only while the run is active; the runnable reads the listener field when it
        // executes, so a report that runs after a terminal callback has cleared the field is
        // dropped.
        if (isRunning()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        try {
                            listener.onProgress(progress, total, item);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    public final void reportStarted() {
        if (isRunning()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        try {
                            listener.onStarted();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    // maps an internal failure code to the code reported to the listener
    public final int toResultCode(int code) {
        // Codes 1 and 2 pass through unchanged, 3 and 4 merge into 4, and any other code, such as
        // one passed from a task's onError, becomes 0.
        switch (code) {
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
}
