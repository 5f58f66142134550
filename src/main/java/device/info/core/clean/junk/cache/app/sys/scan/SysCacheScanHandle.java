/*
 * Pairs a system cache scan's callbacks with an IPC stub holder; as the holder's process callback,
 * it does nothing on bind or unbind.
 */
package device.info.core.clean.junk.cache.app.sys.scan;

import android.os.IBinder;

import device.info.common.task.IpcStubHolder;

public class SysCacheScanHandle implements IpcStubHolder.ProcessCallback {

    public SysCacheScanCallbacks callbacks;
    public IpcStubHolder holder;

    @Override
    public void onServiceBound(IBinder binder) {

    }

    @Override
    public void onServiceUnbound() {

    }
}
