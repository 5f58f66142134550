package com.welvanor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.core.SdkApplication;

import com.welvanor.common.preference.IRGPreferenceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server on 127.0.0.1 serves "/config.json" with "ETag: v1" and answers 304 to a request that
 * already holds it; other paths are 404.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class RemoteConfigUpdaterTest {

    private ServerSocket server;
    private String base;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        answer(socket);
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }).start();
        base = "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Writes the header names as servers usually spell them ("ETag"), which the JDK's own server would rewrite. */
    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        String path = in.readLine().split(" ")[1];
        String etag = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("if-none-match:")) {
                etag = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        synchronized (requests) {
            requests.add(path + " " + etag);
        }
        String body = "{\"boost\":30}";
        String head = !path.equals("/config.json") ? "404 Not Found\r\nContent-Length: 0"
                : "v1".equals(etag) ? "304 Not Modified"
                : "200 OK\r\nETag: v1\r\nContent-Length: " + body.length();
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + head + "\r\nConnection: close\r\n\r\n" + (head.startsWith("200") ? body : "")).getBytes("UTF-8"));
        out.flush();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    private void waitForRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (requests) {
                if (requests.size() >= count) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        // Lets the finished callback run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsTheFileThenAsksConditionally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File local = new File(context.getFilesDir(), "remote_config.json");
        final List<String> updates = new ArrayList<>();
        IRGRemoteConfigUpdater updater = new IRGRemoteConfigUpdater(context, "boost", base + "/config.json", local.getPath());
        updater.setRemoteConfigUpdateListener(new IRGRemoteConfigUpdater.RemoteConfigUpdateListener() {
            @Override
            public void onRemoteConfigUpdated(IRGRemoteConfigUpdater u) {
                updates.add("updated");
            }
        });
        updater.start();
        waitForRequests(1);
        assertEquals("{\"boost\":30}", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        assertEquals(1, updates.size());
        updater.stop();

        // Due again: the stored ETag goes along, the 304 keeps the file and tells no one.
        IRGPreferenceHelper.create(context, "net.vallara.common.utils.IRGRemoteConfigUpdater_boost")
                .putLong("lastUpdateTime", 0);
        IRGRemoteConfigUpdater again = new IRGRemoteConfigUpdater(context, "boost", base + "/config.json", local.getPath());
        again.start();
        waitForRequests(2);
        again.stop();
        assertEquals("[/config.json null, /config.json v1]", requests.toString());
        assertEquals("{\"boost\":30}", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        assertEquals(1, updates.size());
    }

    @Test
    public void aMissingRemoteFileLeavesNothingBehind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File local = new File(context.getFilesDir(), "missing.json");
        IRGRemoteConfigUpdater updater = new IRGRemoteConfigUpdater(context, "missing", base + "/missing.json", local.getPath());
        updater.start();
        waitForRequests(1);
        updater.stop();
        assertFalse(local.exists());
        assertEquals("[/missing.json null]", requests.toString());
    }

    @Test
    public void aTimerThatFiresEarlyStillFetchesLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IRGPreferenceHelper prefs = IRGPreferenceHelper.create(context, "net.vallara.common.utils.IRGRemoteConfigUpdater_early");
        // Due in a minute by the wall clock; the looper's clock runs ahead of it, so the timer fires early.
        prefs.putLong("lastUpdateTime", System.currentTimeMillis() - 43140 * 1000L);
        IRGRemoteConfigUpdater updater = new IRGRemoteConfigUpdater(context, "early", base + "/config.json",
                new File(context.getFilesDir(), "early.json").getPath());
        updater.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        prefs.putLong("lastUpdateTime", 0);
        // One minute reaches the rescheduled timer but not past the fetch's own timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitForRequests(1);
        updater.stop();
        assertEquals("[/config.json null]", requests.toString());
    }
}
