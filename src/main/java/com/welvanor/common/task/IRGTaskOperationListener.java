package com.welvanor.common.task;

import com.welvanor.common.utils.IRGError;

/**
 * Hears a task's one result.
 */
public interface IRGTaskOperationListener {
    void onSuccess();

    void onFail(IRGError error);
}
