// Stand-in for the internal ad SDK entry: no OAID (device advertising id) is available.
package internal.sdk;

public class AdSdk {

    public static String getOaid() {
        return "";
    }
}
