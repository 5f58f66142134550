/*
 * Forwards accessibility events from the system to in-process listeners and tracks whether a
 * service instance is live. Listeners register through the static methods and receive an int id.
 * Each entry pairs a listener with a Handler, and every dispatch posts the callback to that
 * handler rather than calling it directly. An exception thrown by one listener is printed and does
 * not stop the others. The live instance is kept in ServiceHolder: it is set on create and on each
 * event, and cleared on interrupt and destroy. Create and destroy also send broadcasts scoped to
 * this package announcing whether the service is available.
 */
package com.telnevex.devicemonitor.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import com.telnevex.device.accessibility.service.IAccEventListener;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import device.info.common.util.HandlerUtils;
import device.info.monitor.event.listener.ListenerEntry;

public class IRGAccessibilityService extends AccessibilityService {

    // >>>>>>start>>>>>>>> static fields and methods <<<<<<<<<<<<<<<<<<<
    public static final SparseArray<ListenerEntry<IAccEventListener>> listeners = new SparseArray<>();
    /**
     * Last id handed out; ids run from 1 to 10000, and after that the next id is 0 and counting
     * starts again.
     */
    public static volatile int listenerIdCounter = 0;

    public synchronized static void notifyServiceConnected() {
        // notify all listeners that the service is available
        for (int i = 0, size = listeners.size(); i < size; i++) {
            final ListenerEntry<IAccEventListener> entry = listeners.get(listeners.keyAt(i));
            if (entry == null) return;
            // The callback runs later on the listener's handler, so the final entry is captured;
            // an exception from the listener is printed and dropped.
            entry.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        entry.listener.onInterrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public synchronized static void dispatchAccessibilityEvent(final AccessibilityEvent event) {
        // forward the event to all listeners
        for (int i = 0, size = listeners.size(); i < size; i++) {
            final ListenerEntry<IAccEventListener> entry = listeners.get(listeners.keyAt(i));
            if (entry == null) return;
            entry.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        entry.listener.onAccessibilityEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public synchronized static void dispatchStatus(final int code, final String message) {
        // notify all listeners about a service status change
        for (int i = 0, size = listeners.size(); i < size; i++) {
            final ListenerEntry<IAccEventListener> entry = listeners.get(listeners.keyAt(i));
            if (entry == null) return;
            entry.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        entry.listener.onServiceEvent(code, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public static class ServiceHolder {
        /**
         * Null whenever the service has been interrupted or destroyed; isRunning and getInstance
         * read only this field.
         */
        public static IRGAccessibilityService service;

        public static IRGAccessibilityService getService() {
            return service;
        }

        public static void setService(IRGAccessibilityService service) {
            ServiceHolder.service = service;
        }
    }

    public static IRGAccessibilityService getInstance() {
        return ServiceHolder.getService();
    }

    public static boolean isRunning(){
        return ServiceHolder.getService() != null;
    }

    /**
     * Adds a new service listener.
     *
     * @param listener the service state listener.
     * @return the listener id
     */
    public static int addListener(IAccEventListener listener) {
        return addListenerWithHandler(listener, null);
    }

    /**
     * Adds a new service listener.
     *
     * @param listener the service state listener.
     * @return the listener id
     */
    public synchronized static int addListenerWithHandler(IAccEventListener listener, Handler handler) {
        // Example: after id 10000 the increment yields 10001, which is reset, so this call returns
        // 0; SparseArray.put replaces any entry already stored under the same key.
        listenerIdCounter++;
        //reset listener id
        if (listenerIdCounter > 10000) {
            listenerIdCounter = 0;
        }
        listeners.put(listenerIdCounter, new ListenerEntry<>(listener, HandlerUtils.ensureHandler(handler)));
        return listenerIdCounter;
    }

    /**
     * Removes a service listener.
     *
     * @param id listener id
     */
    public synchronized static void removeListener(int id) {
        // Removing an unknown id does nothing, and callbacks already posted to the handler still
        // run.
        listeners.remove(id);
    }
    // <<<<<<<<<<<<<<<<<< end <<<<<<<<<< static fields and methods >>>>>>>>>>>>>





    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // Refreshed on every event, so the holder becomes non-null again if an event arrives after
        // onInterrupt cleared it.
        ServiceHolder.setService(this);

        try {
            // AccessibilityEvent.obtain makes a copy, which listeners can read later on their
            // handlers after this callback returns; failures are swallowed unless debug logging is
            // on, in which case they are rethrown.
            dispatchAccessibilityEvent(AccessibilityEvent.obtain(event));
        } catch (Exception e) {
            if (IRGLog.isDebugging()) {
                throw e;
            }
        }

    }

    @Override
    public void onInterrupt() {
        ServiceHolder.setService(null);
    }

    @Override
    public void onServiceConnected() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before notifying, so listeners see isRunning true when their posted callback runs.
        ServiceHolder.setService(this);

        notifyServiceConnected();

        try {
            Intent intent = new Intent("com.telnevex.device.accessibility.service.ACCESSIBILITY_SERVICE_AVAILABLE");
            intent.setPackage(SdkApplication.getContext().getPackageName());
            SdkApplication.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            if (IRGLog.isDebugging()) {
                throw e;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so listeners reacting to the status see isRunning false.
        ServiceHolder.setService(null);

        dispatchStatus(2, " AccessibilityService onDestroy ");

        Intent intent = new Intent("com.telnevex.device.accessibility.service.ACCESSIBILITY_SERVICE_UNAVAILABLE");
        intent.setPackage(SdkApplication.getContext().getPackageName());
        SdkApplication.getContext().sendBroadcast(intent);
    }

}
