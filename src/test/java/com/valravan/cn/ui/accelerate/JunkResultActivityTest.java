package com.valravan.cn.ui.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alasa.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.cleaner.core.CleanManager;
import app.cleaner.core.FileSize;
import app.cleaner.core.JunkCategoryItem;
import app.cleaner.core.JunkCleanPrefs;
import app.cleaner.core.JunkManager;
import app.junk.appjunk.AppJunkCacheManager;
import app.junk.syscache.AppSysCacheManager;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.agent.AppJunkCacheCleanTaskAgent;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.app.sys.agent.SysExternalCacheCleanTaskAgent;
import com.telnevex.device.clean.junk.cache.app.sys.agent.SysInternalCacheCleanTaskAgent;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import junk.cache.clean.task.PathCacheCleaner;

import static com.valravan.cn.ui.accelerate.JunkScanActivityTest.grantStorage;
import static com.valravan.cn.ui.accelerate.JunkScanActivityTest.makeJunk;
import static com.valravan.cn.ui.accelerate.JunkScanActivityTest.runUntil;

/**
 * The result, detail and clean screens over a scan of files made on Robolectric's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkResultActivityTest {


    public File alpha1;
    public File alpha2;
    public File beta1;
    public File log;

    /**
     * 15000 bytes of system caches in two apps and a 2000-byte log file the common rule finds.
     */
    public void scanJunk() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        JunkManager.getInstance().resetSession();
        makeJunk();
        File root = Environment.getExternalStorageDirectory();
        alpha1 = new File(root, "Android/data/com.example.alpha/cache/a1.tmp");
        alpha2 = new File(root, "Android/data/com.example.alpha/cache/a2.bin");
        beta1 = new File(root, "Android/data/com.example.beta/cache/b1.bin");
        log = new File(root, "Download/old.log");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(new byte[2000]);
        }
        grantStorage();
        CleanManager.getInstance().getCurrentScan().start();
        runUntil(() -> CleanManager.getInstance().getScanResult().isFresh());
    }

    /**
     * The shown row whose view id holds this text, after the list has settled.
     */
    public static View row(RecyclerView list, int id, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * A header row sits in a wrapper that sticky headers use; the tap lands on its content.
     */
    public static void tap(View row) {
        if (!row.hasOnClickListeners() && row instanceof android.view.ViewGroup) {
            row = ((android.view.ViewGroup) row).getChildAt(0);
        }
        assertTrue(row.performClick());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheKindsAndCleanDeletesThem() throws Exception {
        scanJunk();
        ActivityController<JunkResultActivity> controller = Robolectric.buildActivity(JunkResultActivity.class).setup();
        final JunkResultActivity activity = controller.get();
        assertEquals(new FileSize(15000).text, text(activity.findViewById(R.id.item_1), R.id.junk_text));
        assertEquals(new FileSize(0).text, text(activity.findViewById(R.id.item_2), R.id.junk_text));
        assertEquals(new FileSize(2000).text, text(activity.findViewById(R.id.item_3), R.id.junk_text));

        activity.findViewById(R.id.bottom_button).performClick();
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(PromoteAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(alpha1.exists());
        assertFalse(alpha2.exists());
        assertFalse(beta1.exists());
        assertFalse(log.exists());
        assertEquals(17000, JunkCleanPrefs.getLastCleanJunkSize());
    }

    @Test
    public void detailCleansOnlyWhatStaysChecked() throws Exception {
        scanJunk();
        ActivityController<JunkDetailNewActivity> controller = Robolectric.buildActivity(JunkDetailNewActivity.class).setup();
        final JunkDetailNewActivity activity = controller.get();
        RecyclerView list = activity.recyclerView;
        // Opens the system junk group, then its row, to reach one app's cache.
        tap(row(list, R.id.category, activity.getString(R.string.system_junk)));
        // The opened group's header drops its item count.
        assertEquals(View.GONE, row(list, R.id.category, activity.getString(R.string.system_junk)).findViewById(R.id.category_desc_layout).getVisibility());
        tap(row(list, R.id.junk_desc_view, activity.getString(R.string.system_junk)));
        View betaRow = row(list, R.id.junk_desc_view, AppLabels.getLabel("com.example.beta"));
        betaRow.findViewById(R.id.junk_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JunkCategoryItem systemRow = null;
        for (Object item : activity.adapter.getCurrentItems()) {
            if (item instanceof JunkCategoryItem && "CATEGORY_SYSTEM_JUNK".equals(((JunkCategoryItem) item).category)) {
                systemRow = (JunkCategoryItem) item;
            }
        }
        assertEquals(1, systemRow.getCheckState());
        assertEquals(activity.getString(R.string.clean_junks, new FileSize(10000).text), activity.cleanButton.getText().toString());

        activity.cleanButton.performClick();
        runUntil(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoteAdActivity.class.getName(), next.getComponent().getClassName());
        runUntil(() -> !alpha1.exists() && !log.exists());
        assertFalse(alpha2.exists());
        assertTrue(beta1.exists());
    }

    public static final List<String> ENDS = Arrays.asList("onSucceeded", "onFailed");

    /**
     * Starts a run whose ending callback starts a second one on the same object; returns the
     * callbacks the second run's listener got, once it has ended.
     */
    public static <T> List<String> runTwice(final Class<T> type, final Consumer<T> start) throws Exception {
        final List<String> second = new ArrayList<>();
        // As on a device, the first run's unbind calls no onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        start.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (ENDS.contains(method.getName())) {
                start.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                    second.add(m.getName());
                    return null;
                })));
            }
            return null;
        })));
        runUntil(() -> !second.isEmpty() && ENDS.contains(second.get(second.size() - 1)));
        return second;
    }

    /** A clean started again from its result callback runs on and ends on the new listener. */
    @Test
    public void cleanStartedFromTheResultCallbackReportsToItsOwnListener() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        makeJunk();
        grantStorage();
        final File a1 = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.alpha/cache/a1.tmp");
        final AppJunkCacheCleanTaskAgent appJunk = new AppJunkCacheCleanTaskAgent();
        assertTrue(runTwice(AppJunkCacheManager.CleanProgressListener.class, l -> appJunk.start(
                Arrays.asList(new IRGAppJunkCache("com.example.alpha", a1.getPath(), 3000)), l, null)).contains("onSucceeded"));
        final SysExternalCacheCleanTaskAgent sysCache = new SysExternalCacheCleanTaskAgent();
        assertTrue(runTwice(AppSysCacheManager.CleanProgressListener.class, l -> sysCache.startTask(
                Arrays.asList(new IRGAppSysCache("com.example.beta")), l, null)).contains("onSucceeded"));
        final SysInternalCacheCleanTaskAgent internal = new SysInternalCacheCleanTaskAgent();
        assertTrue(runTwice(AppSysCacheManager.InternalCleanListener.class, l -> internal.startTask(l, null)).contains("onSucceeded"));
        final PathCacheCleaner pathFile = new PathCacheCleaner();
        assertTrue(runTwice(IPathFileCacheCleanListener.class, l -> pathFile.startClean(
                Arrays.asList(new IRGPathFileCache(a1.getPath(), 3000)), l)).contains("onSucceeded"));
    }
}
