package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;


import com.welvanor.common.utils.IRGApplicationHelper;
import com.welvanor.common.utils.IRGApplicationHelper.IRGLaunchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class LaunchInfoTest {

    @Test
    public void eachStartGrowsTheLaunchIdAndKeepsTheFirst() {
        SdkApplication app = (SdkApplication) RuntimeEnvironment.getApplication();
        // SdkApplication.attachBaseContext ran the first start.
        IRGLaunchInfo first = IRGApplicationHelper.getCurrentLaunchInfo();
        assertEquals(1, first.launchId);
        assertSame(first, IRGApplicationHelper.getFirstLaunchInfo());
        assertEquals("1.0", first.appVersionName);
        assertEquals(1, first.appVersionCode);

        IRGApplicationHelper.initLaunchInfo(app);
        IRGApplicationHelper.initLaunchInfo(app);
        assertEquals(3, IRGApplicationHelper.getCurrentLaunchInfo().launchId);
        assertEquals(2, IRGApplicationHelper.getLastLaunchInfo().launchId);
        assertEquals(1, IRGApplicationHelper.getFirstLaunchInfo().launchId);
        // The app's own copy reads what the helper writes.
        SdkApplication.LaunchInfo info =
                SdkApplication.LaunchInfo.fromJson(IRGApplicationHelper.getCurrentLaunchInfo().toString());
        assertEquals(3, info.launchId);
        assertEquals("1.0", info.appVersion);
    }

    @Test
    public void aBrokenStoredLastLaunchFallsBackToTheFirst() {
        SdkApplication app = (SdkApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SdkApplication.getProcessName() + "_launch_info", Context.MODE_PRIVATE).edit()
                .putString(IRGApplicationHelper.KEY_PREF_LAST_LAUNCH_INFO, "{launchId:").commit();
        IRGApplicationHelper.initLaunchInfo(app);
        assertEquals(1, IRGApplicationHelper.getLastLaunchInfo().launchId);
        assertEquals(2, IRGApplicationHelper.getCurrentLaunchInfo().launchId);
        assertNull(SdkApplication.LaunchInfo.fromJson("{launchId:"));
    }
}
