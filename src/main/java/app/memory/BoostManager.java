package app.memory;

import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.accelerate.NormalBoostProvider;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.welvanor.common.config.IRGConfig;

import app.prefs.PreferenceStore;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BoostManager {
    public static BoostManager instance;

    static {
        // 缓存清理结果past过期时间
        IRGConfig.optInteger(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime");
        // 扫描结果past过期时间
        IRGConfig.optInteger(30, "Application", "Modules", "MemoryBoost", "ScanExpireTime");
    }

    public List<IRGAppMemory> appMemories = new ArrayList<IRGAppMemory>();

    public List<IRGAppMemory> getAppMemories() {
        return appMemories;
    }

    public long availableMemory;

    public long getAvailableMemory() {
        return availableMemory;
    }

    /**
     * Created on first call. The second null check inside the lock keeps a thread that waited on
     * the lock from replacing an instance built meanwhile.
     */
    public static BoostManager getInstance() {
        if (instance == null) {
            synchronized (BoostManager.class) {
                if (instance == null) {
                    instance = new BoostManager();
                }
            }
        }
        return instance;
    }

    /**
     * This is the difference of two ratios, not percents. For example, 0.5 before minus 0.3 after
     * gives 0.2.
     */
    public float getReleasedPercent() {
        float before = getBeforePercent();
        float after = getAfterPercent();
        return before - after;
    }

    public float getBeforePercent() {
        Logger.logDebug("getBefore---" + NormalBoostProvider.getMemorySizeBeforeClean() + "-------getMemoryTotalSize---" + getTotalMemory());
        // The result is a 0–1 ratio of total memory. For example, 2 GB before clean out of 4 GB
        // total gives 0.5.
        float before = (float) NormalBoostProvider.getMemorySizeBeforeClean() / (float) getTotalMemory();
        return before;
    }

    public float getAfterPercent() {
        float after = (float) getAvailableMemory() / (float) getTotalMemory();
        return after;
    }

    public long totalMemory;

    /**
     * Only a nonzero total is cached, so a failed read that returned 0 is retried on the next
     * call. Until a read succeeds, the ratios above divide by zero and give Infinity or NaN.
     */
    public long getTotalMemory() {
        if (totalMemory == 0) {
            totalMemory = MemoryUtils.getTotalMemory();
        }
        return totalMemory;
    }

    public void clearCachedMemory(long availableMemory) {

    }

    /**
     * 清理完成后的状态
     */
    public void saveCleanedResult(float cleanedMemory) {
        PreferenceStore defaultPrefs = PreferenceStore.create(WifiApplication.getContext(), "optimizer_memory_boost_manager");
        defaultPrefs.putFloatInterProcess("PREF_KEY_CLEANED_RESULT", cleanedMemory);
    }

    public void setAppMemories(List<IRGAppMemory> allRunningAppInfos) {
        // Keeps the given list itself rather than a copy, and getAppMemories returns that same
        // list.
        this.appMemories = allRunningAppInfos;
    }

    public void setAvailableMemory(long availableMemory) {
        this.availableMemory = availableMemory;
    }
}
