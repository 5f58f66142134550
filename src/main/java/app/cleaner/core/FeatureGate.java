package app.cleaner.core;

/**
 * Whether the app-lock settings take their defaults from the remote config (IRGConfig) or from
 * the built-in values.
 */
public class FeatureGate {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
