package app.junk.syscache;

import android.os.Handler;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.app.sys.agent.SysExternalCacheCleanTaskAgent;
import com.telnevex.device.clean.junk.cache.app.sys.agent.SysExternalCacheScanTaskAgent;
import com.telnevex.device.clean.junk.cache.app.sys.agent.SysInternalCacheCleanTaskAgent;
import com.telnevex.device.common.IRGAppFilter;

import device.info.common.util.HandlerUtils;

import java.util.List;

/**
 * Process-wide entry point for system cache clean. It holds at most one clean agent at a time.
 */
public class AppSysCacheManager {

    public static AppSysCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final AppSysCacheManager INSTANCE = new AppSysCacheManager();
    }

    public SysExternalCacheCleanTaskAgent cleanAgent;

    /**
     * Only one clean runs at a time; a clean request made while cleaning is rejected.
     */
    public void clean(List<IRGAppSysCache> cleanList, CleanProgressListener listener) {
        cleanWithHandler(cleanList, listener, null);
    }

    public void cleanWithHandler(
            final List<IRGAppSysCache> cleanList, final CleanProgressListener listener, Handler handler) {
        // A null or empty list fails with code 3, posted like every other callback.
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

    public final synchronized void startCleanAgent(
            List<IRGAppSysCache> cleanList, final CleanProgressListener listener, Handler handler) {
        // A running clean rejects the request with code 2. An agent that has finished is replaced.
        if (cleanAgent != null && cleanAgent.isBusy()) {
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

        cleanAgent = new SysExternalCacheCleanTaskAgent();
        cleanAgent.startTask(cleanList, listener, handler);
    }

    public SysInternalCacheCleanTaskAgent internalAgent;

    /**
     * Cleans the system caches that need no list (the apps' internal cache folders); the result is
     * the bytes freed. A clean already running rejects the request with code 2.
     */
    public synchronized void cleanInternal(final InternalCleanListener listener) {
        if (internalAgent != null && internalAgent.isBusy()) {
            HandlerUtils.ensureHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(2, "is Cleaning");
                    }
                }
            });
            return;
        }
        internalAgent = new SysInternalCacheCleanTaskAgent();
        internalAgent.startTask(listener, null);
    }

    public SysExternalCacheScanTaskAgent scanAgent;

    /**
     * Measures every installed app's system cache. A new scan request cancels a running one.
     */
    public synchronized void scan(ScanProgressListener listener) {
        if (scanAgent != null && scanAgent.isRunning()) {
            scanAgent.cancel();
        }
        scanAgent = new SysExternalCacheScanTaskAgent();
        scanAgent.startScan(true, new IRGAppFilter(), listener, null);
    }

    public interface ScanProgressListener {
        void onStarted();

        void onProgress(int current, int total, IRGAppSysCache cache);

        void onSucceeded(List<IRGAppSysCache> caches, long totalSize);

        void onFailed(int code, String errorMsg);
    }

    public interface InternalCleanListener {
        void onStarted();

        void onSucceeded(long totalSize);

        void onFailed(int code, String errorMsg);
    }

    public interface CleanProgressListener {
        void onStarted();

        void onProgress(int current, int total, IRGAppSysCache cache);

        void onSucceeded(List<IRGAppSysCache> cleanList, long totalSize);

        void onFailed(int code, String errorMsg);
    }
}
