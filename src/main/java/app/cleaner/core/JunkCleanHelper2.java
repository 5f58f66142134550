package app.cleaner.core;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.memory.IRGAppMemory;

import app.junk.appjunk.AppJunkCacheManager;
import app.junk.pathrule.PathFileCacheManager;
import app.junk.syscache.AppSysCacheManager;
import app.memory.clean.MemoryCleanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts cleaning through each cache manager. The listeners take no action on progress or results.
 */
public class JunkCleanHelper2 {

    public static void cleanPathFileCaches(List<IRGPathFileCache> caches) {
        // The caller's list is copied before it is handed over. A null list throws
        // NullPointerException here.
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
                String tag = "IRGPathFileCache Clean Failed";
                String msg = "failCode:" + errorCode + " failMsg:" + errMsg;
            }
        });
    }


    public static void cleanAppJunkCaches(List<IRGAppJunkCache> caches) {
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
                String tag = "IRGAppJunkCache Clean Failed";
                String msg = "failCode:" + errorCode + " failMsg:" + errMsg;
            }
        });
    }

    public static void cleanAppSysCaches(List<IRGAppSysCache> caches) {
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
                String tag = "IRGAppSysCache External Clean Failed";
                String msg = "failCode:" + errorCode + " failMsg:" + errMsg;
            }
        });
    }

    /**
     * Cleans the external system caches without taking a target list.
     */
    public static void cleanExternalSysCaches() {
        AppSysCacheManager.getInstance().cleanExternal(new AppSysCacheManager.ExternalCleanListener() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onSucceeded(long totalSize) {
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                String tag = "IRGAppSysCache External Clean Failed";
                String msg = "failCode:" + errorCode + " failMsg:" + errMsg;
            }
        });
    }

    /**
     * The memory list is copied before it is handed over. A null list throws NullPointerException.
     */
    public static void cleanAppMemory(List<IRGAppMemory> mems) {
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
                String tag = "IRGAppMemoryManager Clean Failed";
                String msg = "failCode:" + failCode + " failMsg:" + failMsg;
            }
        });
    }

    /**
     * Starts the per-app system cache clean first, then the external system cache clean.
     */
    public static void cleanSysCaches(List<IRGAppSysCache> caches) {
        cleanAppSysCaches(caches);
        cleanExternalSysCaches();
    }
}
