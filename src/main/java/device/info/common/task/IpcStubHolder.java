package device.info.common.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core.SdkApplication;

/**
 * Binds a Service by Intent and hands its binder to a ProcessCallback. One holder is one binding:
 * unbind releases it and may be called more than once.
 */
public class IpcStubHolder {

    public interface ProcessCallback {
        /**
         * The service is connected; the binder is what its onBind returned.
         */
        void onServiceBound(IBinder binder);

        /**
         * The service could not be bound, or its connection was lost.
         */
        void onServiceUnbound();
    }

    private Context context;
    private ServiceConnection connection;

    /**
     * Binds with BIND_AUTO_CREATE. When the bind is refused, the callback gets onServiceUnbound.
     */
    public synchronized void bind(Intent intent, final ProcessCallback callback) {
        context = SdkApplication.getContext();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (callback != null) {
                    callback.onServiceBound(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (callback != null) {
                    callback.onServiceUnbound();
                }
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!bound) {
            connection = null;
            if (callback != null) {
                callback.onServiceUnbound();
            }
        }
    }

    public synchronized void unbind() {
        if (connection == null) {
            return;
        }
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection = null;
    }
}
