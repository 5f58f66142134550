package com.welvanor.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.core.SdkApplication;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvanor.common.fileconnection.IRGURLConnection;
import com.welvanor.common.task.IRGTaskDispatcher;
import com.welvanor.common.connection.httplib.AndroidHttpRequestEngine;
import com.welvanor.common.connection.httplib.HttpRequest;
import com.welvanor.common.utils.IRGError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the HTTP client against a server on 127.0.0.1 that answers "/echo" with the method, query,
 * content type and body it got, "/part" with the same as 206 Partial Content, and 404 for anything
 * else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class HttpConnectionTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                boolean echo = exchange.getRequestURI().getPath().equals("/echo");
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                        + (type == null ? "-" : type.split(";")[0]) + " " + body).getBytes("UTF-8");
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                boolean part = exchange.getRequestURI().getPath().equals("/part");
                exchange.sendResponseHeaders(echo ? 200 : part ? 206 : 404, head ? -1 : reply.length);
                if (!head) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(reply);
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

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void syncRequestsCarryTheirParamsAndBodies() throws Exception {
        IRGHttpConnection get = new IRGHttpConnection(base + "/echo");
        get.putRequestParam("q", "wifi speed");
        get.startSync();
        assertTrue(get.isSucceeded());
        assertEquals("GET q=wifi+speed - ", get.getBodyString());

        IRGHttpConnection form = new IRGHttpConnection(base + "/echo", HttpRequest.Method.POST);
        form.putRequestParam("ssid", "home");
        form.startSync();
        assertEquals("POST null application/x-www-form-urlencoded ssid=home", form.getBodyString());

        File upload = File.createTempFile("report", ".txt");
        Files.write(upload.toPath(), "ping 12ms".getBytes("UTF-8"));
        IRGHttpConnection multipart = new IRGHttpConnection(base + "/echo")
                .addParamPart("device", "phone")
                .addFilePart("log", "report.txt", "text/plain", upload);
        multipart.startSync();
        String sent = multipart.getBodyString();
        assertTrue(sent, sent.startsWith("POST null multipart/form-data "));
        assertTrue(sent, sent.contains("name=\"device\"\r\n\r\nphone\r\n"));
        assertTrue(sent, sent.contains("name=\"log\"; filename=\"report.txt\"\r\nContent-Type: text/plain\r\n\r\nping 12ms\r\n"));

        IRGHttpConnection put = new IRGHttpConnection(base + "/echo", HttpRequest.Method.PUT).setRequestBody("on");
        put.startSync();
        assertEquals("PUT null - on", put.getBodyString());

        IRGHttpConnection delete = new IRGHttpConnection(base + "/echo", HttpRequest.Method.DELETE);
        delete.startSync();
        assertEquals("DELETE null - ", delete.getBodyString());

        IRGHttpConnection head = new IRGHttpConnection(base + "/echo", HttpRequest.Method.HEAD);
        head.startSync();
        assertTrue(head.isSucceeded());
        assertEquals(0, head.getBody().length);
    }

    @Test
    public void anAsyncDownloadWritesTheFileAndTellsItsListeners() throws Exception {
        File target = File.createTempFile("download", ".bin");
        new FileOutputStream(target).close();
        final List<String> events = new ArrayList<>();
        final IRGHttpConnection conn = new IRGHttpConnection(base + "/echo?file=1").setDownloadFile(target);
        conn.setHeaderReceivedListener(new IRGHttpConnection.OnHeaderReceivedListener() {
            @Override
            public void onHeaderReceived(IRGHttpConnection c) {
                events.add("header " + c.getResponseCode());
            }
        });
        conn.setConnectionFinishedListener(new IRGHttpConnection.OnConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(IRGHttpConnection c) {
                events.add("finished");
            }

            @Override
            public void onConnectionFailed(IRGHttpConnection c, IRGError error) {
                events.add("failed " + error.getCode());
            }
        });
        conn.startAsync(new Handler(Looper.getMainLooper()));
        waitUntil(() -> events.contains("finished") || events.size() > 1 && events.get(events.size() - 1).startsWith("failed"));
        assertEquals("[header 200, finished]", events.toString());
        assertEquals("GET file=1 - ", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        assertEquals(0, conn.getBody().length);
    }

    @Test
    public void aDownloadThatCannotBeWrittenFails() throws Exception {
        // A link to /dev/full stands for a full disk; a 206 appends to it, so the link is kept.
        File full = new File(Files.createTempDirectory("download").toFile(), "part.bin");
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
        IRGHttpConnection conn = new IRGHttpConnection(base + "/part").setDownloadFile(full);
        conn.startSync();
        assertFalse(conn.isSucceeded());
        assertEquals(IRGHttpConnection.IRG_CONNECTION_ERROR_IO_EXCEPTION, conn.getError().getCode());
    }

    @Test
    public void badUrlsAndMissingPagesFail() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        IRGHttpConnection bad = new IRGHttpConnection("htp:/nowhere");
        bad.setConnectionFinishedListener(new IRGHttpConnection.OnConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(IRGHttpConnection c) {
            }

            @Override
            public void onConnectionFailed(IRGHttpConnection c, IRGError error) {
                codes.add(error.getCode());
            }
        });
        bad.startSync();
        assertEquals(IRGHttpConnection.IRG_CONNECTION_ERROR_URL_INVALID, (int) codes.get(0));
        try {
            new AndroidHttpRequestEngine().create("htp:/nowhere", HttpRequest.Method.GET);
            fail();
        } catch (MalformedURLException expected) {
        }

        IRGHttpConnection missing = new IRGHttpConnection(base + "/missing");
        missing.startSync();
        assertEquals(404, missing.getResponseCode());
        assertFalse(missing.isSucceeded());
        // A connection runs only once.
        missing.startSync();
        assertEquals(IRGHttpConnection.IRG_CONNECTION_ERROR_ALREADY_RUN, missing.getError().getCode());
    }

    @Test
    public void dispatchedUrlConnectionsDeliverTheirBytesOrErrors() throws Exception {
        final List<String> results = new ArrayList<>();
        IRGTaskDispatcher dispatcher = new IRGTaskDispatcher(1);
        for (final String path : new String[]{"/echo?n=1", "/echo?n=2", "/missing"}) {
            IRGURLConnection task = new IRGURLConnection(base + path);
            task.setURLConnectionListener(new IRGURLConnection.ImageURLConnectionListener() {
                @Override
                public void onConnectionSuccess(byte[] bytes) {
                    results.add(new String(bytes));
                }

                @Override
                public void onConnectionFailed(IRGError error) {
                    results.add("error " + error.getCode());
                }
            });
            dispatcher.addTask(task);
        }
        waitUntil(() -> results.size() == 3);
        assertEquals("[GET n=1 - , GET n=2 - , error 404]", results.toString());
        assertEquals(0, dispatcher.getTotalCount());
    }
}
