/*
 * Consumes one executor's result, and several tasks can share a single executor; each task
 * registers itself on construction and leaves on finish. A task moves from INIT to RUNNING on
 * start, then ends as SUCCESS, FAILED or CANCELED. Each of the three ending methods calls finish,
 * which detaches the task from its executor and dispatcher and cancels any timeout.
 */
package com.welvanor.common.task;

import com.welvanor.common.utils.IRGError;

public abstract class IRGTask {
    /** Task executor. */
    public IRGTaskExecutor executor;
    /** Task auto dispatch by Dispatcher. */
    public IRGTaskDispatcher dispatcher;
    /** Task Status. */
    public IRGTaskOperationStatus status = IRGTaskOperationStatus.INIT;


    private IRGTaskIsEqualListener equalListener;
    private IRGTaskOperationListener operationListener;
    private IRGTaskTimer timeout;
    //Task tag can be any type
    private Object tag;

    public interface IRGTaskIsEqualListener {
        public boolean isEqual(IRGTask task);
    }



    public IRGTask(IRGTaskExecutor ex) {
        executor = ex;
        executor.addTask(this);
    }

    /**
     * Because the operation listener is cleared here, executeFailed and executeSuccess must notify
     * it before calling finish.
     */
    private void finish() {
        operationListener = null;
        executor.removeTask(this);
        if (dispatcher != null) {
            dispatcher.removeTask(this);
        }

        if (timeout != null)
            timeout.cancel();
    }

    public boolean isEqualToTask(IRGTask task) {
        // The base class never matches, so the dispatcher groups tasks onto a shared executor only
        // for subclasses that override this.
        return false;
    }

    public void cancel() {
        status = IRGTaskOperationStatus.CANCELED;
        finish();
    }


    public void executeFailed(IRGError error) {
        status = IRGTaskOperationStatus.FAILED;
        if (operationListener != null) {
            operationListener.onFail(error);
        }

        finish();
    }

    public void executeProgress(float progress) {
    }


    public void executeSuccess() {
        status = IRGTaskOperationStatus.SUCCESS;
        if (operationListener != null) {
            operationListener.onSuccess();
        }

        finish();
    }

    public IRGTaskExecutor getExecutor() {
        return this.executor;
    }

    public IRGTaskOperationStatus getStatus() {
        return this.status;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isConnectionFinished(){
        return executor.executeFinished;
    }

    public void resetExecutor(IRGTaskExecutor ex) {
        executor.removeTask(this);
        executor = ex;
        // Adopting the shared executor's status means start does nothing for a task that joins a
        // group which is already running.
        status = executor.getStatus();
        executor.addTask(this);
    }

    public void setOperationListener(IRGTaskOperationListener listener) {
        operationListener = listener;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public void setTimeoutInterval(int time) {
        if (timeout != null)
            timeout.cancel();
        timeout = new IRGTaskTimer();
        timeout.runAsync(new Runnable() {
            public void run() {
                // A timeout fails the task with 408; the executor keeps running for other attached
                // tasks unless this task was its last one.
                executeFailed(new IRGError(408,"executeTimeError"));
            }
        }, time);
    }

    
    public void start() {
        if (IRGTaskOperationStatus.INIT == status) {
            status = IRGTaskOperationStatus.RUNNING;
            executor.start();
        }
    }
}
