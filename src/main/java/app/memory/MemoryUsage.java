package app.memory;

import com.valravan.cn.ui.accelerate.NormalBoostProvider;
import com.welvanor.common.config.IRGConfig;

public class MemoryUsage {

    public static long totalMemory;

    public static int getMemoryUsedPercent() {
        // The real value is returned only when no clean is valid this session and the last real
        // clean was at least CleanExpireTime seconds ago (default 120), converted to ms.
        if (!NormalBoostProvider.isMemoryCleanValidInCurrentSession() && System.currentTimeMillis() - NormalBoostProvider.getLastRealCleanEndTime() >= IRGConfig.optInteger(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime") * 1000) {
            int realPercent = getRealPercent();
            return realPercent;
        } else {
            // Recently cleaned: report a lowered usage relative to the size before cleaning
            if (totalMemory == 0) {
                totalMemory = MemoryUtils.getTotalMemory();
            }
            long totalMemorySize = BoostManager.getInstance().getTotalMemory();
            long availMemorySize = MemoryUtils.getAvailMemory();
            // Uses BoostManager's total, not the cached totalMemory. Example: total 4000,
            // available 1000 gives 75.
            int currentMemoryUsedPercent = Math.round((100.0f * (totalMemorySize - availMemorySize)) / totalMemorySize);
            int memorySizeBeforeClean = Math.round((100.0f * NormalBoostProvider.getMemorySizeBeforeClean()) / totalMemorySize);
            if (MemoryBoostConfig.SAFE_PERCENT <= memorySizeBeforeClean) {
                if (MemoryBoostConfig.SAFE_PERCENT < currentMemoryUsedPercent) {
                    // Math.random() * 5 + 1 lies in [1, 6), so 1 to 5 is subtracted.
                    currentMemoryUsedPercent = MemoryBoostConfig.SAFE_PERCENT - ((int) ((Math.random() * 5.0d) + 1.0d));
                }
            } else if (currentMemoryUsedPercent >= 0.5f * memorySizeBeforeClean) {
                // Example: 60 before cleaning and 40 now gives 48.
                currentMemoryUsedPercent = (int) (0.8f * memorySizeBeforeClean);
            }
            // The reported value is halved, so 48 becomes 24.
            return currentMemoryUsedPercent / 2;
        }
    }

    public static int getRealPercent() {
        if (totalMemory == 0) {
            totalMemory = MemoryUtils.getTotalMemory();
        }
        long availMemory = MemoryUtils.getAvailMemory();
        long total = totalMemory;
        // Example: total 8000 and available 2000 give 75.
        return Math.round((100.0f * (total - availMemory)) / total);
    }

}
