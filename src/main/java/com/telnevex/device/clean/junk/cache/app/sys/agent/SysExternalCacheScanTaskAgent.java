package com.telnevex.device.clean.junk.cache.app.sys.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.service.JunkService;
import com.telnevex.device.common.IRGAppFilter;

import app.core.SdkApplication;
import app.junk.syscache.AppSysCacheManager;
import device.info.common.task.IpcStubHolder;
import device.info.core.clean.junk.cache.app.sys.scan.SysCacheScanCallbacks;
import device.info.core.clean.junk.cache.app.sys.scan.SysCacheScanHandle;

import java.util.List;

/**
 * Runs one system cache scan in JunkService over a bound IPC connection; the relay
 * ScanRelay hands the service's events to the callbacks in the handle.
 */
public class SysExternalCacheScanTaskAgent {
    public final SysCacheScanCallbacks callbacks = new SysCacheScanCallbacks();

    public boolean isRunning() {
        return callbacks.busy.get();
    }

    public void cancel() {
        callbacks.notifyFailed(1, "Canceled");
    }

    /**
     * Returns at once, with no callback, while a scan runs.
     */
    public void startScan(boolean cover, IRGAppFilter filter, AppSysCacheManager.ScanProgressListener listener, Handler handler) {
        if (!callbacks.begin(listener, handler)) {
            return;
        }
        SysCacheScanHandle handle = new SysCacheScanHandle();
        handle.callbacks = callbacks;
        handle.holder = new IpcStubHolder();
        handle.holder.bind(new Intent(SdkApplication.getContext(), JunkService.class), new Connection(handle, cover, filter));
    }

    public static class Connection implements IpcStubHolder.ProcessCallback {
        public final SysCacheScanHandle handle;
        public final boolean cover;
        public final IRGAppFilter filter;

        public Connection(SysCacheScanHandle handle, boolean cover, IRGAppFilter filter) {
            this.handle = handle;
            this.cover = cover;
            this.filter = filter;
        }

        @Override
        public void onServiceBound(IBinder binder) {
            // The scan may have ended before the service connected.
            if (!handle.callbacks.busy.get()) {
                handle.holder.unbind();
                return;
            }
            try {
                ScanRelay relay = new ScanRelay();
                relay.handle = handle;
                IJunkService.Stub.asInterface(binder).scanSysCache(cover, filter, relay);
            } catch (Exception e) {
                handle.callbacks.notifyFailed(4, e.getMessage());
                handle.holder.unbind();
            }
        }

        @Override
        public void onServiceUnbound() {
            handle.callbacks.notifyFailed(5, "Service Disconnected");
            handle.holder.unbind();
        }
    }

    /**
     * Relays scan events to handle.callbacks. handle must be set before the service calls back,
     * because every method dereferences it.
     */
    public static class ScanRelay extends IAppSysCacheProcessListener.Stub {
        public SysCacheScanHandle handle;

        @Override
        public void onProgress(int index, int total, IRGAppSysCache cache) throws RemoteException {
            handle.callbacks.notifyProgress(index, total, cache);
        }

        @Override
        public void onFailed(int code, String message) throws RemoteException {
            // Failure and completion are final and release the binding held in the handle; progress
            // and start keep it.
            handle.callbacks.notifyFailed(code, message);
            handle.holder.unbind();
        }

        @Override
        public void onSucceeded(List<IRGAppSysCache> cachesList, long totalSize) throws RemoteException {
            handle.callbacks.notifyCompleted(cachesList, totalSize);
            handle.holder.unbind();
        }

        /**
         * onStarted is reported to the callbacks as the scan's start.
         */
        @Override
        public void onStarted() throws RemoteException {
            handle.callbacks.notifyStarted();
        }
    }
}
