package com.telnevex.device.clean.accessibility.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.SdkApplication;
import com.telnevex.device.clean.accessibility.AccessibilityTaskService;
import com.telnevex.device.clean.accessibility.IAccessibilityTaskService;
import com.telnevex.device.clean.accessibility.IManualAccessibilityListener;

import app.events.EventBus;
import app.events.EventListener;
import app.prefs.PayloadBundle;
import device.clean.task.AccessibilityTaskController;
import device.clean.task.state.TaskState;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a manual accessibility task (16: AppDetailsTask, 32: ManualAccessibilityTask) in
 * AccessibilityTaskService, one package at a time. PackageProgressListener takes each
 * package's result; after the last one the LaunchpadActivity is closed and the run completes.
 */
public class ManualAccessibilityTaskAgent extends TaskState {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public int timeoutSeconds;
    public AccessibilityTaskController.TaskListener callback;
    public IAccessibilityTaskService service;
    public IpcStubHolder holder;

    public void start(final int action, final List<String> packageNames, final int timeoutSeconds,
                      @NonNull final AccessibilityTaskController.TaskListener listener, Handler callbackHandler) {
        if (!running.compareAndSet(false, true)) {
            HandlerUtils.ensureHandler(callbackHandler).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(2, "already running:" + TaskState.getCode(ManualAccessibilityTaskAgent.this));
                }
            });
            return;
        }
        this.callback = listener;
        this.timeoutSeconds = timeoutSeconds;
        begin(action, packageNames != null ? packageNames : Collections.<String>emptyList(),
                HandlerUtils.ensureHandler(callbackHandler));
        if (TaskState.getPendingPackages(this).isEmpty()) {
            dispatchFailed(3, "toCleanList is empty");
            return;
        }
        holder = new IpcStubHolder();
        holder.bind(new Intent(SdkApplication.getContext(), AccessibilityTaskService.class), new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder binder) {
                if (!running.get()) {
                    holder.unbind();
                    return;
                }
                service = IAccessibilityTaskService.Stub.asInterface(binder);
                TaskState.getHandler(ManualAccessibilityTaskAgent.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onItemDone();
                        }
                    }
                });
                startNextPackage();
            }

            @Override
            public void onServiceUnbound() {
                dispatchFailed(8, "Service Disconnected");
            }
        });
    }

    public void startNextPackage() {
        String packageName = nextPackage();
        PackageProgressListener packageListener = new PackageProgressListener();
        packageListener.state = this;
        try {
            service.startManualTask(TaskState.getCode(this), timeoutSeconds, packageName, packageListener);
        } catch (Exception e) {
            dispatchFailed(4, "RemoteException:" + e.getMessage());
        }
    }

    /**
     * Runs on the callback handler. Progress goes to the listener and the next package starts.
     */
    @Override
    protected void onPackageResult(int processed, int total, String packageName, int resultCode, String msg) {
        if (!running.get()) {
            return;
        }
        if (callback != null) {
            callback.onProgress(processed, total, packageName);
        }
        if (!TaskState.getPendingPackages(this).isEmpty()) {
            startNextPackage();
        }
    }

    @Override
    protected void onTaskCompleted() {
        if (running.compareAndSet(true, false)) {
            holder.unbind();
            if (callback != null) {
                callback.onComplete();
                callback = null;
            }
        }
    }

    public final void dispatchFailed(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            if (holder != null) {
                holder.unbind();
            }
            TaskState.getHandler(this).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code, message);
                        callback = null;
                    }
                }
            });
        }
    }

    /**
     * Each callback consumes the head of the pending list. Callbacks must therefore arrive in list
     * order and never outnumber the pending packages.
     */
    public static class PackageProgressListener extends IManualAccessibilityListener.Stub {
        public TaskState state;

        public final void reportProgress(long delayTime, final int resultCode, final String errorMsg) {
            // The package is removed before the delayed report, so a callback arriving during the
            // delay already sees the next package.
            final String packageName = TaskState.getPendingPackages(state).get(0);
            TaskState.getPendingPackages(state).remove(0);
            TaskState.getHandler(state).postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskState.reportResult(state, TaskState.getProcessedCount(state), TaskState.getTotalCount(state), packageName, resultCode, errorMsg);
                    if (TaskState.getPendingPackages(state).isEmpty()) {
                        // The listener subscribes before the finish event is published, so the
                        // activity's destroy event can't be missed.
                        EventBus.subscribe("ACTIVITY_DESTROY_ACTION", new EventListener() {
                            @Override
                            public void onEvent(String eventId, PayloadBundle extras) {
                                TaskState.completeTask(state);
                                EventBus.unsubscribe(this);
                            }
                        });
                        EventBus.publish("action_finish_activity");
                    }
                }
            }, delayTime);
        }

        @Override
        public void onManualResult(int resultCode, String errorMsg) throws RemoteException {
            TaskState.setLastUpdateTime(state, System.currentTimeMillis());
            reportProgress(0, resultCode, errorMsg);
        }

        @Override
        public void onManualDone() throws RemoteException {
            TaskState.setLastUpdateTime(state, System.currentTimeMillis());
            long delay = 0;
            // This applies only for code 16. For example, 2000 ms since start with 3 packages left
            // gives 2000 * 3 / 20 = 300 ms. Otherwise the delay is 0.
            if (TaskState.getCode(state) == 16) {
                delay = ((TaskState.getLastUpdateTime(state) - TaskState.getStartTime(state)) * ((long) (TaskState.getTotalCount(state) - TaskState.getProcessedCount(state)))) / 20;
            }
            reportProgress(delay, -1, "Succeed");
        }
    }
}
