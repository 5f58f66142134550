package com.telnevex.device.clean.junk.cache.nonapp.pathrule.task;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.jdc.JdcLibrary;
import com.telnevex.device.clean.junk.util.SUtils;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import device.info.common.task.AsyncScanTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 扫描特定格式的路径文件缓存
 */
public class PathFileCacheScanTask extends AsyncScanTask<Void, PathFileCacheProgress, List<IRGPathFileCache>> {
    static {
        // Loads the library that backs the native scanPathRule(). A missing library fails class loading only
        // while debugging. Otherwise it is just printed, and scanPathRule() later throws
        // UnsatisfiedLinkError.
        try {
            JdcLibrary.loadLibrary("jdc");
        } catch (UnsatisfiedLinkError e) {
            if (IRGLog.isDebugging()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    public PathFileCacheScanTask(TaskCallback<PathFileCacheProgress, List<IRGPathFileCache>> callback) {
        super(callback);
    }

    @Override
    public List<IRGPathFileCache> doInBackground(Void... params) {
        if (!SUtils.isStoragePermissionGranted(SdkApplication.getContext())) {
            // * 无存储卡读写权限则无法扫描
            return new ArrayList<>();
        }

        List<IRGPathFileCache> result = null;

        // Errors from the native scan are rethrown only while debugging. Otherwise they are
        // printed and result stays null.
        try {
            result = scanPathRule(SUtils.readPathRule(SdkApplication.getContext(), "pr"), SUtils.EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH);
        } catch (Exception e) {
            if (IRGLog.isDebugging()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        } catch (Error e) {
            if (IRGLog.isDebugging()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }

        // Callers always get a non-null list. It is empty on failure or when scanPathRule returns null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 使用规则数据扫描指定根目录下的路径文件缓存
     *
     * @param ruleData 规则数据
     * @param subRoot 根目录 {@link String}
     * @return 扫描到的路径文件缓存，每一项也作为扫描进度发出
     */
    public List<IRGPathFileCache> scanPathRule(byte[] ruleData, String subRoot) {
        List<IRGPathFileCache> caches = JdcLibrary.scanPathRule(ruleData, subRoot);
        for (int i = 0; i < caches.size(); i++) {
            postOnProgressUpdated(new PathFileCacheProgress(i + 1, caches.get(i)));
        }
        return caches;
    }
}
