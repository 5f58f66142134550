package com.telnevex.device.clean.accessibility.agent;

import static device.clean.accessibility.AccessibilityTestSupport.appInfoPage;
import static device.clean.accessibility.AccessibilityTestSupport.appStoragePage;
import static device.clean.accessibility.AccessibilityTestSupport.clicked;
import static device.clean.accessibility.AccessibilityTestSupport.event;
import static device.clean.accessibility.AccessibilityTestSupport.grantPermission;
import static device.clean.accessibility.AccessibilityTestSupport.idle;
import static device.clean.accessibility.AccessibilityTestSupport.node;
import static device.clean.accessibility.AccessibilityTestSupport.tree;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.telnevex.device.clean.accessibility.IManualAccessibilityListener;
import com.telnevex.devicemonitor.accessibility.IRGAccessibilityService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.SdkApplication;
import device.clean.accessibility.AccessibilityTestSupport;
import device.clean.accessibility.runner.AccessibilityTaskRunner;
import device.clean.task.AccessibilityTaskController;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccessibilityTestSupport.TestApp.class,
        shadows = AccessibilityTestSupport.SearchableNodeShadow.class)
public class ManualAccessibilityTaskAgentTest {

    private final List<String> calls = new ArrayList<>();
    private final AccessibilityTaskController.TaskListener listener = new AccessibilityTaskController.TaskListener() {
        @Override
        public void onProgress(int process, int totalCount, String appName) {
            calls.add("progress " + process + "/" + totalCount + " " + appName);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            calls.add("error " + errorCode + " " + errorMsg);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onItemDone() {
            calls.add("start");
        }
    };
    private final IManualAccessibilityListener.Stub manualListener = new IManualAccessibilityListener.Stub() {
        @Override
        public void onManualDone() {
            calls.add("manual done");
        }

        @Override
        public void onManualResult(int resultCode, String errorMsg) {
            calls.add("manual " + resultCode + " " + errorMsg);
        }
    };
    private IRGAccessibilityService service;

    @Before
    public void setUp() {
        AccessibilityTestSupport.setUp();
        grantPermission(true);
        service = Robolectric.buildService(IRGAccessibilityService.class).create().get();
    }

    private void send(String packageName, String className, AccessibilityNodeInfo root) {
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, packageName, className, root));
        idle();
    }

    private static Intent nextStarted() {
        return shadowOf((Application) SdkApplication.getContext()).getNextStartedActivity();
    }

    @Test
    public void manualCacheClearGoesThroughLaunchpadAndCompletesWhenItCloses() {
        new ManualAccessibilityTaskAgent().start(32, Arrays.asList("com.a"), 5, listener, null);
        idle();

        // leaving for another app makes the task open the app's page through the launchpad
        send("com.android.launcher", "Launcher", null);
        Intent jump = nextStarted();
        assertEquals("com.a", jump.getStringExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME"));
        ActivityController<LaunchpadActivity> launchpad = Robolectric.buildActivity(LaunchpadActivity.class, jump).create();
        Intent settings = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.a", settings.getDataString());

        send("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop",
                appInfoPage());
        send("com.android.settings", "com.android.settings.SubSettings", appStoragePage());
        assertEquals(Arrays.asList("start", "progress 1/1 com.a"), calls);

        // after the last package the launchpad is told to close; its destruction completes the run
        launchpad.newIntent(nextStarted());
        launchpad.destroy();
        idle();

        assertEquals(Arrays.asList("row_storage", "Clear cache"), clicked);
        assertEquals(Arrays.asList("start", "progress 1/1 com.a", "complete"), calls);
    }

    @Test
    public void forceStopsTwoAppsOneAfterTheOther() {
        new ManualAccessibilityTaskAgent().start(16, Arrays.asList("com.a", "com.b"), 5, listener, null);
        idle();

        for (String packageName : Arrays.asList("com.a", "com.b")) {
            send("com.android.launcher", "Launcher", null);
            assertEquals(packageName, nextStarted().getStringExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME"));
            send("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop",
                    tree(node("android.widget.FrameLayout", null, null),
                            node("android.widget.Button", "com.android.settings:id/force_stop_button", "Force stop")));
            send("com.android.settings", "android.app.AlertDialog",
                    tree(node("android.widget.FrameLayout", null, null),
                            node("android.widget.Button", "android:id/button1", "OK")));
            // force stop results are reported after a delay grown from the time spent so far
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(Arrays.asList("Force stop", "OK", "Force stop", "OK"), clicked);
        assertEquals(Arrays.asList("start", "progress 1/2 com.a", "progress 2/2 com.b"), calls);
    }

    @Test
    public void manualTaskEndingDuringABatchLeavesTheBatchToFinish() {
        AccessibilityTaskRunner.getInstance().startManualTask(32, 5, "com.m", manualListener);
        AccessibilityTaskController.getInstance().startWithOptions(Arrays.asList("com.a"), 20, listener, null);
        idle();
        // the manual task times out while the batch waits for its first page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AccessibilityTaskRunner.getInstance().startManualTask(16, 5, "com.x", manualListener);
        idle();
        send("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop",
                appInfoPage());
        send("com.android.settings", "com.android.settings.SubSettings", appStoragePage());

        assertEquals(Arrays.asList("start", "manual 6 Time Out", "manual 2 already running:16",
                "progress 1/1 com.a", "complete"), calls);
    }

    @Test
    public void unknownManualActionIsReported() {
        AccessibilityTaskRunner.getInstance().startManualTask(8, 5, "com.a", manualListener);
        idle();

        assertEquals(Arrays.asList("manual 3 unknown action:8"), calls);
    }
}
