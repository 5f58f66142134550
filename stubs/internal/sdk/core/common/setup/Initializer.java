// Stand-in for the internal ad SDK's initialiser: nothing to set up.
package internal.sdk.core.common.setup;

public class Initializer {

    public static void init() {
    }
}
