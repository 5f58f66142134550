package com.telnevex.device.clean.accessibility.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;

import app.core.SdkApplication;
import com.telnevex.device.clean.accessibility.AccessibilityTaskService;
import com.telnevex.device.clean.accessibility.IAccessibilityTaskService;

import device.clean.task.AccessibilityTaskController;
import device.clean.task.state.TaskState;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a manual accessibility task (16: AppDetailsTask, 32: ManualAccessibilityTask) in
 * AccessibilityTaskService, one package at a time. ManualAccessibilityTaskAgent$3 takes each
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
        ManualAccessibilityTaskAgent$3 packageListener = new ManualAccessibilityTaskAgent$3();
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
}
