/*
 * Fans one progress step out to listeners. On the scanner's handler it checks that a scan is still
 * running, then posts an ItemNotifyTask carrying the count, total and item to each listener's
 * handler. It leaves the scanning flag untouched.
 */
package app.memory.clean.task;

import android.os.Handler;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IRGAppMemory;

public class ItemBroadcastTask implements Runnable {
    public final MemoryScanner scanner;
    public final int completed;
    public final int total;
    public final IRGAppMemory memory;

    public ItemBroadcastTask(MemoryScanner scanner, int completed, int total, IRGAppMemory memory) {
        this.scanner = scanner;
        this.completed = completed;
        this.total = total;
        this.memory = memory;
    }

    @Override
    public void run() {
        // Once a cancel, failure or completion has cleared the flag, progress still queued is
        // dropped, so no onProgress follows a terminal callback.
        if (!scanner.scanning.get()) {
            return;
        }
        int cnt = scanner.listeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            final Handler mHandler = (Handler) scanner.listeners.getBroadcastCookie(i);
            if (mHandler == null)
                continue;
            final IAppMemoryProcessListener cb = scanner.listeners.getBroadcastItem(i);
            mHandler.post(new ItemNotifyTask(this, cb));
        }
        scanner.listeners.finishBroadcast();
    }
}
