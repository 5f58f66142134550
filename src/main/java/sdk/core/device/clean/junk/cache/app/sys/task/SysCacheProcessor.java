package sdk.core.device.clean.junk.cache.app.sys.task;

import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import com.telnevex.device.common.IRGAppFilter;

import device.info.AppInfos;
import device.info.core.clean.junk.cache.app.sys.task.SysCacheCleanTask;
import sdk.core.device.clean.junk.task.TaskListeners;

/**
 * Cleans the system cache folders of every installed app the filter lets through, with the same
 * callbacks as SysCacheCleaner.
 */
public class SysCacheProcessor extends TaskListeners<IAppSysCacheProcessListener> {
    public IRGAppFilter filter;

    public void setFilter(IRGAppFilter filter) {
        this.filter = filter;
    }

    @Override
    public Event<IAppSysCacheProcessListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startClean() {
        start(new SysCacheCleanTask(SysCacheCleaner.callback(this)), JunkServiceImpl.getInstance().getQuaternaryExecutor(),
                AppInfos.getApps(IRGAppSysCache.class, filter));
    }
}
