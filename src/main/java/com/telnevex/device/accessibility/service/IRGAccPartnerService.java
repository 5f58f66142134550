package com.telnevex.device.accessibility.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.telnevex.devicemonitor.accessibility.IRGAccessibilityService;

/*
 * register into remote service.
 */
public class IRGAccPartnerService extends Service {
    /**
     * Created in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction.
     */
    public AccServiceImpl serviceImpl;

    @Override
    public IBinder onBind(Intent intent) {
        return this.serviceImpl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.serviceImpl = new AccServiceImpl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.serviceImpl = null;
    }

    /**
     * Binder exposed to clients that bind this service. Calls go to the static state of
     * IRGAccessibilityService.
     */
    public class AccServiceImpl extends IAccService.Stub {
        @Override
        public int registerListener(IAccEventListener listener) throws RemoteException {
            return IRGAccessibilityService.addListener(listener);
        }

        @Override
        public void unregisterListener(int key) throws RemoteException {
            IRGAccessibilityService.removeListener(key);
        }
        @Override
        public boolean isConnected() throws RemoteException {
            return IRGAccessibilityService.isRunning();
        }
        @Override
        public boolean performAction(int action) throws RemoteException {
            // Global actions need API level 16, so older devices always get false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;
            IRGAccessibilityService instance = IRGAccessibilityService.getInstance();
            // Gives false when no accessibility service instance is running.
            return instance != null && instance.performGlobalAction(action);
        }
    }
}
