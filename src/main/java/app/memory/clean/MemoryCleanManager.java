/*
 * Shared entry point for cleaning and scanning app memory, reached through getInstance. A clean
 * request is first checked for an empty list, then handed to a new MemoryCleanTaskAgent under the
 * instance lock, unless the current agent reports that it is running. A scan request always
 * replaces the current MemoryScanTaskAgent, cancelling it first if it is running, and passes the
 * new agent the current app filter. The agents and the filter are instance fields shared across
 * calls. Results reach callers through the two listener interfaces at the end, and failures raised
 * here are posted through a handler rather than returned.
 */
package app.memory.clean;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.agent.MemoryCleanTaskAgent;
import com.telnevex.device.clean.memory.agent.MemoryScanTaskAgent;
import com.telnevex.device.common.IRGAppFilter;

import device.info.common.util.HandlerUtils;

import java.util.List;

public class MemoryCleanManager {

    public static MemoryCleanManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which the JVM does once, so
     * every getInstance call returns the same manager.
     */
    public static class SingletonHolder {
        public static final MemoryCleanManager INSTANCE = new MemoryCleanManager();

        public static MemoryCleanManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Replaced on each accepted clean and kept afterward, so the next request can ask whether it
     * is still running.
     */
    public MemoryCleanTaskAgent cleanAgent;
    public MemoryScanTaskAgent scanAgent;
    /**
     * Each new scan agent receives this at start, so a setFilter call affects only scans started
     * after it.
     */
    public IRGAppFilter filter;

    public MemoryCleanManager() {
        filter = new IRGAppFilter();
    }

    public void setFilter(@Nullable IRGAppFilter filter) {
        // Null resets to a default IRGAppFilter, so filter is never null after construction or
        // after this call.
        this.filter = filter == null ? new IRGAppFilter() : filter;
    }

    /**
     * Only one clean runs at a time; a clean request made while cleaning is rejected.
     *
     * @param cleanList cleanList
     * @param listener  clean listener
     */
    public void clean(List<IRGAppMemory> cleanList, CleanProgressListener listener) {
        cleanWithHandler(cleanList, listener, null);
    }

    public void cleanWithHandler(
            final List<IRGAppMemory> cleanList, final CleanProgressListener listener, Handler handler) {
        // A null or empty list fails with code 3. The failure is posted through
        // HandlerUtils.ensureHandler(handler) rather than delivered synchronously.
        if (cleanList == null || cleanList.isEmpty()) {
            HandlerUtils.ensureHandler(handler).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(3, "CleanList is empty");
                    }
                }
            });
            return;
        }

        startCleanAgent(cleanList, listener, handler);
    }

    /**
     * Synchronized so the running check and the replacement of cleanAgent happen together; two
     * concurrent requests cannot both see no running agent and both start one.
     */
    public final synchronized void startCleanAgent(
            List<IRGAppMemory> cleanList, final CleanProgressListener listener, Handler handler) {
        // A busy request fails with code 2 and leaves the running agent and its listener
        // untouched.
        if (cleanAgent != null && cleanAgent.isRunning()) {
            HandlerUtils.ensureHandler(handler).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(2, "is Cleaning");
                    }
                }
            });
            return;
        }

        cleanAgent = new MemoryCleanTaskAgent();
        cleanAgent.start(cleanList, listener, handler);
    }

    public final synchronized void startScanAgent(
            boolean excludeSystem,
            boolean restart,
            final CleanResultListener listener,
            Handler handler) {
        // Unlike cleaning, a running scan is not kept: it is cancelled and a new agent takes its
        // place, so only the latest caller's listener is registered on the new agent.
        if (scanAgent != null && scanAgent.isRunning()) {
            scanAgent.cancel();
        }

        scanAgent = new MemoryScanTaskAgent();
        // The listener is registered before start, so it is already attached when the scan is
        // launched.
        scanAgent.register(listener, handler);
        scanAgent.start(excludeSystem, restart, filter);
    }

    /**
     * A new scan request cancels a running scan first.
     *
     * @param listener scan listener
     */
    public void scan(CleanProgressListener listener) {
        scanWithHandler(listener, null);
    }

    public void scanWithHandler(CleanProgressListener listener, Handler handler) {
        // Every scan started through scan or scanWithHandler uses excludeSystem false and restart
        // true.
        startScanAgent(false, true, listener, handler);
    }

    public synchronized void removeScanListener(@NonNull CleanResultListener listener) {
        // Only the current scanAgent is asked to drop the listener; an agent already replaced by a
        // later scan is not reached.
        if (scanAgent != null) {
            scanAgent.unregister(listener);
        }
    }

    public interface CleanProgressListener extends CleanResultListener {
        /**
         * clean started
         */
        void onStarted();

        /**
         * clean single Item task progress
         *
         * @param current current task count
         * @param max     max task count
         */
        void onProgress(int current, int max, IRGAppMemory memory);
    }

    /**
     * Of the failure codes, this class itself raises only 2 for a busy cleaner and 3 for an empty
     * list.
     */
    public interface CleanResultListener {
        void onFailed(int code, String errorMsg);

        void onSucceeded(List<IRGAppMemory> cleanList, long releaseMemory);
    }
}
