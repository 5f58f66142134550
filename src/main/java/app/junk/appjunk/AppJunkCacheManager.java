package app.junk.appjunk;

import android.os.Handler;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.agent.AppJunkCacheCleanTaskAgent;

import device.info.common.util.HandlerUtils;

import java.util.List;

/**
 * Process-wide entry point for app junk cache clean. It holds at most one clean agent at a time.
 */
public class AppJunkCacheManager {

    public static AppJunkCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final AppJunkCacheManager INSTANCE = new AppJunkCacheManager();
    }

    public AppJunkCacheCleanTaskAgent cleanAgent;

    /**
     * Only one clean runs at a time; a clean request made while cleaning is rejected.
     */
    public void clean(List<IRGAppJunkCache> cleanList, CleanProgressListener listener) {
        cleanWithHandler(cleanList, listener, null);
    }

    public void cleanWithHandler(
            final List<IRGAppJunkCache> cleanList, final CleanProgressListener listener, Handler handler) {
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
            List<IRGAppJunkCache> cleanList, final CleanProgressListener listener, Handler handler) {
        // A running clean rejects the request with code 2. An agent that has finished is replaced.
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

        cleanAgent = new AppJunkCacheCleanTaskAgent();
        cleanAgent.start(cleanList, listener, handler);
    }

    public interface CleanProgressListener {
        void onStarted();

        void onProgress(int current, int total, IRGAppJunkCache cache);

        void onSucceeded(List<IRGAppJunkCache> cleanList, long totalSize);

        void onFailed(int code, String errorMsg);
    }
}
