package com.welvanor.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one runnable later on the looper of the thread that made the timer, or on the main looper
 * when that thread has none. A new runAsync replaces the pending one; cancel drops it.
 */
public class IRGTaskTimer {

    private final Handler handler;
    private Runnable pending;

    public IRGTaskTimer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void runAsync(Runnable runnable) {
        runAsync(runnable, 0);
    }

    public void runAsync(final Runnable runnable, int delayMillis) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                runnable.run();
            }
        };
        handler.postDelayed(pending, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
