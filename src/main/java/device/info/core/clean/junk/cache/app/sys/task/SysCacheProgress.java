/*
 * Carries one progress step of the clean task: the 1-based count of apps handled, the list size
 * and the app just handled.
 */
package device.info.core.clean.junk.cache.app.sys.task;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;

public class SysCacheProgress {
    public int index;
    public int total;
    public IRGAppSysCache cache;

    public SysCacheProgress(int index, int total, IRGAppSysCache cache) {
        this.index = index;
        this.total = total;
        this.cache = cache;
    }
}
