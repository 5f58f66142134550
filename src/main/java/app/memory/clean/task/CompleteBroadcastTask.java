/*
 * Delivers a successful scan result. It runs on the scanner's handler, claims the scanning flag,
 * and posts a CompleteNotifyTask to the handler each listener registered with. It then shuts the
 * scanner down through finish.
 */
package app.memory.clean.task;

import android.os.Handler;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IRGAppMemory;

import java.util.List;

public class CompleteBroadcastTask implements Runnable {
    public final MemoryScanner scanner;
    public final List<IRGAppMemory> memories;
    public final long totalSize;

    public CompleteBroadcastTask(MemoryScanner scanner, List<IRGAppMemory> memories, long totalSize) {
        this.scanner = scanner;
        this.memories = memories;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        // Only the first terminal event to flip the flag from true to false notifies anyone. If a
        // cancel or failure got there first, the result is dropped and finish is not run again.
        if (scanner.scanning.compareAndSet(true, false)) {
            int cnt = scanner.listeners.beginBroadcast();
            for (int i = 0; i < cnt; i++) {
                // The cookie is the handler stored at registration, and a listener without one is
                // skipped.
                final Handler mHandler = (Handler) scanner.listeners.getBroadcastCookie(i);
                if (mHandler == null)
                    continue;
                final IAppMemoryProcessListener cb = scanner.listeners.getBroadcastItem(i);
                mHandler.post(new CompleteNotifyTask(this, cb));
            }
            scanner.listeners.finishBroadcast();
            scanner.finish();
        }
    }
}
