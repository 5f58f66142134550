package device.info.core.clean.junk.cache.app.sys.scan;

import android.os.Handler;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;

import app.junk.syscache.AppSysCacheManager;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relays one system cache scan to the caller's listener on the caller's handler. The busy flag
 * lets only the first failure or result through as the scan's end; start and progress pass only
 * while it is set.
 */
public class SysCacheScanCallbacks {
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public AppSysCacheManager.ScanProgressListener listener;
    public Handler handler;

    /**
     * Takes the listener and handler for a new scan; false, keeping the running scan's, when one
     * runs.
     */
    public boolean begin(AppSysCacheManager.ScanProgressListener listener, Handler handler) {
        if (!busy.compareAndSet(false, true)) {
            return false;
        }
        this.listener = listener;
        this.handler = HandlerUtils.ensureHandler(handler);
        return true;
    }

    public final void notifyFailed(int errCode, String msg) {
        if (busy.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(errCode, msg);
                        listener = null;
                    }
                }
            });
        }
    }

    public final void notifyProgress(final int progress, final int total, final IRGAppSysCache appSysCache) {
        if (busy.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(progress, total, appSysCache);
                    }
                }
            });
        }
    }

    public final void notifyStarted() {
        if (busy.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStarted();
                    }
                }
            });
        }
    }

    public final void notifyCompleted(List<IRGAppSysCache> junkSets, final long total) {
        if (busy.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSucceeded(junkSets, total);
                        listener = null;
                    }
                }
            });
        }
    }
}
