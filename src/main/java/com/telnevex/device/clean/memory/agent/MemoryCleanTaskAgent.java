/*
 * Runs one memory cleaning pass in MemoryService over a bound IPC connection and relays the
 * service's callbacks to a single caller listener on a caller-chosen handler. start claims the
 * running flag, stores the listener and handler, binds, and passes the items plus a binder stub to
 * startCleaning. Start and progress reports are posted while the flag is set. The first failure or
 * success clears the flag and is the only terminal callback delivered for that run. Binding errors
 * and disconnects take the same failure path with codes 4 and 5.
 */
package com.telnevex.device.clean.memory.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IMemoryService;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.MemoryService;

import app.core.SdkApplication;
import app.memory.clean.MemoryCleanManager;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryCleanTaskAgent {
    /**
     * Guards the whole run: start sets it, the first terminal notice clears it, and the bound
     * callback and the start and progress relays read it.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private MemoryCleanManager.CleanProgressListener listener;
    private Handler handler;

    private void notifyError(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            // The listener is captured before posting because the flag is already false here, so a
            // racing start call can replace the field before the post runs; the captured value
            // keeps this failure with this run's listener.
            final MemoryCleanManager.CleanProgressListener runListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (runListener != null) {
                        runListener.onFailed(code, message);
                        // The listener and handler are cleared only after the terminal callback
                        // runs, and not when a new run has started since. Progress posted before
                        // it still reaches the listener.
                        if (!running.get()) {
                            listener = null;
                            handler = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag is checked only when queueing; the listener field is read later, when the posted
     * task runs on the handler.
     */
    private void notifyProgress(final int progress, final int total, final IRGAppMemory memory) {
        if (running.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(progress, total, memory);
                    }
                }
            });
        }
    }

    /**
     * A start report does not end the run. The running flag stays set until a failure or success
     * arrives.
     */
    private void notifyStarted() {
        if (running.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStarted();
                    }
                }
            });
        }
    }

    /**
     * Mirrors notifyError: the compare-and-set lets only one of failure or success through per
     * run, so, for example, a success arriving after a disconnect failure is dropped.
     */
    private void notifyFinished(final List<IRGAppMemory> items, final long size) {
        if (running.compareAndSet(true, false)) {
            final MemoryCleanManager.CleanProgressListener runListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (runListener != null) {
                        runListener.onSucceeded(items, size);
                        if (!running.get()) {
                            listener = null;
                            handler = null;
                        }
                    }
                }
            });
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Returns without effect while a run is active, so a second caller's items and listener are
     * ignored rather than queued.
     */
    public void start(final List<IRGAppMemory> items,
                      final MemoryCleanManager.CleanProgressListener listener,
                      Handler h) {
        if (!running.compareAndSet(false, true)) {
            return;
        }

        this.listener = listener;
        // The handler is assigned before binding, so any callback from the service finds it set.
        handler = HandlerUtils.ensureHandler(h);

        final IpcStubHolder holder = new IpcStubHolder();
        Intent intent = new Intent(SdkApplication.getContext(), MemoryService.class);
        holder.bind(intent, new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder service) {
                // If the run ended before the binding completed, the connection is released and
                // startCleaning is never called.
                if (!running.get()) {
                    holder.unbind();
                    return;
                }
                try {
                    IAppMemoryProcessListener rgListener = new IAppMemoryProcessListener.Stub() {
                        @Override
                        public void onFailed(int code, String message) throws RemoteException {
                            notifyError(code, message);
                            holder.unbind();
                        }

                        @Override
                        public void onSucceeded(List<IRGAppMemory> items, long size) throws RemoteException {
                            // Only failure and success release the binding. Progress and start
                            // reports keep it open.
                            notifyFinished(items, size);
                            holder.unbind();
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
                    IMemoryService interfaces = IMemoryService.Stub.asInterface(service);
                    interfaces.startCleaning(items, rgListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 4 marks a failure to create the stub or to call startCleaning; the
                    // exception message, which may be null, becomes the failure message.
                    notifyError(4, e.getMessage());
                    holder.unbind();
                }
            }

            @Override
            public void onServiceUnbound() {
                // Code 5 reports a lost connection; if the run already ended, notifyError does
                // nothing and only the unbind happens.
                notifyError(5,
                            "Service Disconnected");
                holder.unbind();
            }
        });
    }
}
