package app.speed.test;

/**
 * What a speed test runs against: the server's base address (paths /ping, /download?size=N and
 * /upload below it) and how much it moves.
 */
public class TestConfig {

    public final String serverUrl;

    public final int pingCount;

    public final long downloadSize;

    public final long uploadSize;

    // The upload is sent as this many requests; each answer confirms the bytes the server read.
    public final int uploadParts;

    public TestConfig(String serverUrl, int pingCount, long downloadSize, long uploadSize, int uploadParts) {
        this.serverUrl = serverUrl;
        this.pingCount = pingCount;
        this.downloadSize = downloadSize;
        this.uploadSize = uploadSize;
        this.uploadParts = uploadParts;
    }
}
