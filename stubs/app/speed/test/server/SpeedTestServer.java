// Stand-in for the network speed-test server that SpeedTester measures against (none can be had
// here). It runs on this machine: GET /ping answers "pong", GET /download?size=N sends N bytes,
// POST /upload reads the body and answers with the byte count. Both transfers are held to a
// configurable rate (bytes per second, 0 = as fast as possible).
// Start: java -cp <classes dir> app.speed.test.server.SpeedTestServer [port=8765] [bytesPerSecond=1048576]
package app.speed.test.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeedTestServer {

    static {
        // Without TCP_NODELAY every answer waits on the client's delayed ACK (~40 ms), which
        // would swamp the delay and the small upload parts.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final long bytesPerSecond;

    public SpeedTestServer(int port, long bytesPerSecond) throws IOException {
        this.bytesPerSecond = bytesPerSecond;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ping", this::ping);
        server.createContext("/download", this::download);
        server.createContext("/upload", this::upload);
        server.setExecutor(executor);
    }

    public SpeedTestServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void ping(HttpExchange exchange) throws IOException {
        reply(exchange, "pong");
    }

    private void download(HttpExchange exchange) throws IOException {
        long size = 1024 * 1024;
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.startsWith("size=")) {
            size = Long.parseLong(query.substring(5));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[chunkSize()];
        long begin = System.nanoTime();
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < size; ) {
                int n = (int) Math.min(chunk.length, size - sent);
                out.write(chunk, 0, n);
                out.flush();
                sent += n;
                pace(begin, sent);
            }
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] chunk = new byte[chunkSize()];
        long begin = System.nanoTime();
        long received = 0;
        try (InputStream in = exchange.getRequestBody()) {
            int n;
            while ((n = in.read(chunk)) != -1) {
                received += n;
                pace(begin, received);
            }
        }
        reply(exchange, String.valueOf(received));
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Chunks of 1/50 s at the current rate, so the pace stays smooth.
    private int chunkSize() {
        long rate = bytesPerSecond;
        return rate <= 0 ? 64 * 1024 : (int) Math.max(512, Math.min(64 * 1024, rate / 50));
    }

    // Sleeps until `bytes` bytes are due at the current rate since `begin`.
    private void pace(long begin, long bytes) throws IOException {
        long rate = bytesPerSecond;
        if (rate <= 0) {
            return;
        }
        long due = begin + bytes * 1_000_000_000L / rate;
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        long rate = args.length > 1 ? Long.parseLong(args[1]) : 1024 * 1024;
        SpeedTestServer server = new SpeedTestServer(port, rate).start();
        System.out.println("speed-test server on http://127.0.0.1:" + server.getPort()
                + " at " + (rate <= 0 ? "full speed" : rate + " bytes/s"));
    }
}
