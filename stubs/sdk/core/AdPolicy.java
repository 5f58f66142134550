// Stand-in for the ad SDK's display policy: the "mode" of a policy map (POLICY, ALLSHOW, ALLHIDE).
package sdk.core;

import java.util.Map;

import sdk.common.utils.MapConfigReader;

public class AdPolicy {

    public enum Mode {
        POLICY, ALLSHOW, ALLHIDE
    }

    private final Mode mode;

    private AdPolicy(Mode mode) {
        this.mode = mode;
    }

    /**
     * Null without a policy map; an unknown or missing mode reads as POLICY.
     */
    public static AdPolicy create(Map<String, ?> config) {
        if (config == null) {
            return null;
        }
        String name = MapConfigReader.getString(config, "", "mode").toUpperCase();
        for (Mode mode : Mode.values()) {
            if (mode.name().equals(name)) {
                return new AdPolicy(mode);
            }
        }
        return new AdPolicy(Mode.POLICY);
    }

    public Mode getMode() {
        return mode;
    }
}
