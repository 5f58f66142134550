/*
 * Starts a cleaning task in AccessibilityTaskService over a bound binder and relays the service's
 * callbacks to one listener on a chosen Handler. The atomic running flag is set by start, and the
 * two terminal dispatchers clear it with compareAndSet. That means only the first of finish,
 * result, error or disconnect reaches the listener, and later ones are dropped. Each binding is
 * made on a fresh IpcStubHolder and released from inside its own callbacks. cancel reports failure
 * locally first and then binds separately to ask the service to stop.
 */
package com.telnevex.device.clean.accessibility.agent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.SdkApplication;
import com.telnevex.device.clean.accessibility.AccessibilityTaskService;
import com.telnevex.device.clean.accessibility.IAccessibilityProcessListener;
import com.telnevex.device.clean.accessibility.IAccessibilityTaskService;

import device.clean.task.AccessibilityTaskController;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AccessibilityTaskAgent {
    /**
     * True from an accepted start until the first terminal dispatch; progress and start events are
     * forwarded only while it is true.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Mode of the current or last run; it is reported in the "already running" error and passed to
     * startTask.
     */
    public int cleanMode = 1;
    public Handler handler;
    public AccessibilityTaskController.TaskListener callback;

    /**
     * Terminal failure path: for example, onFinish clears running first, so a later
     * onServiceUnbound fails the compareAndSet here and its code 8 is never delivered.
     */
    public final void dispatchFailed(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener and handler are dropped after delivery, so the listener
                    // receives at most one terminal callback per run.
                    if (callback != null) {
                        callback.onError(code, message);
                        callback = null;
                        handler = null;
                    }
                }
            });
        }
    }

    public final void dispatchProgress(final int processed, final int total, final String packageName) {
        if (running.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onProgress(processed, total, packageName);
                    }
                }
            });
        }
    }

    /**
     * Relays the service's onStart event to the listener as onItemDone.
     */
    public final void dispatchStarted() {
        if (running.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onItemDone();
                    }
                }
            });
        }
    }

    public final void dispatchSucceeded() {
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete();
                        callback = null;
                        handler = null;
                    }
                }
            });
        }
    }

    /**
     * Marks the run failed with code 1 before the service is reached, so the service's own later
     * result for this run is ignored.
     */
    public void cancel() {
        dispatchFailed(1, "Canceled");
        final IpcStubHolder holder = new IpcStubHolder();
        holder.bind(new Intent(SdkApplication.getContext(), AccessibilityTaskService.class), new IpcStubHolder.ProcessCallback() {

            @Override
            public void onServiceBound(IBinder iBinder) {
                try {
                    IAccessibilityTaskService.Stub.asInterface(iBinder).cancelTask();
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

    public int getCleanMode() {
        return cleanMode;
    }

    public boolean isRunning() {
        return running.get();
    }

    public void start(final int mode, final List<String> packageNames, final int timeoutSeconds, @NonNull final AccessibilityTaskController.TaskListener listener, Handler callbackHandler) {
        // A second start while one is active does not touch the stored listener; it only tells the
        // new listener, with error code 2 and the current mode.
        if (!running.compareAndSet(false, true)) {
            HandlerUtils.ensureHandler(callbackHandler).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(2, ("already running:" + AccessibilityTaskAgent.this.getCleanMode()));
                }
            });
            return;
        }
        this.callback = listener;
        // Terminal dispatches later post through this handler, so it must be set before any
        // binding can call back.
        this.handler = HandlerUtils.ensureHandler(callbackHandler);
        this.cleanMode = mode;
        // Mode 3 runs without a package list
        if (mode == 3 || (packageNames != null && !packageNames.isEmpty())) {
            final IpcStubHolder holder = new IpcStubHolder();
            holder.bind(new Intent(SdkApplication.getContext(), AccessibilityTaskService.class), new IpcStubHolder.ProcessCallback() {

                @Override
                public void onServiceBound(IBinder iBinder) {
                    // Handles a cancel that arrived before the binding completed: nothing is
                    // started and the binding is released.
                    if (!running.get()) {
                        holder.unbind();
                        return;
                    }
                    try {
                        // The stub's four methods map the service's events onto the dispatchers;
                        // finish and result also release this binding.
                        IAccessibilityTaskService.Stub.asInterface(iBinder).startTask(cleanMode, packageNames, timeoutSeconds, new IAccessibilityProcessListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                                dispatchSucceeded();
                                holder.unbind();
                            }

                            @Override
                            public void onProgress(int processed, int total, String packageName) throws RemoteException {
                                dispatchProgress(processed, total, packageName);
                            }

                            @Override
                            public void onResult(int resultCode, String errorMessage) throws RemoteException {
                                dispatchFailed(resultCode, errorMessage);
                                holder.unbind();
                            }

                            @Override
                            public void onStart() throws RemoteException {
                                dispatchStarted();
                            }
                        });
                    } catch (Exception e) {
                        // A failure in startTask is reported as code 4 with the exception message
                        // appended.
                        dispatchFailed(4, "RemoteException:" + e.getMessage());
                        holder.unbind();
                    }
                }

                @Override
                public void onServiceUnbound() {
                    // Losing the service connection before a terminal event counts as failure code
                    // 8.
                    dispatchFailed(8, "Service Disconnected");
                    holder.unbind();
                }
            });
            return;
        }
        // Reached when the mode is not 3 and the list is null or empty; running is already true
        // here, so this resets it and reports code 3.
        dispatchFailed(3, "toCleanList is empty");
    }
}
