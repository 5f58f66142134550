package device.clean.task;

import static device.clean.accessibility.AccessibilityTestSupport.clicked;
import static device.clean.accessibility.AccessibilityTestSupport.appInfoPage;
import static device.clean.accessibility.AccessibilityTestSupport.appStoragePage;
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

import com.telnevex.device.clean.accessibility.agent.AccessibilityTaskAgent;
import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;
import com.telnevex.devicemonitor.accessibility.IRGAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.SdkApplication;
import device.clean.accessibility.AccessibilityTestSupport;
import device.clean.accessibility.runner.AccessibilityTaskRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccessibilityTestSupport.TestApp.class,
        shadows = AccessibilityTestSupport.SearchableNodeShadow.class)
public class AccessibilityTaskControllerTest {

    static class RecordingListener implements AccessibilityTaskController.TaskListener {
        final List<String> calls = new ArrayList<>();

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
    }

    private final RecordingListener listener = new RecordingListener();
    private ServiceController<IRGAccessibilityService> service;

    @Before
    public void setUp() {
        AccessibilityTestSupport.setUp();
        grantPermission(true);
        service = Robolectric.buildService(IRGAccessibilityService.class).create();
    }

    @After
    public void tearDown() {
        AccessibilityTaskController.getInstance().stop();
        AccessibilityTaskRunner.getInstance().stopTask();
        idle();
    }

    private void send(String className, AccessibilityNodeInfo root) {
        service.get().onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                "com.android.settings", className, root));
        idle();
    }

    @Test
    public void clearsCacheOfTwoPackagesThroughSettingsPages() {
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.a", "com.b"), listener);
        idle();
        Intent launch = shadowOf((Application) SdkApplication.getContext()).getNextStartedActivity();
        assertEquals(SettingLaunchpad.class.getName(), launch.getComponent().getClassName());
        Intent detail = launch.getParcelableExtra("EXTRA_ACTION_INTENT");
        assertEquals("package:com.a", detail.getDataString());

        for (int i = 0; i < 2; i++) {
            send("com.android.settings.applications.InstalledAppDetailsTop", appInfoPage());
            send("com.android.settings.SubSettings", appStoragePage());
        }

        assertEquals(Arrays.asList("row_storage", "Clear cache", "row_storage", "Clear cache"), clicked);
        assertEquals(Arrays.asList("start", "progress 1/2 com.a", "progress 2/2 com.b", "complete"), listener.calls);
    }

    @Test
    public void clearsAllCachesThroughStorageSettings() {
        AccessibilityTaskController.getInstance().startWithEmptyList(listener);
        idle();

        send("com.android.settings.SubSettings", tree(node("android.widget.ListView", "android:id/list", null),
                tree(node("android.widget.LinearLayout", "row_cached_data", null),
                        node("android.widget.TextView", null, "Cached data"))));
        send("android.app.AlertDialog", tree(node("android.widget.FrameLayout", null, null),
                node("android.widget.Button", "android:id/button1", "OK")));

        assertEquals(Arrays.asList("row_cached_data", "OK"), clicked);
        assertEquals(Arrays.asList("start", "complete"), listener.calls);
    }

    @Test
    public void oneTaskAtATimeEmptyListFailsAndStopCancels() {
        RecordingListener empty = new RecordingListener();
        AccessibilityTaskController.getInstance().startWithList(Collections.<String>emptyList(), empty);
        idle();
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.a"), listener);
        RecordingListener second = new RecordingListener();
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.b"), second);
        idle();
        AccessibilityTaskController.getInstance().stop();
        idle();

        assertEquals(Arrays.asList("error 3 toCleanList is empty"), empty.calls);
        assertEquals(Arrays.asList("error 2 Accessibility Task is Running:2"), second.calls);
        assertEquals(Arrays.asList("start", "error 1 Canceled"), listener.calls);
    }

    @Test
    public void unknownActionFailsAndTheNextTaskRuns() {
        RecordingListener unknown = new RecordingListener();
        new AccessibilityTaskAgent().start(4, Arrays.asList("com.a"), 5, unknown, null);
        idle();
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.b"), listener);
        idle();
        send("com.android.settings.applications.InstalledAppDetailsTop", appInfoPage());
        send("com.android.settings.SubSettings", appStoragePage());

        assertEquals(Arrays.asList("error 3 unknown action:4"), unknown.calls);
        assertEquals(Arrays.asList("start", "progress 1/1 com.b", "complete"), listener.calls);
    }

    @Test
    public void taskStartedRightAfterAStopGetsOnlyItsOwnResults() {
        RecordingListener stopped = new RecordingListener();
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.a"), stopped);
        idle();
        AccessibilityTaskController.getInstance().stop();
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.b"), listener);
        idle();
        send("com.android.settings.applications.InstalledAppDetailsTop", appInfoPage());
        send("com.android.settings.SubSettings", appStoragePage());

        assertEquals(Arrays.asList("start", "error 1 Canceled"), stopped.calls);
        assertEquals(Arrays.asList("start", "progress 1/1 com.b", "complete"), listener.calls);
    }

    @Test
    public void timedOutPackageIsSkippedButSettingsThatNeverOpenEndTheTask() {
        AccessibilityTaskController.getInstance().startWithOptions(Arrays.asList("com.a", "com.b"), 20, listener, null);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        service.get().onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                "com.android.launcher", "Launcher", null));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5001));

        assertEquals(Arrays.asList("start", "progress 1/2 com.a", "error 5 Can't open setting,is locked?"),
                listener.calls);
    }

    @Test
    public void withoutAccessibilityPermissionNoPageIsSeenAndTheTaskTimesOut() {
        grantPermission(false);
        AccessibilityTaskController.getInstance().startWithEmptyList(listener);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("start", "error 6 Time Out"), listener.calls);
    }

    @Test
    public void accessibilityServiceGoneDuringTaskReportsError4() {
        AccessibilityTaskController.getInstance().startWithList(Arrays.asList("com.a"), listener);
        idle();
        service.destroy();
        idle();

        assertEquals(Arrays.asList("start",
                "error 4 Accessibility unavailable: AccessibilityService onDestroy  code:2"), listener.calls);
    }
}
