/*
 * Runs one app junk cache scan at a time and relays its events to each registered listener on that
 * listener's Handler. startScan sets the scanning flag and runs an AppJunkCacheScanTask, whose
 * callbacks feed the notify methods. Started and progress events pass only while the flag is set,
 * and only the first failure, cancel or completion that clears it is delivered. Every end releases
 * the scanner, which clears the listeners, so listeners must be added again before the next
 * startScan.
 */
package app.cache.nonsys;

import android.os.Handler;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.task.AppJunkCacheProgress;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.task.AppJunkCacheScanTask;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;

import device.info.common.util.HandlerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppJunkCacheScanner {
    /**
     * Set by a successful startScan and cleared by the first end event; its compareAndSet calls
     * decide which caller starts a scan and which end is reported.
     */
    public final AtomicBoolean         scanning  = new AtomicBoolean(false);
    /**
     * Concurrent, so notify calls can iterate while listeners are added or cleared.
     */
    public final Map<IAppJunkCacheScanListener, Handler> listeners = new ConcurrentHashMap<>();

    /**
     * Holds the task of the latest startScan and stays set after that scan ends.
     */
    public AppJunkCacheScanTask scanTask;

    public void addListener(IAppJunkCacheScanListener listener) {
        addListenerWithHandler(listener, null);
    }

    public void addListenerWithHandler(IAppJunkCacheScanListener listener, Handler handler) {
        if (listener == null) return;
        // A null listener is ignored; the given Handler, null included, goes through
        // HandlerUtils.ensureHandler.
        listeners.put(listener, HandlerUtils.ensureHandler(handler));
    }

    public final void notifyScanFailed(int errCode, String msg) {
        final int finalErrCode = toResultCode(errCode);

        // Only the caller that flips the flag from true to false reports the failure; later calls,
        // including the nested one from release, go straight to onScanEnded.
        if (scanning.compareAndSet(true, false)) {
            for (final IAppJunkCacheScanListener target : listeners.keySet()) {

                Handler handler = listeners.get(target);
                // The entry can be removed between keySet iteration and get, for instance by
                // release clearing the map, so a missing handler is skipped.
                if (handler == null) continue;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            try {
                                // Any exception from the listener is swallowed here rather than
                                // thrown on the Handler's thread.
                                target.onFailed(finalErrCode, msg);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            // Release this scanner once the scan has ended.
            release();
        }

        // Runs even when the flag was already clear, so cancelling a running scan reaches this
        // line twice.
        HandlerUtils.onScanEnded();
    }

    public final void notifyProgress(final int progress, final IRGAppJunkCache junkCache) {
        if (scanning.get()) {
            for (final IAppJunkCacheScanListener target : listeners.keySet()) {
                Handler handler = listeners.get(target);
                if (handler == null) continue;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            try {
                                // Only RemoteException is caught here, so any other exception from
                                // onProgress is thrown on the Handler's thread.
                                target.onProgress(progress, junkCache);
                            } catch (RemoteException e) {
                            }
                        }
                    }
                });
            }
        }
    }

    public final void notifyScanStarted() {
        if (scanning.get()) {
            for (final IAppJunkCacheScanListener target : listeners.keySet()) {
                Handler handler = listeners.get(target);
                if (handler == null) continue;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            try {
                                target.onStarted();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    }

    public final void notifyScanCompleted(final List<IRGAppJunkCache> junkCaches, final long totalJunkSize) {
        if (scanning.compareAndSet(true, false)) {

            for (final IAppJunkCacheScanListener target : listeners.keySet()) {

                Handler handler = listeners.get(target);
                if (handler == null) continue;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            try {
                                target.onSucceeded(junkCaches, totalJunkSize);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            // Release this scanner once the scan has ended.
            release();
        }

        HandlerUtils.onScanEnded();
    }

    public void cancel() {
        // While scanning: status 1 maps to 1, listeners get onFailed(1, "Canceled"), and release
        // calls cancel again, which finds the flag clear, cancels the task and clears the
        // listeners; then this call cancels the task again.
        this.notifyScanFailed(1, "Canceled");

        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    // Maps a task status code to the result code reported to listeners.
    public final int toResultCode(int status) {
        // Examples: 0 gives 0, 1 gives 1, 2, 3 or 4 give 4, and any other value, such as 5 or -1,
        // gives 0.
        if (status != 0) {
            if (status == 1) {
                return 1;
            }
            if (status == 2 || status == 3 || status == 4) {
                return 4;
            }
        }
        return 0;
    }

    public boolean isRunning() {
        return scanning.get();
    }

    /**
     * When idle, this only cancels any old task and drops the listeners.
     */
    public void release() {
        this.cancel();
        listeners.clear();
    }

    /**
     * @param downloadPath The download path of application. Null is legal.
     */
    public void startScan(@Nullable String downloadPath) {
        // A call while a scan runs returns without creating a task or replacing scanTask.
        if (!scanning.compareAndSet(false, true)) {
            return;
        }

        scanTask = new AppJunkCacheScanTask(new AppJunkCacheScanTask.TaskCallback<AppJunkCacheProgress, List<IRGAppJunkCache>>() {
            @Override
            public void onStarted() {
                notifyScanStarted();
            }

            @Override
            public void onFinished(final List<IRGAppJunkCache> resultList) {
                // Sorts the task's list in place with rhs passed first, so the order is the
                // reverse of compareSize's; listeners receive this same list.
                Collections.sort(resultList, new Comparator<IRGAppJunkCache>() {
                    @Override
                    public int compare(IRGAppJunkCache lhs, IRGAppJunkCache rhs) {
                        return HandlerUtils.compareSize(rhs.getSize(), lhs.getSize());
                    }
                });

                // An empty result gives a total of 0, and listeners still get onSucceeded.
                long totalJunkSize = 0;
                for (IRGAppJunkCache junkCache : resultList) {
                    totalJunkSize += junkCache.getSize();
                }

                notifyScanCompleted(resultList, totalJunkSize);

            }

            @Override
            public void onProgress(AppJunkCacheProgress progress) {
                notifyProgress(progress.processedCount, progress.appJunkCache);
            }

            @Override
            public void onError(int statusCode, Exception e) {
                // notifyScanFailed passes the status through toResultCode, so status 3, for
                // example, reaches listeners as 4.
                notifyScanFailed(statusCode, e.getMessage());
            }
        }, downloadPath);

        scanTask.executeOnExecutor(JunkServiceImpl.getInstance().getTertiaryExecutor());
    }
}
