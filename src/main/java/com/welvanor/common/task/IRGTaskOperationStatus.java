package com.welvanor.common.task;

/**
 * Life cycle of a task and of its executor.
 */
public enum IRGTaskOperationStatus {
    INIT,
    RUNNING,
    SUCCESS,
    FAILED,
    CANCELED
}
