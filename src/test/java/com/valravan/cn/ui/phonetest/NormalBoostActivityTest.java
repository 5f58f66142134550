package com.valravan.cn.ui.phonetest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.NormalBoostProvider;
import com.valravan.cn.ui.accelerate.PromoteAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.telnevex.device.clean.memory.IAppMemoryProcessListener;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.clean.memory.agent.MemoryCleanTaskAgent;

import app.memory.BoostManager;
import app.memory.MemoryUtils;
import app.memory.clean.MemoryCleanManager;
import app.memory.clean.task.CleanController;
import app.memory.clean.task.MemoryScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valravan.cn.ui.accelerate.JunkResultActivityTest.runTwice;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessTableShadow.class)
public class NormalBoostActivityTest {

    @Before
    public void setUp() {
        ProcessTableShadow.clear();
        ProcessTableShadow.serveMemoryService();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = MemoryUtils.getTotalMemory() / 4;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @After
    public void tearDown() {
        ProcessTableShadow.clear();
    }

    /**
     * Three background apps (one with two processes, two sharing a process) are scanned, killed
     * through the app's chain, the session is recorded and the done page opens with the freed size.
     */
    @Test
    public void boostScansKillsAndOpensDonePage() {
        ProcessTableShadow.runApp("com.example.big", 501, 40000);
        ProcessTableShadow.runProcess("com.example.big:remote", 502, 10000, "com.example.big");
        ProcessTableShadow.runProcess("com.example.shared", 503, 20000, "com.example.shared", "com.example.small");
        ProcessTableShadow.runOwnProcess(504, 99999);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalBoostActivity.class)
                .putExtra("EXTRA_KEY_FROM_OTHER_MODULE", true);
        ActivityController<NormalBoostActivity> controller = Robolectric.buildActivity(NormalBoostActivity.class, intent).setup();
        NormalBoostActivity activity = controller.get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            next = shadowOf(activity).getNextStartedActivity();
        }

        // big: 40000 + 10000 kB, shared 20000 kB split between two packages: 10000 kB each.
        assertEquals((50000L + 10000L + 10000L) * 1024, BoostManager.getInstance().getAvailableMemory());
        assertEquals(new HashSet<>(Arrays.asList("com.example.big", "com.example.shared", "com.example.small")),
                new HashSet<>(ProcessTableShadow.killedPackages));
        assertTrue(ShadowProcess.wasKilled(501) && ShadowProcess.wasKilled(502) && ShadowProcess.wasKilled(503));
        assertFalse(ShadowProcess.wasKilled(504));
        assertTrue(NormalBoostProvider.isMemoryCleanValidInCurrentSession());

        assertEquals(PromoteAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MemoryBoost", next.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        assertEquals(activity.getString(R.string.memory_optimized), next.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString());
        String freed = ((TextView) activity.findViewById(R.id.activity_memory_tvMemorySize2)).getText().toString();
        assertEquals(freed + "MB" + activity.getString(R.string.memory_memory_freeable),
                next.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE").toString());
        assertTrue(activity.isFinishing());
        // The cleaned apps' icons were shown through AppIconLoader.
        assertTrue(((ImageView) activity.findViewById(R.id.activity_memory_ivIcon)).getDrawable() instanceof ColorDrawable);
    }

    /** An empty clean list fails with code 3; a clean asked for while one runs fails with code 2. */
    @Test
    public void cleanRequestsRejected() {
        final List<Integer> codes = new ArrayList<>();
        MemoryCleanManager.CleanProgressListener listener = new MemoryCleanManager.CleanProgressListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int max, IRGAppMemory memory) {
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                codes.add(code);
            }

            @Override
            public void onSucceeded(List<IRGAppMemory> cleanList, long releaseMemory) {
                codes.add(0);
            }
        };
        MemoryCleanManager.getInstance().clean(new ArrayList<IRGAppMemory>(), listener);
        MemoryCleanManager.getInstance().clean(Arrays.asList(new IRGAppMemory("com.example.a")), listener);
        MemoryCleanManager.getInstance().clean(Arrays.asList(new IRGAppMemory("com.example.b")), listener);
        for (int i = 0; i < 100 && codes.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        assertEquals(Arrays.asList(3, 2, 0), codes);
    }

    /**
     * A clean started from the last one's result callback kills its app and reports to its own
     * listener; a scanner stopped before any scan returns quietly.
     */
    @Test
    public void cleanStartedFromTheResultCallbackReportsToItsOwnListener() throws Exception {
        ProcessTableShadow.runApp("com.example.big", 501, 40000);
        final List<IRGAppMemory> apps = Arrays.asList(new IRGAppMemory("com.example.big"));
        final CleanController controller = new CleanController();
        assertTrue(runTwice(IAppMemoryProcessListener.class, l -> controller.clean(apps, l)).contains("onSucceeded"));
        final MemoryCleanTaskAgent agent = new MemoryCleanTaskAgent();
        assertTrue(runTwice(MemoryCleanManager.CleanProgressListener.class, l -> agent.start(apps, l, null)).contains("onSucceeded"));
        assertTrue(ProcessTableShadow.killedPackages.contains("com.example.big"));
        new MemoryScanner().finish();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
