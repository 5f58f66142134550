/*
 * Gives each ad type two string forms, a plural key name and an upper-case type name, and resolves
 * either form back to the constant. AdConfig compares its adType string against the upper-case
 * form.
 */
package sdk.config;

import java.util.HashMap;
import java.util.Map;

public enum AdType {
    NATIVE("nativeAds", "NATIVE"),
    EXPRESS("expressAds", "EXPRESS"),
    INTERSTITIAL("interstitialAds", "INTERSTITIAL"),
    REWARDED_VIDEO("rewardedAds", "REWARDEDVIDEO"),
    SPLASH("splashAds", "SPLASH");

    /**
     * Keeps both forms of every constant as keys, so "rewardedAds" and "REWARDEDVIDEO" both
     * resolve to REWARDED_VIDEO.
     */
    public static final Map<String, AdType> byName = new HashMap<>();

    static {
        AdType[] types = values();
        int count = types.length;

        for (int index = 0; index < count; ++index) {
            AdType type = types[index];
            byName.put(type.adName, type);
            byName.put(type.adTypeName, type);
        }

    }

    public String adName;

    public String adTypeName;

    AdType(String adName, String adTypeName) {
        this.adName = adName;
        this.adTypeName = adTypeName;
    }

    /**
     * The match is exact and case-sensitive, and an unknown name returns null.
     */
    public static AdType fromName(String name) {
        return byName.get(name);
    }

    public String getAdName() {
        return adName;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

}
