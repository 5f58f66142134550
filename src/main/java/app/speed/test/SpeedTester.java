package app.speed.test;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.speed.test.listener.DelayListener;
import app.speed.test.listener.SpeedListener;
import app.speed.test.util.SpeedUtils;

/**
 * Measures the delay (fastest of a few /ping requests), then the download speed (one
 * /download request) and the upload speed (a few /upload requests) against the configured
 * server. The work runs on its own thread; every callback is delivered on the main thread, and
 * none after stop().
 */
public class SpeedTester {

    private final DelayListener delayListener;
    private final SpeedListener speedListener;
    private final TestConfig config;
    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean stopped;
    private volatile HttpURLConnection connection;
    private Thread worker;

    private SpeedTester(Builder builder) {
        this.delayListener = builder.delayListener;
        this.speedListener = builder.speedListener;
        this.config = builder.config != null ? builder.config : SpeedUtils.defaultTestConfig();
        this.timeout = (int) builder.timeout;
    }

    public void start() {
        worker = new Thread(this::run, "speed-tester");
        worker.start();
    }

    /**
     * Ends the test: the open request is dropped and no further callback is delivered.
     */
    public void stop() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    private void run() {
        post(() -> {
            if (speedListener != null) {
                speedListener.onStart();
            }
        });
        String delay;
        try {
            delay = SpeedUtils.formatDecimal(measureDelay(), 2);
        } catch (IOException e) {
            delay = null;
        }
        final String delayResult = delay;
        post(() -> {
            if (delayListener != null) {
                delayListener.onDelay(delayResult);
            }
        });
        if (delayResult == null) {
            finish(-1L, -1L);
            return;
        }
        try {
            long download = measureDownload();
            long upload = measureUpload(download);
            finish(download, upload);
        } catch (IOException e) {
            finish(-1L, -1L);
        }
    }

    // The fastest of a few round trips, so one slow trip (e.g. the first, while things warm up)
    // does not count.
    private double measureDelay() throws IOException {
        long best = Long.MAX_VALUE;
        for (int i = 0; i < Math.max(1, config.pingCount); i++) {
            long begin = System.nanoTime();
            HttpURLConnection conn = open("/ping");
            try {
                drain(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            best = Math.min(best, System.nanoTime() - begin);
        }
        return best / 1e6;
    }

    private long measureDownload() throws IOException {
        HttpURLConnection conn = open("/download?size=" + config.downloadSize);
        long begin = System.nanoTime();
        long received = 0;
        try (InputStream in = conn.getInputStream()) {
            // At most 1% of the download per read, so the progress passes every whole percent.
            byte[] buffer = new byte[(int) Math.max(1, Math.min(8192, config.downloadSize / 100))];
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                checkStopped();
                received += n;
                int progress = (int) (received * 50 / Math.max(1, config.downloadSize));
                if (progress != lastProgress) {
                    lastProgress = progress;
                    progress(rate(received, begin), 0, progress);
                }
            }
        } finally {
            conn.disconnect();
        }
        return rate(received, begin);
    }

    private long measureUpload(long download) throws IOException {
        int parts = Math.max(1, config.uploadParts);
        long partSize = config.uploadSize / parts;
        byte[] buffer = new byte[8192];
        long begin = System.nanoTime();
        long sent = 0;
        for (int i = 0; i < parts; i++) {
            HttpURLConnection conn = open("/upload");
            try {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(partSize);
                try (OutputStream out = conn.getOutputStream()) {
                    for (long left = partSize; left > 0; left -= buffer.length) {
                        out.write(buffer, 0, (int) Math.min(buffer.length, left));
                    }
                }
                // The answer comes once the server has read the whole part.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("upload answered " + conn.getResponseCode());
                }
                drain(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            checkStopped();
            sent += partSize;
            progress(download, rate(sent, begin), 50 + (int) (sent * 50 / Math.max(1, partSize * parts)));
        }
        return rate(sent, begin);
    }

    private HttpURLConnection open(String path) throws IOException {
        checkStopped();
        HttpURLConnection conn = (HttpURLConnection) new URL(config.serverUrl + path).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        connection = conn;
        return conn;
    }

    private void checkStopped() throws IOException {
        if (stopped) {
            throw new IOException("stopped");
        }
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (in.read(buffer) != -1) {
                // read to the end so the connection can be reused
            }
        } finally {
            in.close();
        }
    }

    private static long rate(long bytes, long beginNanos) {
        long elapsed = Math.max(1, System.nanoTime() - beginNanos);
        return bytes * 1_000_000_000L / elapsed;
    }

    private void progress(long download, long upload, int progress) {
        post(() -> {
            if (speedListener != null) {
                speedListener.onProgress(download, upload, progress);
            }
        });
    }

    private void finish(long download, long upload) {
        post(() -> {
            if (speedListener != null) {
                speedListener.onFinish(download, upload);
            }
        });
    }

    private void post(Runnable callback) {
        mainHandler.post(() -> {
            // stop() runs on the main thread too, so nothing reaches the listeners after it.
            if (!stopped) {
                callback.run();
            }
        });
    }

    public static class Builder {
        private DelayListener delayListener;
        private SpeedListener speedListener;
        private TestConfig config;
        private long timeout = 3000L;

        public Builder setDelayListener(DelayListener delayListener) {
            this.delayListener = delayListener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener speedListener) {
            this.speedListener = speedListener;
            return this;
        }

        public Builder setTestConfig(TestConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Connect and read timeout of each request, in milliseconds.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public SpeedTester build() {
            return new SpeedTester(this);
        }
    }
}
