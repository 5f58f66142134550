package com.valravan.cn.ui.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.speed.test.SpeedTester;
import app.speed.test.TestConfig;
import app.speed.test.listener.SpeedListener;
import app.speed.test.server.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTesterTest {

    private SpeedTestServer server;
    private final List<Integer> progress = new ArrayList<>();
    private final List<String> delays = new ArrayList<>();
    private long[] finished;

    @Before
    public void setUp() throws Exception {
        server = new SpeedTestServer(0, 100 * 1024).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SpeedTester tester(String server) {
        return new SpeedTester.Builder()
                .setDelayListener(delays::add)
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long download, long upload, int p) {
                        progress.add(p);
                    }

                    @Override
                    public void onFinish(long download, long upload) {
                        finished = new long[]{download, upload};
                    }
                })
                .setTestConfig(new TestConfig(server, 2, 100 * 1024, 50 * 1024, 2))
                .setTimeout(3000L)
                .build();
    }

    private long[] run() throws InterruptedException {
        finished = null;
        tester("http://127.0.0.1:" + server.getPort()).start();
        waitFor(() -> finished != null, 10000);
        return finished;
    }

    @Test
    public void speedsFollowTheServersThrottle() throws Exception {
        long[] slow = run();
        assertEquals(1, delays.size());
        assertTrue(Double.parseDouble(delays.get(0)) >= 0);
        // 100 KB/s, within the timing slack of a shared machine
        assertTrue("download " + slow[0], slow[0] > 60 * 1024 && slow[0] <= 110 * 1024);
        assertTrue("upload " + slow[1], slow[1] > 60 * 1024 && slow[1] <= 110 * 1024);
        // every whole percent of the download is reported, so 20 and 30 (the screen's cues) come
        assertTrue(progress.contains(20) && progress.contains(30));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        server.stop();
        server = new SpeedTestServer(0, 400 * 1024).start();
        long[] fast = run();
        assertTrue("download " + fast[0] + " vs " + slow[0], fast[0] > 2 * slow[0]);
        assertTrue("upload " + fast[1] + " vs " + slow[1], fast[1] > 2 * slow[1]);
    }
}
