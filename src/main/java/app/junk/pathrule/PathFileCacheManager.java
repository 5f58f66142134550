package app.junk.pathrule;

import android.os.Handler;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.agent.PathFileCacheCleanTaskAgent;

import device.info.common.util.HandlerUtils;

import java.util.List;

/**
 * Process-wide entry point for path file cache clean. It holds at most one clean agent at a time.
 */
public class PathFileCacheManager {

    public static PathFileCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final PathFileCacheManager INSTANCE = new PathFileCacheManager();
    }

    public PathFileCacheCleanTaskAgent cleanAgent;

    /**
     * Only one clean runs at a time; a clean request made while cleaning is rejected.
     */
    public void clean(List<IRGPathFileCache> cleanList, CleanProgressListener listener) {
        cleanWithHandler(cleanList, listener, null);
    }

    public void cleanWithHandler(
            final List<IRGPathFileCache> cleanList, final CleanProgressListener listener, Handler handler) {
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
            List<IRGPathFileCache> cleanList, final CleanProgressListener listener, Handler handler) {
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

        cleanAgent = new PathFileCacheCleanTaskAgent();
        cleanAgent.startClean(cleanList, listener, handler);
    }

    public interface CleanProgressListener {
        void onStarted();

        void onProgress(int current, int total, IRGPathFileCache cache);

        void onSucceeded(List<IRGPathFileCache> cleanList, long totalSize);

        void onFailed(int code, String errorMsg);
    }
}
