package com.valravan.cn.ui.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.cleaner.core.CleanManager;
import app.cleaner.core.FileSize;
import app.cleaner.core.JunkScanResult;
import app.cleaner.core.JunkManager;

import com.telnevex.device.clean.junk.util.SUtils;

import device.info.common.util.HandlerUtils;

/**
 * The junk scan over files made on Robolectric's external storage, in the cache folders of
 * packages added to its PackageManager.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScanActivityTest {
    public Application app;

    @Before
    public void setUp() {
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        JunkManager.getInstance().resetSession();
    }

    public static File cacheFile(String pkg, String name, int size) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Lets the main looper and the service's worker threads run until the condition holds.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Files of two apps: 3000 + 5000 bytes for one, 7000 for the other.
     */
    public static long makeJunk() throws Exception {
        install("com.example.alpha");
        install("com.example.beta");
        cacheFile("com.example.alpha", "a1.tmp", 3000);
        cacheFile("com.example.alpha", "a2.bin", 5000);
        cacheFile("com.example.beta", "b1.bin", 7000);
        return 15000;
    }

    /**
     * Runs a scan from the start and returns the result screen's intent.
     */
    public static Intent scanToResult(ActivityController<JunkScanActivity> controller) throws Exception {
        final JunkScanActivity activity = controller.get();
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanShowsTheFoundJunkAndOpensTheResult() throws Exception {
        long total = makeJunk();
        grantStorage();
        // Internal storage of 1000 blocks, 250 free: 75% used.
        File root = Environment.getExternalStorageDirectory();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("internal", root,
                "internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(false).build());
        ShadowStatFs.registerStats(root, 1000, 250, 250);
        ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();
        JunkScanActivity activity = controller.get();

        Intent next = scanToResult(controller);

        assertEquals(JunkResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(total, CleanManager.getInstance().getScanResult().getResult().getTotalSize());
        assertEquals(total, activity.scannedSize);
        long storage = 1000L * ShadowStatFs.BLOCK_SIZE;
        assertEquals("75", activity.percentView.getText().toString());
        assertEquals(new FileSize(storage * 3 / 4).text + "/" + new FileSize(storage).text,
                activity.storageDescription.getText().toString());
        assertTrue(activity.junkAdapter.contains(new File(root, "Android/data/com.example.alpha/cache").getAbsolutePath()));
        assertTrue(activity.junkAdapter.contains(new File(root, "Android/data/com.example.beta/cache").getAbsolutePath()));
        assertEquals(2, CleanManager.getInstance().getScanResult().getAppSysCaches().size());
    }

    @Test
    public void junkFoundOnlyByTheRulesOpensTheResult() throws Exception {
        // Files at a rule of the shipped aj (its package installed) and of pr, under the storage
        // root that the rule scans read once per process.
        install("com.tencent.mm");
        File aj = new File(SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH, "tencent/MicroMsg/xlog");
        File pr = new File(SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH, ".UTSystemConfig");
        aj.mkdirs();
        pr.mkdirs();
        try {
            Files.write(new File(aj, "x.bin").toPath(), new byte[2000]);
            Files.write(new File(pr, "y.bin").toPath(), new byte[1000]);
            grantStorage();
            ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();

            Intent next = scanToResult(controller);

            assertEquals(JunkResultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3000, controller.get().scannedSize);
            JunkScanResult result = CleanManager.getInstance().getScanResult();
            assertEquals(3000, result.getResult().getTotalSize());
            assertEquals("com.tencent.mm", result.getAppJunkCaches().get(0).getPackageName());
            assertEquals(2000, result.getAppJunkCaches().get(0).getSize());
            assertEquals(1000, result.getPathFileCaches().get(0).getSize());
        } finally {
            HandlerUtils.deleteFile(aj);
            HandlerUtils.deleteFile(pr);
        }
    }

    @Test
    public void emptyStorageEndsOnTheDonePage() throws Exception {
        grantStorage();
        ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();

        Intent next = scanToResult(controller);

        assertEquals(PromoteAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, CleanManager.getInstance().getScanResult().getResult().getTotalSize());
    }

    @Test
    public void withoutPermissionTheGuideShowsAndDenyScansNothing() throws Exception {
        makeJunk();
        ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(JunkCleanPermissionFullScreenActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideActivity = Robolectric.buildActivity(JunkCleanPermissionFullScreenActivity.class, guide).setup().get();
        assertEquals(app.getString(com.alasa.cn.R.string.permission_details),
                ((android.widget.TextView) guideActivity.findViewById(com.alasa.cn.R.id.permission_title)).getText().toString());
        assertEquals(app.getString(com.alasa.cn.R.string.grant_to_clean),
                ((android.widget.TextView) guideActivity.findViewById(com.alasa.cn.R.id.permission_button)).getText().toString());
        guideActivity.findViewById(com.alasa.cn.R.id.permission_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(guideActivity.isFinishing());
        assertTrue(controller.get().isFinishing());
        assertFalse(CleanManager.getInstance().getCurrentScan().running);
        assertEquals(0, CleanManager.getInstance().getScanResult().getResult().getTotalSize());
    }

    @Test
    public void grantingOnTheGuideStartsTheScan() throws Exception {
        long total = makeJunk();
        ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();
        Intent guide = shadowOf(app).getNextStartedActivity();
        Activity guideActivity = Robolectric.buildActivity(JunkCleanPermissionFullScreenActivity.class, guide).setup().get();
        grantStorage();
        guideActivity.findViewById(com.alasa.cn.R.id.permission_button).performClick();

        assertTrue(guideActivity.isFinishing());
        runUntil(() -> CleanManager.getInstance().getScanResult().isFresh());
        assertEquals(total, CleanManager.getInstance().getScanResult().getResult().getTotalSize());
    }

    @Test
    public void aScanUnderFiveMinutesOldIsReused() throws Exception {
        long total = makeJunk();
        grantStorage();
        CleanManager.getInstance().getCurrentScan().start();
        runUntil(() -> CleanManager.getInstance().getScanResult().isFresh());
        cacheFile("com.example.beta", "b2.bin", 1000);

        CleanManager.getInstance().getCurrentScan().start();
        final long[] heard = {-1};
        CleanManager.ScanCallback callback = new CleanManager.ScanCallback() {
            @Override
            public void onProgress(CleanManager.ScanProgress progress) {
            }

            @Override
            public void onFinished(JunkScanResult result) {
                heard[0] = result.getResult().getTotalSize();
            }
        };
        CleanManager.getInstance().addScanCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();
        CleanManager.getInstance().removeScanCallback(callback);

        assertFalse(CleanManager.getInstance().getCurrentScan().running);
        assertEquals(total, heard[0]);
    }

    @Test
    public void laterProgressQueuesOnlyTheNewPaths() {
        ActivityController<JunkScanActivity> controller = Robolectric.buildActivity(JunkScanActivity.class).setup();
        JunkScanActivity activity = controller.get();
        activity.registerScanCallback();
        CleanManager.ScanProgress progress = new CleanManager.ScanProgress();
        progress.add("/a", 1);
        activity.scanCallback.onProgress(progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.pendingPaths.isEmpty());

        progress.add("/b", 1);
        activity.scanCallback.onProgress(progress);
        assertEquals(Arrays.asList("/b"), new ArrayList<>(activity.pendingPaths));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        progress.add("/c", 1);
        JunkScanResult result = new JunkScanResult();
        result.setResult(progress);
        activity.scanCallback.onFinished(result);
        assertEquals(Arrays.asList("/c"), new ArrayList<>(activity.pendingPaths));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingStopsTheCountAndTheClosingDelay() throws Exception {
        ActivityController<JunkScanActivity> scan = Robolectric.buildActivity(JunkScanActivity.class).setup();
        scan.get().registerScanCallback();
        CleanManager.ScanProgress progress = new CleanManager.ScanProgress();
        progress.add("/a", 20000);
        scan.get().scanCallback.onProgress(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19.5", scan.get().junkSizeView.getText().toString());
        // The next count starts 300 ms later, after the user has left.
        progress.add("/b", 20000);
        scan.get().scanCallback.onProgress(progress);
        scan.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("19.5", scan.get().junkSizeView.getText().toString());

        // The user leaves during the delay before the done page of an empty scan.
        ActivityController<JunkScanActivity> empty = Robolectric.buildActivity(JunkScanActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        empty.get().runFinishSequence();
        empty.get().finish();
        empty.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
