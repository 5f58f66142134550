/*
 * Does the work behind one or more IRGTask objects. A subclass implements onStart and reports
 * through onProgress, onSuccess or onFailed, and this class relays the result to every attached
 * task. Results are delivered through callBackTimer, and only the first result is scheduled;
 * progress is relayed immediately.
 */
package com.welvanor.common.task;

import com.welvanor.common.utils.IRGError;

import java.util.ArrayList;
import java.util.List;

public abstract class IRGTaskExecutor {
    /** Timer that delivers the result callbacks. */
    public IRGTaskTimer callBackTimer;
    public IRGTaskOperationStatus status = IRGTaskOperationStatus.INIT;
    public boolean executeFinished = false;

    /**
     * Shared by all tasks using this executor; once the last task is removed, the executor cancels
     * itself.
     */
    private final List<IRGTask> tasks = new ArrayList<IRGTask>();

    public void addTask(IRGTask task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }


    public void cancel() {
        status = IRGTaskOperationStatus.CANCELED;
        if (callBackTimer != null) {
            callBackTimer.cancel();
            callBackTimer = null;
        }
    }


    public IRGTaskOperationStatus getStatus() {
        return this.status;
    }


    public void onFailed(final IRGError error) {
        status = IRGTaskOperationStatus.FAILED;
        // A non-null callBackTimer means a result is already scheduled, so a later onFailed or
        // onSuccess only changes the status.
        if (callBackTimer == null) {
            callBackTimer = new IRGTaskTimer();

            callBackTimer.runAsync(new Runnable() {
                public void run() {
                    // Copied because each executeFailed ends in finish, which removes the task
                    // from this list.
                    List<IRGTask> copy = new ArrayList<IRGTask>(tasks);
                    for (IRGTask task : copy) {
                        task.executeFailed(error);
                    }
                }
            });
        }
    }


    public void onProgress(float progress) {
        List<IRGTask> copy = new ArrayList<IRGTask>(tasks);
        for (IRGTask task : copy) {
            task.executeProgress(progress);
        }
    }


    public abstract void onStart();


    public void onSuccess() {
        executeFinished = true;

        status = IRGTaskOperationStatus.SUCCESS;

        if (callBackTimer == null) {
            callBackTimer = new IRGTaskTimer();

            callBackTimer.runAsync(new Runnable() {
                public void run() {
                    List<IRGTask> copy = new ArrayList<IRGTask>(tasks);

                    for (IRGTask task : copy) {
                        task.executeSuccess();
                    }
                }
            });
        }
    }


    public void removeTask(IRGTask task) {
        tasks.remove(task);

        if (tasks.isEmpty()) {
            cancel();
        }
    }


    /**
     * Final and guarded by INIT, so onStart runs once even when every task in a shared group calls
     * start.
     */
    public final void start() {
        if (status == IRGTaskOperationStatus.INIT) {
            status = IRGTaskOperationStatus.RUNNING;
            onStart();
        }
    }
}
