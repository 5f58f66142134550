package com.telnevex.device.clean.junk.cache.app.sys.agent;

import android.os.RemoteException;

import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;

import device.info.core.clean.junk.cache.app.sys.scan.SysCacheScanCallbacks;
import device.info.core.clean.junk.cache.app.sys.scan.SysCacheScanHandle;

import java.util.List;

/**
 * Relays scan events to handle.callbacks. handle must be set before the service calls back,
 * because every method dereferences it.
 */
public class SysExternalCacheScanTaskAgent$1$1 extends IAppSysCacheProcessListener.Stub {
    public SysCacheScanHandle handle;

    @Override
    public void onCacheItemFound(int process, int cacheTotal, IRGAppSysCache cache) throws RemoteException {
        SysCacheScanCallbacks.dispatchProgress(handle.callbacks, process, cacheTotal, cache);
    }

    @Override
    public void onPathCleaned(int routeState, String message) throws RemoteException {
        // Failure and completion are final and release the binding held in the handle; progress
        // and start keep it.
        SysCacheScanCallbacks.dispatchFailed(handle.callbacks, routeState, message);
        handle.holder.unbind();
    }

    @Override
    public void onCachesFound(List<IRGAppSysCache> cachesList, long totalSize) throws RemoteException {
        SysCacheScanCallbacks.dispatchCompleted(handle.callbacks, cachesList, totalSize);
        handle.holder.unbind();
    }

    /**
     * onCleanFinished is reported to the callbacks as the scan's start.
     */
    @Override
    public void onCleanFinished() throws RemoteException {
        SysCacheScanCallbacks.dispatchStarted(handle.callbacks);
    }
}
