package sdk.core.device.clean.junk.task;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

/**
 * Runs one task of the junk service at a time and posts its events to every registered binder
 * listener, each on its own Handler. Start and progress events go out while the task runs; the
 * result or the failure, whichever comes first, ends it and drops the listeners.
 */
public abstract class TaskListeners<L> {

    public interface Event<L> {
        void send(L listener) throws Exception;
    }

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Map<L, Handler> listeners = new ConcurrentHashMap<>();
    public AsyncScanTask<?, ?, ?> task;

    /**
     * The event sent to listeners when the task fails or is cancelled.
     */
    public abstract Event<L> failure(int code, String message);

    public void addListener(L listener) {
        if (listener == null) {
            return;
        }
        listeners.put(listener, HandlerUtils.ensureHandler(null));
    }

    public boolean isRunning() {
        return running.get();
    }

    public void cancel() {
        notifyEnd(failure(1, "Canceled"));
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Returns false, starting nothing, while a task runs.
     */
    @SafeVarargs
    public final <P> boolean start(AsyncScanTask<P, ?, ?> newTask, Executor executor, P... params) {
        if (!running.compareAndSet(false, true)) {
            return false;
        }
        task = newTask;
        newTask.executeOnExecutor(executor, params);
        return true;
    }

    public final void notifyProgress(Event<L> event) {
        if (running.get()) {
            post(event);
        }
    }

    public final void notifyEnd(Event<L> event) {
        if (running.compareAndSet(true, false)) {
            post(event);
            listeners.clear();
        }
        HandlerUtils.onScanEnded();
    }

    public final void post(final Event<L> event) {
        for (final L listener : listeners.keySet()) {
            Handler handler = listeners.get(listener);
            if (handler == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        event.send(listener);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
