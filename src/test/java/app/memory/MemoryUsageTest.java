package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.valravan.cn.ui.accelerate.NormalBoostProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryUsageTest {

    private static long setAvailable(double fractionOfTotal) {
        long total = MemoryUtils.getTotalMemory();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = (long) (total * fractionOfTotal);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        return total;
    }

    /** Before a boost Home gets the real usage; after one it gets the lowered, halved figure. */
    @Test
    public void usedPercentIsRealBeforeBoostAndLoweredAfter() {
        long total = setAvailable(0.25);
        assertEquals(75, MemoryUsage.getMemoryUsedPercent());

        NormalBoostProvider.setMemorySizeBeforeClean(total * 3 / 4);
        NormalBoostProvider.setMemoryCleanValidInCurrentSession(true);
        // 75% before is at or above SAFE_PERCENT (50): shown as 50 minus 1..5, then halved.
        int after = MemoryUsage.getMemoryUsedPercent();
        assertTrue("after=" + after, after >= 22 && after <= 24);
    }

    /** Below SAFE_PERCENT, a usage still at half the before-figure or more shows as 80% of it. */
    @Test
    public void usedPercentBelowSafeIsCappedAtEightyPercentOfBefore() {
        long total = setAvailable(0.7);
        NormalBoostProvider.setMemorySizeBeforeClean(total * 4 / 10);
        NormalBoostProvider.setMemoryCleanValidInCurrentSession(true);
        // now 30, before 40: 30 >= 20, so 0.8 * 40 = 32, halved to 16.
        assertEquals(16, MemoryUsage.getMemoryUsedPercent());
    }
}
