/*
 * Runs a memory scan in MemoryService and fans its callbacks out to any number of registered
 * result listeners, each on its own handler. register and unregister maintain the
 * listener-to-handler map, and start claims the running flag, binds, and passes a binder stub to
 * startScan. Start and progress reports go out from the binder thread while the flag is set,
 * whereas the stub's failure and success reports are first posted to the main looper. The first
 * terminal notice clears the flag and posts to every registered listener; reset then empties the
 * map and asks the service to stop scanning.
 */
package com.telnevex.device.clean.memory.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IMemoryService;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.MemoryService;
import com.telnevex.device.common.IRGAppFilter;

import app.core.SdkApplication;
import app.memory.clean.MemoryCleanManager;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryScanTaskAgent {
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Each listener maps to the handler its callbacks are posted on, and putting the same listener
     * again replaces its handler. Every terminal notice ends in reset, which empties the map, so
     * listeners must register again for a later run.
     */
    private final Map<MemoryCleanManager.CleanResultListener, Handler> handlers
            = new ConcurrentHashMap<>();
    /**
     * Holds the stub passed to startScan; it is replaced each time the service binds for a new
     * run.
     */
    private IAppMemoryProcessListener listener;

    private void notifyError(final int code, final String message) {
        // Only the first terminal notice passes. Each post captures its listener, so the posts
        // still run after the reset below empties the map.
        if (running.compareAndSet(true, false)) {
            for (final MemoryCleanManager.CleanResultListener resultListener : handlers.keySet()) {
                Handler handler = handlers.get(resultListener);
                if (handler == null) {
                    continue;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultListener != null) {
                            resultListener.onFailed(code, message);
                        }
                    }
                });
            }
            // reset calls cancel, whose own notifyError finds the flag already false and does
            // nothing, so the chain stops there while cancel still asks the service to stop
            // scanning.
            reset();
        }
    }

    private void notifyProgress(final int progress, final int total,
                                final IRGAppMemory memory) {
        // Runs on the binder thread that delivered the report, not on the main looper, so a report
        // that passes this check just before a terminal notice clears the flag is still posted.
        if (running.get()) {
            for (final MemoryCleanManager.CleanResultListener resultListener : handlers.keySet()) {
                // Progress and start reports go only to listeners that implement
                // CleanProgressListener.
                if (resultListener == null
                        || !(resultListener instanceof MemoryCleanManager.CleanProgressListener)) {
                    continue;
                }
                Handler handler = handlers.get(resultListener);
                if (handler == null) {
                    continue;
                }
                final MemoryCleanManager.CleanProgressListener progressListener
                        = (MemoryCleanManager.CleanProgressListener) resultListener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(progress, total, memory);
                    }
                });
            }
        }
    }

    private void notifyStarted() {
        if (running.get()) {
            for (final MemoryCleanManager.CleanResultListener resultListener : handlers.keySet()) {
                if (resultListener == null
                        || !(resultListener instanceof MemoryCleanManager.CleanProgressListener)) {
                    continue;
                }
                Handler handler = handlers.get(resultListener);
                if (handler == null) {
                    continue;
                }
                final MemoryCleanManager.CleanProgressListener progressListener
                        = (MemoryCleanManager.CleanProgressListener) resultListener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onStarted();
                    }
                });
            }
        }
    }

    /**
     * Same pattern as notifyError: one compare-and-set winner, onSucceeded posted to every
     * registered listener, then reset.
     */
    private void notifyFinished(final List<IRGAppMemory> items, final long size) {
        if (running.compareAndSet(true, false)) {
            for (final MemoryCleanManager.CleanResultListener resultListener : handlers.keySet()) {
                Handler handler = handlers.get(resultListener);
                if (handler == null) {
                    continue;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultListener != null) {
                            resultListener.onSucceeded(items, size);
                        }
                    }
                });
            }
            reset();
        }
    }

    /**
     * While a scan runs, listeners first receive failure code 1, and reset runs inside
     * notifyError; when idle, only the stop request is sent. A fresh connection is bound just to
     * call stopScan and is released right after, whether or not the call threw.
     */
    public void cancel() {
        notifyError(1, "Canceled");
        final IpcStubHolder holder = new IpcStubHolder();
        Intent intent = new Intent(SdkApplication.getContext(), MemoryService.class);
        holder.bind(intent, new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder service) {
                try {
                    IMemoryService interfaces = IMemoryService.Stub.asInterface(service);
                    interfaces.stopScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.unbind();
            }

            @Override
            public void onServiceUnbound() {
                holder.unbind();
            }
        });
    }

    public boolean isRunning() {
        return running.get();
    }

    public void register(MemoryCleanManager.CleanResultListener listener, Handler handler) {
        if (listener == null) {
            return;
        }
        handlers.put(listener, HandlerUtils.ensureHandler(handler));
    }

    /**
     * Clearing first means the cancel below reaches no listener, since its notifyError iterates an
     * empty map.
     */
    public void reset() {
        handlers.clear();
        cancel();
    }

    public void start(final boolean excludeSystem, final boolean restart,
                      final IRGAppFilter filter) {
        // A repeated start is ignored while a scan runs and its arguments are dropped; listeners
        // registered in the meantime still receive the running scan's reports.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        final IpcStubHolder holder = new IpcStubHolder();
        Intent intent = new Intent(SdkApplication.getContext(), MemoryService.class);
        holder.bind(intent, new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder service) {
                final IMemoryService interfaces = IMemoryService.Stub.asInterface(service);
                // The run may have ended, for example through cancel, between binding and this
                // callback; the connection is then released without calling startScan.
                if (!running.get()) {
                    holder.unbind();
                    return;
                }
                try {
                    listener  = new IAppMemoryProcessListener.Stub() {
                        @Override
                        public void onFailed(final int code, final String message) throws RemoteException {
                            // Failure and success are handled on the main looper, so the
                            // notification and reset run there. Progress and start run on the
                            // binder thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyError(code, message);
                                    holder.unbind();
                                }
                            });
                        }

                        @Override
                        public void onSucceeded(final List<IRGAppMemory> items, final long size) throws RemoteException {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFinished(items, size);
                                    holder.unbind();
                                }
                            });
                        }

                        @Override
                        public void onStarted() throws RemoteException {
                            notifyStarted();
                        }

                        @Override
                        public void onProgress(int progress, int total, IRGAppMemory memory) throws RemoteException {
                            notifyProgress(progress, total, memory);
                        }
                    };
                    interfaces.startScan(excludeSystem, restart, filter, listener);
                } catch (Exception e) {
                    // Code 4 covers a failure to build the stub or to call startScan; unlike the
                    // stub's terminal callbacks, this notice is not moved to the main looper.
                    notifyError(4,
                                e.getMessage());
                    holder.unbind();
                }
            }

            @Override
            public void onServiceUnbound() {
                // Code 5 reports a lost connection; it has no effect if a terminal notice already
                // ended the run.
                notifyError(5, "Service Disconnected");
                holder.unbind();
            }
        });
    }

    /**
     * A null listener is ignored. Removing the last listener calls cancel even when no scan runs,
     * in which case only the stop request is sent.
     */
    public void unregister(MemoryCleanManager.CleanResultListener listener) {
        if (listener == null) {
            return;
        }
        handlers.remove(listener);
        if (handlers.isEmpty()) {
            // 如果无人监听，则取消扫描
            cancel();
        }
    }
}
