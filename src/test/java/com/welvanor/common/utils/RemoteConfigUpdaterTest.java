package com.welvanor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.core.SdkApplication;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvanor.common.preference.IRGPreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
 * The server on 127.0.0.1 serves "/config.json" with ETag "v1" and answers 304 to a request that
 * already holds it; other paths are 404.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class RemoteConfigUpdaterTest {

    private HttpServer server;
    private String base;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
                synchronized (requests) {
                    requests.add(exchange.getRequestURI().getPath() + " " + etag);
                }
                if (!exchange.getRequestURI().getPath().equals("/config.json")) {
                    exchange.sendResponseHeaders(404, -1);
                } else if ("v1".equals(etag)) {
                    exchange.sendResponseHeaders(304, -1);
                } else {
                    byte[] body = "{\"boost\":30}".getBytes("UTF-8");
                    exchange.getResponseHeaders().add("ETag", "v1");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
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
}
