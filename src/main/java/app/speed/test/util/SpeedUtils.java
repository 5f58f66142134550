package app.speed.test.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.speed.test.TestConfig;

public class SpeedUtils {

    /**
     * The system property naming the speed-test server's base address; the one place the address
     * is set. The default points at this machine, where stubs/ serves the test.
     */
    public static final String SERVER_PROPERTY = "speedtest.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

    /**
     * Rounds half up to the given number of decimals; the text always uses a dot.
     */
    public static String formatDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Returns the value (two decimals) and its unit for a speed in bytes per second, e.g. 1536
     * gives {"1.50", "KB/s"}.
     */
    public static String[] formatSpeed(long bytesPerSecond) {
        double value = bytesPerSecond;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{formatDecimal(value, 2), UNITS[unit]};
    }

    public static TestConfig defaultTestConfig() {
        return new TestConfig(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER), 3,
                2 * 1024 * 1024, 1024 * 1024, 16);
    }
}
