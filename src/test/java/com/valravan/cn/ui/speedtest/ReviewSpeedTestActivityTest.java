package com.valravan.cn.ui.speedtest;

import static com.valravan.cn.ui.speedtest.SpeedTesterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alasa.cn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.speed.test.server.SpeedTestServer;
import app.speed.test.util.SpeedUtils;

@RunWith(RobolectricTestRunner.class)
public class ReviewSpeedTestActivityTest {

    private SpeedTestServer server;
    private ActivityController<ReviewSpeedTestActivity> controller;

    private ReviewSpeedTestActivity open(long throttle, boolean serverUp) throws Exception {
        server = new SpeedTestServer(0, throttle).start();
        System.setProperty(SpeedUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        if (!serverUp) {
            server.stop();
        }
        controller = Robolectric.buildActivity(ReviewSpeedTestActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(SpeedUtils.SERVER_PROPERTY);
    }

    private static String text(ReviewSpeedTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The screen shows the value without its unit: in 256 KB/s .. 2 MB/s a value under 256 is MB/s.
    private static double bytesPerSecond(String shown) {
        double value = Double.parseDouble(shown);
        return value < 256 ? value * 1024 * 1024 : value * 1024;
    }

    @Test
    public void startShowsDelayDownloadAndUploadFromTheServer() throws Exception {
        ReviewSpeedTestActivity activity = open(1024 * 1024, true);
        activity.findViewById(R.id.tv_start_speed).performClick();
        assertEquals(activity.getString(R.string.text_stop_speed), text(activity, R.id.tv_start_speed));

        waitFor(() -> !activity.isTesting, 20000);
        assertEquals(activity.getString(R.string.text_start_speed), text(activity, R.id.tv_start_speed));
        assertNotEquals("--", text(activity, R.id.tv_delay_desc));
        // the server gives 1 MB/s; a busy machine only makes the transfers slower
        double download = bytesPerSecond(text(activity, R.id.tv_download_desc));
        double upload = bytesPerSecond(text(activity, R.id.tv_upload_desc));
        assertTrue("download " + download, download > 256 * 1024 && download <= 1.05 * 1024 * 1024);
        assertTrue("upload " + upload, upload > 256 * 1024 && upload <= 1.05 * 1024 * 1024);
        assertTrue(activity.speedMeter.percent > 0);
    }

    @Test
    public void stopMidRunEndsTheTestAndResetsTheMeter() throws Exception {
        ReviewSpeedTestActivity activity = open(256 * 1024, true);
        activity.findViewById(R.id.tv_start_speed).performClick();
        waitFor(() -> activity.speedMeter.percent > 0, 10000);

        activity.findViewById(R.id.tv_start_speed).performClick();
        assertEquals(0f, activity.speedMeter.percent, 0f);
        assertEquals(activity.getString(R.string.text_start_speed), text(activity, R.id.tv_start_speed));
        String download = text(activity, R.id.tv_download_desc);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(download, text(activity, R.id.tv_download_desc));
        assertEquals(0f, activity.speedMeter.percent, 0f);
    }

    @Test
    public void noNetworkShowsTheToast() throws Exception {
        ReviewSpeedTestActivity activity = open(0, false);
        activity.findViewById(R.id.tv_start_speed).performClick();
        waitFor(() -> !activity.isTesting, 20000);
        assertEquals(activity.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals("--", text(activity, R.id.tv_delay_desc));
    }
}
