/*
 * Delivers one progress step to a single listener on that listener's handler through onProgress,
 * for example completed 3 of total 10 with the item just measured. Exceptions from the callback
 * are swallowed.
 */
package app.memory.clean.task;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;

public class ItemNotifyTask implements Runnable {
    public final ItemBroadcastTask task;
    public final IAppMemoryProcessListener listener;

    public ItemNotifyTask(ItemBroadcastTask task, IAppMemoryProcessListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            try {
                listener.onProgress(task.completed, task.total, task.memory);
            } catch (Exception e) {
            }
        }
    }
}
