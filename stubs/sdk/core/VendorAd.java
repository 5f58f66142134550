// Stand-in for the ad SDK's per-vendor ad config: one entry of a waterfall's "vendorIds" list,
// read from the keys "name", "price" and "bid". It loads no ad.
package sdk.core;

import java.util.Map;

import sdk.common.utils.MapConfigReader;
import sdk.config.AdConfig;

public class VendorAd {

    private final Map<String, ?> configMap;
    private final String vendorName;
    private final float price;
    private final boolean bidAd;
    private final AdConfig.VendorCommonConfig vendorConfig;
    private AdConfig.WaterfallItem waterfallItem;

    private VendorAd(Map<String, ?> config, AdConfig.VendorCommonConfig vendorConfig) {
        this.configMap = config;
        this.vendorConfig = vendorConfig;
        vendorName = MapConfigReader.getString(config, "", "name");
        price = MapConfigReader.getFloat(config, 0, "price");
        bidAd = MapConfigReader.getBoolean(config, false, "bid");
    }

    public static VendorAd create(Map<String, ?> config, String placementId, AdConfig.VendorCommonConfig vendorConfig) {
        return new VendorAd(config, vendorConfig);
    }

    public String getVendorName() {
        return vendorName;
    }

    public float getPrice() {
        return price;
    }

    public boolean isBidAd() {
        return bidAd;
    }

    public AdConfig.VendorCommonConfig getVendorConfig() {
        return vendorConfig;
    }

    public Map<String, ?> getConfigMap() {
        return configMap;
    }

    public AdPolicy getAdPolicy() {
        return vendorConfig == null ? null : vendorConfig.getPolicy();
    }

    public void setWaterfallItem(AdConfig.WaterfallItem item) {
        waterfallItem = item;
    }

    public static class AdSize {
        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class FlashButtonConfig {
        public boolean enabled;
        public boolean needBubble;
        public int animationCount;
        public int animationInterval;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setNeedBubble(boolean needBubble) {
            this.needBubble = needBubble;
        }

        public void setAnimationCount(int animationCount) {
            this.animationCount = animationCount;
        }

        public void setAnimationInterval(int animationInterval) {
            this.animationInterval = animationInterval;
        }
    }
}
