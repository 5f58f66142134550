package device.info.core.clean.junk.cache.app.sys.scan;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;

import java.util.List;

/**
 * Every notify method here throws a NullPointerException when called.
 */
public class SysCacheScanCallbacks {
    public final void notifyFailed(int errCode, String msg) {
        throw null;
    }

    public final void notifyProgress(final int progress, final int total, final IRGAppSysCache appSysCache) {
        throw null;
    }

    public final void notifyStarted() {
        throw null;
    }

    public final void notifyCompleted(List<IRGAppSysCache> junkSets, final long total) {
        throw null;
    }
}
