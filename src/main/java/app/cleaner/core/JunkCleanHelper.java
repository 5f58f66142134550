/*
 * Carries out cleaning of the junk items the user marked and supplies size totals and size-based
 * colours for the display. cleanJunk sorts marked wrappers by category into system cache, app
 * junk, ad path-file and memory lists, records the marked total and clean statistics in
 * JunkCleanPrefs, then hands each list to its cleaning manager. Memory is cleaned only when
 * JunkCleanPrefs allows it and at least one memory item was marked. Every listener passed to the
 * managers has empty callbacks, so progress and outcomes are not observed here.
 */
package app.cleaner.core;

import android.os.Build;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.AdJunkWrapper;
import com.valravan.cn.ui.accelerate.AppJunkWrapper;
import com.valravan.cn.ui.accelerate.JunkWrapper;
import com.valravan.cn.ui.accelerate.MemoryJunkWrapper;
import com.valravan.cn.ui.accelerate.SystemJunkWrapper;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.memory.IRGAppMemory;

import app.junk.appjunk.AppJunkCacheManager;
import app.junk.pathrule.PathFileCacheManager;
import app.junk.syscache.AppSysCacheManager;
import app.main.core.feature.common.ColorConfig;
import app.memory.clean.MemoryCleanManager;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanHelper {

    /**
     * Colours are resolved once, when the class is first loaded.
     */
    public static final int YELLOW_COLOR = DensityUtil.getColor(R.color.primary_yellow);
    public static final int DEFAULT_COLOR = DensityUtil.getColor(R.color.window_background);
    public static final int BASE_COLOR = ColorConfig.getThemeColor();
    public static final int RED_COLOR = DensityUtil.getColor(R.color.primary_red);
    public static final int GREEN_COLOR = DensityUtil.getColor(R.color.primary_green);

    public static void cleanJunk(List<JunkWrapper> junks) {
        // Iterates over a copy, so the caller's list is read only once at the start.
        final List<JunkWrapper> wrapperList = new ArrayList<JunkWrapper>(junks);
        final List<IRGAppSysCache> sysJunks = new ArrayList<IRGAppSysCache>();
        final List<IRGAppJunkCache> appJunks = new ArrayList<IRGAppJunkCache>();
        final List<IRGPathFileCache> adJunks = new ArrayList<IRGPathFileCache>();
        final List<IRGAppMemory> processJunks = new ArrayList<IRGAppMemory>();
        long cleanSize = 0;
        // Unmarked wrappers are skipped; every marked wrapper adds to cleanSize, including those
        // with an unknown category and memory items that may later go uncleaned.
        for (JunkWrapper wrapper : wrapperList) {
            if (!wrapper.isMarked()) {
                continue;
            }
            cleanSize += wrapper.getSize();
            // The category string picks which wrapper subclass to cast to, so a wrapper whose
            // category does not match its class throws ClassCastException.
            switch (wrapper.getCategory()) {
                case "SYSTEM_JUNK":
                    sysJunks.add(((SystemJunkWrapper)wrapper).getJunk());
                    break;
                case "APP_JUNK":
                    appJunks.addAll(((AppJunkWrapper)wrapper).getJunks());
                    break;
                case "AD_JUNK":
                    adJunks.addAll(((AdJunkWrapper)wrapper).getJunks());
                    break;
                case "MEMORY_JUNK":
                    processJunks.add(((MemoryJunkWrapper)wrapper).getJunk());
                    break;
                default:
                    break;
            }
        }

        // Statistics are recorded before any manager is called, so they reflect the marked size
        // rather than what the managers actually free.
        JunkCleanPrefs.addCleanedSize(cleanSize);

        JunkCleanPrefs.setLastCleanJunkSize(cleanSize);
        JunkCleanPrefs.setCleanValidInSession(true);
        JunkCleanPrefs.setRealCleanInSession(true);
        JunkCleanPrefs.recordRealCleanTime();
        JunkCleanPrefs.incrementCleanCount();

        // System caches go through cleanSysCaches, which also starts the internal system cache
        // clean even when the list is empty.
        cleanSysCaches(sysJunks);
        cleanAppJunkCaches(appJunks);
        cleanPathFileCaches(adJunks);
        // The memory clean time is recorded only when a memory clean actually starts.
        if (JunkCleanPrefs.shouldShowMemoryClean()) {
            if (processJunks.size() > 0) {
                JunkCleanPrefs.recordMemoryCleanTime();
                cleanAppMemory(processJunks);
            }
        }
    }

    /**
     * Above 73400320 bytes (70 x 1048576, 70 MiB) the size is red, above 10485760 (10 MiB) it is
     * yellow, and otherwise it is green; for example, 20 MiB falls in the yellow band.
     */
    public static int getSizeColor(long size) {
        int colorId = 0;
        if (size > 73400320L) {
            colorId = R.color.point_level_red_terrible;
        } else if (size > 10485760L) {
            colorId = R.color.point_level_yellow_normal;
        } else {
            return GREEN_COLOR;
        }
        return DensityUtil.getColor(colorId);
    }

    /**
     * Uses the same thresholds as getSizeColor but returns gradient stops from the theme colour;
     * at 10 MiB or below both stops are the theme colour.
     */
    public static Integer[] getSizeColors(long size) {
        if (size > 73400320L) {
            return new Integer[] {BASE_COLOR,YELLOW_COLOR, RED_COLOR};
        } else if (size > 10485760L) {
            return new Integer[] {BASE_COLOR, YELLOW_COLOR};
        } else {
            return new Integer[] {BASE_COLOR, BASE_COLOR};
        }
    }

    /**
     * Sums every wrapper whether marked or not; an empty list gives 0.
     */
    public static long totalSize(List<JunkWrapper> junks) {
        long total = 0;
        for (JunkWrapper wrapper : junks) {
            total += wrapper.getSize();
        }
        return total;
    }

    /**
     * Uses the same rule as the cleanSize total in cleanJunk, so it shows in advance what
     * cleanJunk will record.
     */
    public static long markedSize(List<JunkWrapper> junks) {
        long total = 0;
        for (JunkWrapper wrapper : junks) {
            if (!wrapper.isMarked()) {
                continue;
            }
            total += wrapper.getSize();
        }
        return total;
    }

    public static void markJunkDone() {
        // Sets a flag in JunkCleanPrefs for code that reads this key.
        JunkCleanPrefs.putBoolean("PREF_KEY_HAS_JUNK_TO_DONE", true);
    }

    public static boolean isMarshmallowOrLater() {
        // True on API level 23 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void cleanPathFileCaches(List<IRGPathFileCache> caches) {
        // The manager gets its own copy of the list, so later changes to the caller's list do not
        // reach it.
        PathFileCacheManager.getInstance().clean(new ArrayList<>(caches), new PathFileCacheManager.CleanProgressListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(int current, int totalSize, IRGPathFileCache appJunk) {

            }

            @Override
            public void onSucceeded(List<IRGPathFileCache> succeededList, long totalSize) {
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
            }
        });
    }


    public static void cleanAppJunkCaches(List<IRGAppJunkCache> caches) {
        // Same pattern as cleanPathFileCaches: a copied list and a listener that ignores every
        // callback.
        AppJunkCacheManager.getInstance().clean(new ArrayList<>(caches), new AppJunkCacheManager.CleanProgressListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(int current, int totalSize, IRGAppJunkCache appJunk) {

            }

            @Override
            public void onSucceeded(List<IRGAppJunkCache> succeededList, long totalSize) {
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
            }
        });
    }

    public static void cleanAppSysCaches(List<IRGAppSysCache> caches) {
        // Cleans only the listed system caches; cleanSysCaches pairs this with the internal clean.
        AppSysCacheManager.getInstance().clean(new ArrayList<>(caches), new AppSysCacheManager.CleanProgressListener() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(int current, int totalSize, IRGAppSysCache appSys) {

            }

            @Override
            public void onSucceeded(List<IRGAppSysCache> succeededList, long totalSize) {
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
            }
        });
    }

    /**
     * Cleans the apps' internal system caches without taking a target list.
     */
    public static void cleanInternalSysCaches() {
        // Takes no target list, so it runs on whatever the manager itself decides to clean.
        AppSysCacheManager.getInstance().cleanInternal(new AppSysCacheManager.InternalCleanListener() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onSucceeded(long totalSize) {
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
            }
        });
    }

    public static void cleanAppMemory(List<IRGAppMemory> mems) {
        // The memory list is copied before handing it over, like the cache lists.
        MemoryCleanManager.getInstance().clean(new ArrayList<>(mems), new MemoryCleanManager.CleanProgressListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(int current, int size, IRGAppMemory appMemory) {

            }

            @Override
            public void onSucceeded(List<IRGAppMemory> removedCaches, long memory) {
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
            }
        });
    }

    public static void cleanSysCaches(List<IRGAppSysCache> caches) {
        // Targeted caches are passed on first, then the internal clean is started.
        cleanAppSysCaches(caches);
        cleanInternalSysCaches();
    }
}
