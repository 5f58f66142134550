package com.telnevex.device.accessibility.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import device.info.common.util.HandlerUtils;
import device.info.common.task.IpcStubHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IRGAccessibilityManager {
    /**
     * A ConcurrentHashMap rejects null values. Each stored handler is therefore non-null, and
     * iterating while another thread adds does not throw.
     */
    public final Map<AccessibilityListener, Handler> handlerMap = new ConcurrentHashMap<>();
    public final AtomicBoolean listening = new AtomicBoolean(false);
    /**
     * Key returned by the remote registerListener; stays -1 until registration succeeds.
     */
    public int listenerKey = -1;

    /**
     * Runs once, on the first getInstance call. In debug builds it throws AssertionError if either
     * string resource equals the literal "1234567890".
     */
    public IRGAccessibilityManager() {
        if (IRGLog.isDebugging()) {
            String appName = SdkApplication.getContext().getString(R$string.app_name);
            if (TextUtils.equals(appName, "1234567890")) {
                throw new AssertionError("Accessibility Service need app_name in string.xml");
            }

            String accDescription =
                SdkApplication.getContext().getString(R$string.accessibility_service_description);
            if (TextUtils.equals(accDescription, "1234567890")) {
                throw new AssertionError(
                    "Accessibility Service need accessibility_service_description in string.xml");
            }
        }
    }

    public void addListener(AccessibilityListener listener) {
        this.addListenerWithHandler(listener, null);
    }

    public final void dispatchInterrupt() {
        if (listening.get()) {
            for (final AccessibilityListener listener : this.handlerMap.keySet()) {
                // Can be null only if the entry was removed after keySet iteration reached it.
                final Handler handler = this.handlerMap.get(listener);
                if (handler == null) continue;
                // Each listener is called on its own handler's thread, not on the binder thread
                // that delivered the event.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterrupt();
                    }
                });
            }
        }
    }

    public final void dispatchEvent(final AccessibilityEvent event) {
        // Nothing is delivered until the first addListenerWithHandler call has set listening.
        if (!listening.get()) return;
        for (final AccessibilityListener listener : this.handlerMap.keySet()) {
            final Handler handler = this.handlerMap.get(listener);
            if (handler == null) continue;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAccessibilityEvent(event);
                }
            });
        }
    }

    public final void dispatchError(final int errCode, final String errMessage) {
        if (listening.get()) {
            for (final AccessibilityListener listener : this.handlerMap.keySet()) {
                final Handler handler = this.handlerMap.get(listener);
                if (handler == null) continue;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, errMessage);
                    }
                });
            }
        }
    }

    /**
     * can register on every thread, before register partner service, check Accessibility permission.
     *
     * @param handler the handler that listener callbacks are posted on
     */
    public synchronized void addListenerWithHandler(final AccessibilityListener listener,
            Handler handler) {
        // The listener is stored before the permission check, so it is already in the map when the
        // error is dispatched.
        this.handlerMap.put(listener, HandlerUtils.ensureHandler(handler));
        if (!hasAccessibilityPermission()) {
            // Error codes used in this class: 2 is no permission, 4 is a registration failure, 5
            // is a disconnect.
            dispatchError(2, "No Accessibility Permission");
        }
        // Only the first caller binds the partner service, and the first after a registration
        // failed. Later calls only add their listener to the map, and it then gets the same
        // events.
        if (!listening.compareAndSet(false, true)) return;
        final IpcStubHolder stubHolder = new IpcStubHolder();
        stubHolder.bind(new Intent(SdkApplication.getContext(), IRGAccPartnerService.class),
                new IpcStubHolder.ProcessCallback() {
                    @Override
                    public void onServiceBound(IBinder service) {
                        // If listening was cleared before the bind finished, the connection is
                        // released at once.
                        if (!listening.get()) {
                            stubHolder.unbind();
                            return;
                        }
                        try {
                            // One remote listener serves every local listener and fans each
                            // callback out through the dispatch methods.
                            listenerKey = IAccService.Stub.asInterface(service).registerListener(new IAccEventListener.Stub() {
                                @Override
                                public void onInterrupt() throws RemoteException {
                                    IRGAccessibilityManager.this.dispatchInterrupt();
                                }

                                @Override
                                public void onAccessibilityEvent(final AccessibilityEvent event)
                                        throws RemoteException {
                                    IRGAccessibilityManager.this.dispatchEvent(event);
                                }

                                @Override
                                public void onServiceEvent(int errCode, String errMessage)
                                        throws RemoteException {
                                    IRGAccessibilityManager.this.dispatchError(errCode, errMessage);
                                    // A service event is dispatched as an error, and then the
                                    // binding is dropped.
                                    stubHolder.unbind();
                                }
                            });
                        } catch (Exception e) {
                            IRGAccessibilityManager.this.dispatchError(4, e.getMessage());
                            stubHolder.unbind();
                            // No remote listener was registered, so the next addListener binds
                            // again.
                            listening.set(false);
                        }
                    }

                    @Override
                    public void onServiceUnbound() {
                        // Dropping the binding here leaves listening true, so a later addListener
                        // does not bind again.
                        IRGAccessibilityManager.this.dispatchError(5, "Service Disconnected");
                        stubHolder.unbind();
                    }
                });
    }

    /**
     * check Accessibility permission.
     */
    public boolean hasAccessibilityPermission() {
        // Stays 0 when the setting is missing, so a missing setting counts as no permission.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(SdkApplication.getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(SdkApplication.getContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Case-insensitive substring match of this package name in the enabled services list.
            // A null list counts as no permission.
            if (settingValue != null) return settingValue.toLowerCase()
                    .contains(SdkApplication.getContext().getPackageName().toLowerCase());
        }
        return false;
    }

    public static IRGAccessibilityManager getInstance() {
        return InstanceHolder.get();
    }

    public interface AccessibilityListener {
        void onInterrupt();

        void onAccessibilityEvent(final AccessibilityEvent event);

        void onError(int errCode, final String errMessage);
    }

    /**
     * Holder class: the instance is built when get() first triggers class initialisation, which
     * the JVM makes thread-safe.
     */
    public static class InstanceHolder {
        public final static IRGAccessibilityManager instance =
            new IRGAccessibilityManager();

        public static IRGAccessibilityManager get() {
            return instance;
        }
    }
}
