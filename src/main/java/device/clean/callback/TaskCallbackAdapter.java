package device.clean.callback;

import android.os.IBinder;

import device.info.common.task.IpcStubHolder;

/**
 * Implements ProcessCallback with empty methods, so a subclass overrides only the ones it needs.
 */
public class TaskCallbackAdapter implements IpcStubHolder.ProcessCallback{

    @Override
    public void onServiceBound(IBinder service) {
    }

    @Override
    public void onServiceUnbound() {
    }
}
