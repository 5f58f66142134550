/*
 * Runs on one listener's handler and passes it the result list and total size through onSucceeded.
 * Any exception from the callback, such as a remote failure for a dead process, is swallowed.
 */
package app.memory.clean.task;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;

public class CompleteNotifyTask implements Runnable {
    public final CompleteBroadcastTask task;
    public final IAppMemoryProcessListener listener;

    public CompleteNotifyTask(CompleteBroadcastTask task, IAppMemoryProcessListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            try {
                listener.onSucceeded(task.memories,task.totalSize);
            } catch (Exception e) {
            }
        }
    }
}
