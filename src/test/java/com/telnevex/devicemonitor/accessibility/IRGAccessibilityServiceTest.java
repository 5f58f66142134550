package com.telnevex.devicemonitor.accessibility;

import static device.clean.accessibility.AccessibilityTestSupport.event;
import static device.clean.accessibility.AccessibilityTestSupport.grantPermission;
import static device.clean.accessibility.AccessibilityTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import com.telnevex.device.accessibility.service.AccessibilityProvider;
import com.telnevex.device.accessibility.service.IRGAccPartnerService;
import com.telnevex.device.accessibility.service.IRGAccessibilityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.SdkApplication;
import device.clean.accessibility.AccessibilityTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccessibilityTestSupport.TestApp.class,
        shadows = AccessibilityTestSupport.SearchableNodeShadow.class)
public class IRGAccessibilityServiceTest {

    static class RecordingListener implements IRGAccessibilityManager.AccessibilityListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onInterrupt() {
            calls.add("interrupt");
        }

        @Override
        public void onAccessibilityEvent(AccessibilityEvent event) {
            calls.add("event:" + event.getEventType() + ":" + event.getPackageName());
        }

        @Override
        public void onError(int errCode, String errMessage) {
            calls.add("error:" + errCode + ":" + errMessage);
        }
    }

    @Before
    public void setUp() {
        AccessibilityTestSupport.setUp();
        IRGAccessibilityService.ServiceHolder.setService(null);
    }

    @Test
    public void relaysEventToListenerOfManager() {
        grantPermission(true);
        RecordingListener listener = new RecordingListener();
        IRGAccessibilityManager.getInstance().addListener(listener);
        idle();

        IRGAccessibilityService service = Robolectric.buildService(IRGAccessibilityService.class).create().get();
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings", "X", null));
        idle();

        assertTrue(listener.calls.toString(), listener.calls.contains(
                "event:" + AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED + ":com.android.settings"));
        IRGAccessibilityManager.getInstance().handlerMap.remove(listener);
    }

    @Test
    public void failedRegistrationIsTriedAgainByTheNextListener() {
        grantPermission(true);
        IRGAccessibilityManager manager = IRGAccessibilityManager.getInstance();
        // a fresh manager and service: nothing bound or registered yet
        manager.listening.set(false);
        IRGAccessibilityService.listeners.clear();
        Application app = (Application) SdkApplication.getContext();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IRGAccPartnerService.class),
                new ComponentName(app, IRGAccPartnerService.class), null);
        RecordingListener listener = new RecordingListener();
        manager.addListener(listener);
        idle();
        AccessibilityTestSupport.setUp();
        manager.addListener(listener);
        idle();

        IRGAccessibilityService service = Robolectric.buildService(IRGAccessibilityService.class).create().get();
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings", "X", null));
        idle();

        assertTrue(listener.calls.toString(), listener.calls.get(0).startsWith("error:4:"));
        assertTrue(listener.calls.toString(), listener.calls.contains(
                "event:" + AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED + ":com.android.settings"));
        manager.handlerMap.remove(listener);
    }

    @Test
    public void permissionNeedsSwitchOnAndThisPackageListed() {
        IRGAccessibilityManager manager = IRGAccessibilityManager.getInstance();
        assertFalse(manager.hasAccessibilityPermission());
        grantPermission(false);
        assertFalse(manager.hasAccessibilityPermission());
        grantPermission(true);
        assertTrue(manager.hasAccessibilityPermission());
        android.provider.Settings.Secure.putString(SdkApplication.getContext().getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service");
        assertFalse(manager.hasAccessibilityPermission());
    }

    @Test
    public void listenerAddedWithoutPermissionGetsError2() {
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        IRGAccessibilityManager.getInstance().addListener(first);
        IRGAccessibilityManager.getInstance().addListener(second);
        idle();

        assertTrue(second.calls.toString(), second.calls.contains("error:2:No Accessibility Permission"));
        IRGAccessibilityManager.getInstance().handlerMap.remove(first);
        IRGAccessibilityManager.getInstance().handlerMap.remove(second);
    }

    @Test
    public void stringIdsReadByNumberAreTheAppStrings() {
        assertEquals(SdkApplication.getContext().getString(com.alasa.cn.R.string.app_name),
                SdkApplication.getContext().getString(com.telnevex.device.accessibility.service.R$string.app_name));
        assertEquals(SdkApplication.getContext().getString(com.alasa.cn.R.string.accessibility_service_description),
                SdkApplication.getContext().getString(
                        com.telnevex.device.accessibility.service.R$string.accessibility_service_description));
    }

    @Test
    public void providerAnswersAvailabilityAndNodeBinder() {
        AccessibilityProvider provider = Robolectric.setupContentProvider(AccessibilityProvider.class);
        assertFalse(provider.call("ACCESSIBILITY_AVAILABLE", null, null).getBoolean("ACCESSIBILITY_AVAILABLE"));

        Robolectric.buildService(IRGAccessibilityService.class).create();
        assertTrue(provider.call("ACCESSIBILITY_AVAILABLE", null, null).getBoolean("ACCESSIBILITY_AVAILABLE"));
        Bundle bundle = provider.call("GET_ACCESSIBILITY_NODE_INFO_BINDER", null, null);
        assertNotNull(bundle.getBinder(AccessibilityProvider.EXTRA_ACC_NODE_INFO_BINDER_NAME));
    }
}
