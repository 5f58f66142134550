/*
 * Turns one placement's nested configuration map into typed settings: preload, preemption, load
 * rounds, standby, vendor display options and a priority-ordered waterfall of vendor ads. The
 * constructor hands the map to parseFields, which builds every sub-config through MapConfigReader
 * lookups with a default for each missing key. The vendor settings are built before the waterfall
 * because the waterfall passes them to every VendorAd it creates. After construction,
 * Waterfall.addVendorAd and removeFirstAdcaffeAd change the front of the item list at runtime. The
 * static filter helpers decide by prefix whether an id passes a "<name>Filter" or
 * "<name>Exception" list.
 */
package sdk.config;

import android.os.Build;

import androidx.annotation.NonNull;

import com.ad.adcaffe.network.AdCaffeManager;

import sdk.core.AdPolicy;
import sdk.core.VendorAd;

import sdk.common.utils.AppContextHolder;
import sdk.common.utils.Logger;
import sdk.common.utils.MapConfigReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdConfig {
    public PreloadConfig preload;
    public PreemptionConfig preemption;
    public LoadStrategyConfig loadStrategy;
    public VendorCommonConfig vendorConfig;
    public StandbyConfig standby;
    /**
     * Holds the waterfall built from the "waterfall" list; its item list is the same list that
     * each WaterfallItem references.
     */
    public Waterfall poolConfig;
    /**
     * Read from the map with a default of 1 when the key is absent.
     */
    public float bidPriceMultiplier;
    public boolean bidPriceChecked;
    public boolean deDuplicate;
    public boolean loaderDeDuplicate;
    public boolean preloadOnlyInWifi;
    public boolean packageFilter;
    public String placementId;
    public String switchAnimationStyle;
    public AutoRefreshConfig autoRefresh;
    public ShowPreemptionConfig showPreemption;
    public boolean needCompressImage;
    /**
     * Stays -1 when "adServerTimeoutInMillisecond" is absent.
     */
    public int adServerTimeout;

    public boolean strictMinShowTime;

    public String tagId;
    public String strategyId;

    /**
     * Sets placementId before parsing, so placementId is already assigned when parseFields runs
     * and reaches createWaterfall.
     */
    public AdConfig(String adType, String placementId, Map<String, ?> config) {
        this.placementId = placementId;
        parseFields(adType, placementId, config);
    }


    /**
     * Delegates unchanged to isAllowedByFilters; parseVendorAds calls it with the OS version
     * string in place of a placement id.
     */
    public static boolean isPlacementAllowed(Map config, String allowName, String placementId) {
        return isAllowedByFilters(config, allowName, placementId);
    }


    /**
     * A null or empty map yields null instead of a config, so callers must check the result before
     * use.
     */
    public static AdConfig parse(String adType, String placementId, Map<String, ?> config) {
        if (config == null || config.size() == 0) {
            return null;
        }
        return new AdConfig(adType, placementId, config);
    }


    // "<name>Filter" lists block matching prefixes; otherwise "<name>Exception" lists allow them.
    public static boolean isAllowedByFilters(Map<String, ?> config, String filterName, String placementId) {
        String filterNameWithFixedSuffix = filterName + "Filter";
        String exceptionNameWithFixedSuffix = filterName + "Exception";
        // Both the id and every list prefix are upper-cased with the English locale, so matching
        // ignores case: filter ["ab"] blocks id "Abc123". A null id throws NullPointerException
        // here.
        placementId = placementId.toUpperCase(Locale.ENGLISH);
        List<?> allowedFilters = MapConfigReader.getList(config, filterNameWithFixedSuffix);
        List<?> allowedExceptions = MapConfigReader.getList(config, exceptionNameWithFixedSuffix);
        // A non-empty filter list decides alone: any matching prefix blocks, and otherwise the id
        // passes. Non-string entries are skipped.
        if (allowedFilters != null && allowedFilters.size() > 0) {
            for (Object prefix : allowedFilters) {
                if (prefix instanceof String && placementId.startsWith(((String) prefix).toUpperCase(Locale.ENGLISH))) {
                    return false;
                }
            }
            return true;
        }
        // Reached only when the filter list is missing or empty. An exception list that is present
        // but empty blocks every id, and a non-empty one allows only ids that match one of its
        // prefixes.
        if (allowedExceptions != null) {
            if (allowedExceptions.size() <= 0) {
                return false;
            }
            for (Object prefix : allowedExceptions) {
                if (prefix instanceof String && placementId.startsWith(((String) prefix).toUpperCase(Locale.ENGLISH))) {
                    return true;
                }
            }
            return false;
        }
        // With neither list present the answer is false, which is why parseVendorAds adds its own
        // "no list" check.
        return false;
    }

    /**
     * Needs a "preload" map in the config; with no map, preload is null and all three strategy
     * checks return false.
     */
    public boolean isSessionPreload() {
        return preload != null && preload.getStrategy() == PreloadConfig.PreloadStrategy.SESSION;
    }

    public boolean isStrictMinShowTime() {
        return strictMinShowTime;
    }

    /**
     * Nested maps are read with MapConfigReader.getMap and passed to each sub-config constructor,
     * so a missing section gives a sub-config built entirely from defaults. The one exception is
     * preload, which becomes null.
     */
    public void parseFields(String adType, String placementId, Map<String, ?> config) {
        bidPriceChecked = false;
        bidPriceMultiplier = MapConfigReader.getFloat(config, 1, "bidPriceMultiplier");
        Logger.d("bidPriceMultiplier", "bidPriceMultiplier  " + bidPriceMultiplier);
        // PreloadConfig.create returns null for a missing map, and hasPreload depends on that
        // null.
        preload = PreloadConfig.create(MapConfigReader.getMap(config, "preload"));
        preemption = new PreemptionConfig(MapConfigReader.getMap(config, "preemption"));
        loadStrategy = new LoadStrategyConfig(MapConfigReader.getMap(config, "loadStrategy"));
        // Must run before createWaterfall on the next lines, because the waterfall passes this
        // vendorConfig to every VendorAd it creates.
        vendorConfig = createVendorConfig(adType, config);
        standby = new StandbyConfig(MapConfigReader.getMap(config, "standby"));
        poolConfig = createWaterfall(placementId, config, vendorConfig);
        deDuplicate = MapConfigReader.getBoolean(config, false, "deDuplicate");
        loaderDeDuplicate = MapConfigReader.getBoolean(config, false, "loaderDeDuplicate");
        preloadOnlyInWifi = MapConfigReader.getBoolean(config, false, "preloadOnlyInWifi");
        packageFilter = MapConfigReader.getBoolean(config, false, "packageFilter");
        // Unlike the other flags, this one defaults to true.
        strictMinShowTime = MapConfigReader.getBoolean(config, true, "strictMinShowTime");
        // Only EXPRESS placements assign autoRefresh, switchAnimationStyle, needCompressImage and
        // showPreemption. For every other type these fields keep their Java defaults, null or
        // false.
        if (adType.equals(AdType.EXPRESS.getAdTypeName())) {
            autoRefresh = AutoRefreshConfig.create(MapConfigReader.getMap(config, "autoRefresh"));
            switchAnimationStyle = MapConfigReader.getString(config, "SwitchStyle1", "switchAnimationStyle");
            needCompressImage = MapConfigReader.getBoolean(config, false, "needCompressImage");
            showPreemption = new ShowPreemptionConfig(MapConfigReader.getMap(config, "showPreemption"));
        }
        adServerTimeout = MapConfigReader.getInt(config, -1, "adServerTimeoutInMillisecond");
        tagId = MapConfigReader.getString(config, "", "tagid");
        strategyId = MapConfigReader.getString(config, "", "strategyId");
    }


    /**
     * Called from the constructor through parseFields, so an override runs before any subclass
     * field initializers.
     */
    public Waterfall createWaterfall(String placementId, Map<String, ?> config, VendorCommonConfig vendorConfig) {
        return new Waterfall(config, placementId, vendorConfig);
    }

    public boolean isNeedCompressImage() {
        return needCompressImage;
    }


    /**
     * Also reached during construction, like createWaterfall, so an override cannot rely on
     * subclass fields.
     */
    public VendorCommonConfig createVendorConfig(String adType, Map<String, ?> config) {
        return new VendorCommonConfig(adType, config);
    }

    public int getAdServerTimeout() {
        return adServerTimeout;
    }

    @NonNull
    public AutoRefreshConfig getAutoRefresh() {
        return autoRefresh;
    }

    public float getBidPriceMultiplier() {
        return bidPriceMultiplier;
    }

    public LoadStrategyConfig getLoadStrategy() {
        return loadStrategy;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Waterfall getPoolConfig() {
        return poolConfig;
    }

    public PreemptionConfig getPreemption() {
        return preemption;
    }

    public PreloadConfig getPreload() {
        return preload;
    }

    public ShowPreemptionConfig getShowPreemption() {
        return showPreemption;
    }

    public StandbyConfig getStandby() {
        return standby;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getSwitchAnimationStyle() {
        return switchAnimationStyle;
    }

    public String getTagId() {
        return tagId;
    }

    public VendorCommonConfig getVendorConfig() {
        return vendorConfig;
    }

    public boolean isAppPreload() {
        return preload != null && preload.getStrategy() == PreloadConfig.PreloadStrategy.APP;
    }

    public boolean isDeDuplicate() {
        return deDuplicate;
    }

    @Override
    public String toString() {
        return super.toString() + ": { \n" +
                "\tpreload=" + preload + "\n" +
                "\tpoolConfig=" + poolConfig + "\n" +
                "\tdeDuplicate=" + deDuplicate + "\n" +
                "\tloaderDeDuplicate=" + loaderDeDuplicate + "\n" +
                "\tpreloadOnlyInWifi=" + preloadOnlyInWifi + "\n" +
                "\tpackageFilter=" + packageFilter + "\n" +
                "\tstrictMinShowTime=" + strictMinShowTime + "\n" +
                "}";
    }

    public boolean isInitiativePreload() {
        return preload != null && preload.getStrategy() == PreloadConfig.PreloadStrategy.INITIATIVE;
    }

    public boolean isLoaderDeDuplicate() {
        return loaderDeDuplicate;
    }

    public boolean isPackageFilter() {
        return packageFilter;
    }

    /**
     * True only when the config held a "preload" map, whatever strategy that map names.
     */
    public boolean hasPreload() {
        return preload != null;
    }


    public boolean isBidPriceChecked() {
        return bidPriceChecked;
    }

    public boolean isPreloadOnlyInWifi() {
        return preloadOnlyInWifi;
    }

    /**
     * Without an "enable" key auto-refresh is off, and the interval defaults to 10 when "interval"
     * is absent.
     */
    public static class AutoRefreshConfig {

        public final boolean enabled;

        public final int interval;

        public AutoRefreshConfig(Map<String, ?> config) {
            enabled = MapConfigReader.getBoolean(config, false, "enable");
            interval = MapConfigReader.getInt(config, 10, "interval");
        }

        public static AutoRefreshConfig create(Map<String, ?> config) {
            return new AutoRefreshConfig(config);
        }

        public int getInterval() {
            return interval;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Negative values for either field are clamped to 0, which is also the default when the key is
     * missing.
     */
    public static class LoadStrategyConfig {

        public int maxExtraRound;
        public int roundGapInMillisecond;

        public LoadStrategyConfig(Map<String, ?> config) {

            maxExtraRound = MapConfigReader.getInt(config, 0, "maxExtraRound");
            if (maxExtraRound < 0) {
                maxExtraRound = 0;
            }


            roundGapInMillisecond = MapConfigReader.getInt(config, 0, "roundGapInMillisecond");
            if (roundGapInMillisecond < 0) {
                roundGapInMillisecond = 0;
            }

        }

        public int getMaxExtraRound() {
            return maxExtraRound;
        }

        public int getRoundGapInMillisecond() {
            return roundGapInMillisecond;
        }
    }

    /**
     * Negative values reset to the defaults (gap 20, retries 5, delay 0) rather than to 0, so a
     * configured -1 gap becomes 20.
     */
    public static class PreemptionConfig {
        public int roundGapInSecond;
        public int maxRetryNumber;
        public int startDelayInSecond;
        public boolean enabled;


        public PreemptionConfig(Map<String, ?> config) {


            roundGapInSecond = MapConfigReader.getInt(config, 20, "roundGapInSecond");
            if (roundGapInSecond < 0) {
                roundGapInSecond = 20;
            }

            maxRetryNumber = MapConfigReader.getInt(config, 5, "maxRetryNumber");
            if (maxRetryNumber < 0) {
                maxRetryNumber = 5;
            }


            startDelayInSecond = MapConfigReader.getInt(config, 0, "startDelayInSecond");
            if (startDelayInSecond < 0) {
                startDelayInSecond = 0;
            }

            enabled = MapConfigReader.getBoolean(config, false, "enable");
        }


        public int getMaxRetryNumber() {
            return maxRetryNumber;
        }

        public int getRoundGapInSecond() {
            return roundGapInSecond;
        }

        public int getStartDelayInSecond() {
            return startDelayInSecond;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Built only through create when a "preload" map exists. A negative inventory is clamped to 0.
     */
    public static class PreloadConfig {

        public PreloadStrategy strategy;
        public int inventory;

        public enum PreloadStrategy {
            SESSION,
            APP,
            INITIATIVE;

            /**
             * Filled once in the static block with upper-cased names, so the lookup in fromString
             * ignores case: "app" resolves to APP.
             */
            public static final HashMap<String, PreloadStrategy> byName = new HashMap<>();

            static {
                PreloadStrategy[] strategies = values();
                int count = strategies.length;

                for (int index = 0; index < count; ++index) {
                    PreloadStrategy strategy = strategies[index];
                    byName.put(strategy.toString().toUpperCase(Locale.ENGLISH), strategy);
                }

            }


            // Unknown names fall back to SESSION.
            public static PreloadStrategy fromString(String name) {
                PreloadStrategy type = byName.get(name.toUpperCase(Locale.ENGLISH));
                return type == null ? SESSION : type;
            }
        }

        public PreloadConfig(Map<String, ?> config) {
            // A missing "strategy" key reaches fromString as the reader's default and matches no
            // entry, so the strategy becomes SESSION.
            strategy = PreloadStrategy.fromString(MapConfigReader.getString(config, "", "strategy"));

            inventory = MapConfigReader.getInt(config, 0, "inventory");
            if (inventory < 0) {
                inventory = 0;
            }

        }

        public static PreloadConfig create(Map<String, ?> config) {
            return config == null ? null : new PreloadConfig(config);
        }


        public int getInventory() {
            return inventory;
        }


        public PreloadStrategy getStrategy() {
            return strategy;
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n" +
                    "\tinventory=" + inventory + "\n" +
                    "\tstrategy=" + strategy + "\n" +
                    "}";
        }
    }


    /**
     * Only EXPRESS placements create this. It defaults to disabled when "enable" is absent.
     */
    public class ShowPreemptionConfig {
        public boolean enabled = false;

        public ShowPreemptionConfig(Map<String, ?> config) {
            enabled = MapConfigReader.getBoolean(config, false, "enable");
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Defaults to a 5000 ms wait. Negative values are clamped to 0, not reset to 5000.
     */
    public static class StandbyConfig {

        public int loadWaitTimeInMillisecond;
        public boolean enabled;

        public StandbyConfig(Map<String, ?> config) {

            loadWaitTimeInMillisecond = MapConfigReader.getInt(config, 5000, "loadWaitTimeInMillisecond");
            if (loadWaitTimeInMillisecond < 0) {
                loadWaitTimeInMillisecond = 0;
            }


            enabled = MapConfigReader.getBoolean(config, false, "enable");
        }

        public int getLoadWaitTimeInMillisecond() {
            return loadWaitTimeInMillisecond;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Holds the display and caching options shared by every VendorAd of a placement. The size,
     * screenSize and flashButton fields are filled only for rewarded video, interstitial, express
     * and splash placements; for native they stay null.
     */
    public static class VendorCommonConfig {
        public boolean preCacheIcon;
        public boolean preCacheImage;
        public boolean preCacheVideo;
        public String adType;
        public int delayClickableInMillSecond;
        public AdPolicy policy;
        public String tagId;

        public VendorAd.AdSize size;
        public VendorAd.AdSize screenSize;
        public VendorAd.FlashButtonConfig flashButton;

        public VendorAd.AdSize getSize() {
            return size;
        }

        public VendorAd.AdSize getScreenSize() {
            return screenSize;
        }

        public VendorAd.FlashButtonConfig getFlashButton() {
            return flashButton;
        }

        /**
         * The pre-cache flags default to false and the click delay defaults to 0. The policy comes
         * from AdPolicy.create on the "policy" sub-map.
         */
        public VendorCommonConfig(String adType, Map<String, ?> config) {
            this.adType = adType;
            preCacheIcon = MapConfigReader.getBoolean(config, false, "preCacheIcon");
            preCacheImage = MapConfigReader.getBoolean(config, false, "preCacheImage");
            preCacheVideo = MapConfigReader.getBoolean(config, false, "preCacheVideo");

            delayClickableInMillSecond = MapConfigReader.getInt(config, 0, "delayClickableInMillisSecond");

            policy = AdPolicy.create(MapConfigReader.getMap(config, "policy"));

            tagId = MapConfigReader.getString(config, "", "tagid");
            if (adType.equals(AdType.REWARDED_VIDEO.getAdTypeName()) || adType.equals(AdType.INTERSTITIAL.getAdTypeName())
                    || adType.equals(AdType.EXPRESS.getAdTypeName()) || adType.equals(AdType.SPLASH.getAdTypeName())) {
                Map<String, ?> tempSize = MapConfigReader.getMap(config, "size");
                // The per-type defaults apply only to keys missing inside a "size" map. For
                // example, INTERSTITIAL with a size map but no "width" gets 320, and EXPRESS
                // without "height" gets 480.
                int defValWidth = adType.equals(AdType.INTERSTITIAL.getAdTypeName()) ? 320 : 300;
                int defValHeight = adType.equals(AdType.EXPRESS.getAdTypeName()) ? 480 : 250;
                // Without a "size" map these fixed 300x250 values are used for every type, not the
                // per-type defaults.
                int width = 300;
                int height = 250;
                if (tempSize != null) {
                    width = MapConfigReader.getInt(tempSize, defValWidth, "width");
                    if (width < 0) {
                        width = defValWidth;
                    }

                    height = MapConfigReader.getInt(tempSize, defValHeight, "height");
                    if (height < 0) {
                        height = defValHeight;
                    }
                }

                size = new VendorAd.AdSize(width, height);
                // Without a configured size the device screen size is used
                width = AdCaffeManager.getInstance(AppContextHolder.getContext()).getScreenWidth();
                height = AdCaffeManager.getInstance(AppContextHolder.getContext()).getScreenHeight();
                // These start as the device screen dimensions, taken from the network manager
                // singleton for the app context, and are replaced by the configured size when a
                // "size" map exists.
                int screenWidth = width;
                int screenHeight = height;
                if (tempSize != null) {
                    screenWidth = MapConfigReader.getInt(tempSize, defValWidth, "width");
                    if (screenWidth < 0) {
                        screenWidth = defValWidth;
                    }

                    screenHeight = MapConfigReader.getInt(tempSize, defValHeight, "height");
                    if (screenHeight < 0) {
                        screenHeight = defValHeight;
                    }
                }

                // Enforces a floor of 250 wide and 300 high on screenSize only. For example, a
                // configured 200x100 gives size 200x100 but screenSize 250x300.
                screenWidth = screenWidth >= 250 ? screenWidth : 250;
                screenHeight = screenHeight >= 300 ? screenHeight : 300;
                screenSize = new VendorAd.AdSize(screenWidth, screenHeight);

                // Without a "flashButton" map the button is enabled with no bubble, an animation
                // count of -1 and a 1000 ms interval.
                Map<String, ?> tempFlashButton = MapConfigReader.getMap(config, "flashButton");
                flashButton = new VendorAd.FlashButtonConfig();
                flashButton.setEnabled(MapConfigReader.getBoolean(tempFlashButton, true, "enable"));
                flashButton.setNeedBubble(MapConfigReader.getBoolean(tempFlashButton, false, "needBubble"));
                flashButton.setAnimationCount(MapConfigReader.getInt(tempFlashButton, -1, "animationCount"));
                flashButton.setAnimationInterval(MapConfigReader.getInt(tempFlashButton, 1000, "animationInterval"));
            }

        }


        public String getAdType() {
            return adType;
        }

        public AdPolicy getPolicy() {
            return policy;
        }

        public String getTagId() {
            return tagId;
        }

        public boolean isPreCacheIcon() {
            return preCacheIcon;
        }

        public boolean isPreCacheImage() {
            return preCacheImage;
        }

        @Override
        public String toString() {
            return "AcbvendorCommonConfig{isPreCacheIcon=" + preCacheIcon + ", isPreCacheImage=" + preCacheImage + ", isPreCacheVideo=" + preCacheVideo + ", delayClickableInMillisSecond=" + delayClickableInMillSecond + "}";
        }
    }

    /**
     * One waterfall tier: its ads, its priority (lower values sort first), how many ads load in
     * parallel and an optional load timeout, where -1 means none.
     */
    public static class WaterfallItem {
        public List<VendorAd> ads;
        public int priority;
        public int parallelCount;
        public int loadTimeoutInMillisecond;
        public boolean loadTimeoutChecked = false;

        public List<WaterfallItem> waterfall;

        /**
         * Used by addVendorAd for a tier holding a single runtime ad, with parallelCount 1 and no
         * timeout of its own.
         */
        public WaterfallItem(VendorAd vendorAd, int priority) {
            ads = new ArrayList<>();
            ads.add(vendorAd);
            this.priority = priority;
            parallelCount = 1;
            loadTimeoutInMillisecond = -1;
        }

        /**
         * Starts with an empty ad list, which parseWaterfall fills. A parallelCount of zero or
         * below becomes 1.
         */
        public WaterfallItem(Map<String, ?> config) {
            priority = MapConfigReader.getInt(config, 0, "priority");
            loadTimeoutInMillisecond = MapConfigReader.getInt(config, -1, "loadTimeoutInMillisecond");
            ads = new ArrayList<>();
            parallelCount = MapConfigReader.getInt(config, 1, "parallelCount");
            if (parallelCount <= 0) {
                parallelCount = 1;
            }

        }

        // Splash items without a configured timeout default to 20 seconds.
        public int getLoadTimeoutInMillisecond() {
            // The splash default is applied on the first call only, and loadTimeoutChecked blocks
            // any later re-evaluation, even if the ads list changes afterwards.
            if (!loadTimeoutChecked) {
                loadTimeoutChecked = true;
                if (loadTimeoutInMillisecond < 0) {
                    // The ad type comes from the first ad's vendor config, so a tier with no ads
                    // keeps -1.
                    if (ads != null && ads.size() > 0 && ads.get(0).getVendorConfig().adType.equals(AdType.SPLASH.getAdTypeName())) {
                        loadTimeoutInMillisecond = 20000;
                    }
                }
            }

            return loadTimeoutInMillisecond;
        }

        public int getParallelCount() {
            return parallelCount;
        }

        public List<VendorAd> getAds() {
            return ads;
        }

        public int getPriority() {
            return priority;
        }

        public void setWaterfall(List<WaterfallItem> waterfall) {
            this.waterfall = waterfall;
        }

    }

    /**
     * The ordered list of tiers for one placement, parsed once from the config and then changed at
     * its front by addVendorAd and removeFirstAdcaffeAd.
     */
    public static class Waterfall {
        public String placementId;
        public List<WaterfallItem> itemList;
        public boolean checked;

        public Waterfall(Map<String, ?> config, String placementId, VendorCommonConfig vendorConfig) {
            this.placementId = placementId;
            loadItemList(config, placementId, vendorConfig);
        }


        /**
         * The runtime ad always goes into the first tier, or into a new tier placed in front of
         * it, so tiers after the first are never touched.
         */
        public void addVendorAd(VendorAd vendorAd) {
            if (itemList.size() == 0) {
                itemList.add(new WaterfallItem(vendorAd, 1));
            } else {
                WaterfallItem item = itemList.get(0);
                // If the first tier exists but has no ads, the new ad is appended without any
                // price ordering.
                if (item.ads.size() == 0) {
                    item.ads.add(vendorAd);
                } else {
                    List<VendorAd> ads = item.ads;
                    // A first tier that starts with a bid ad is treated as a price-ordered bid
                    // tier.
                    if (ads.get(0).isBidAd()) {
                        // Drops every ad whose vendor name has the prefix tested below before
                        // inserting. iterator.remove is needed because removing through the list
                        // during iteration would throw ConcurrentModificationException.
                        Iterator<VendorAd> iterator = ads.iterator();

                        while (iterator.hasNext()) {
                            VendorAd ad = iterator.next();
                            if (ad.getVendorName().startsWith("ADCAFFE")) {
                                iterator.remove();
                            }
                        }
                        // Binary search for the insert position, keeping prices in descending order
                        int start = 0;
                        int end = ads.size() - 1;
                        int index = 0;
                        while (start <= end) {

                            index = (start + end) / 2;
                            if (vendorAd.getPrice() >= ads.get(index).getPrice()) {
                                end = index - 1;
                            } else {
                                start = index + 1;
                            }
                        }

                        // The binary search ends with start past end, so start is the insert
                        // point, and an equal price goes before existing equal ones. For example,
                        // inserting price 3 into [5,3,1]: index 1 moves end to 0, index 0 moves
                        // start to 1, and insertion at 1 gives [5,3new,3,1].
                        ads.add(index >= start ? index : start, vendorAd);
                    } else {
                        // A non-bid first tier is left as is, and the new ad gets its own tier
                        // with a priority one lower. For example, a first tier with priority 1
                        // yields a new tier 0, which keeps the ascending order from sortWaterfall.
                        int priority = item.priority - 1;
                        itemList.add(0, new WaterfallItem(vendorAd, priority));
                    }

                }
            }
        }

        /**
         * Empties the list that every tier also references as its waterfall.
         */
        public void clear() {
            itemList.clear();
        }

        public List<WaterfallItem> getItemList() {
            return itemList;
        }

        public final List<VendorAd> parseVendorAds(WaterfallItem item, Map<String, ?> config, String vendorListKey, VendorCommonConfig fields) {
            List<?> vendorList = MapConfigReader.getList(config, vendorListKey);
            List<VendorAd> vendorAds = new ArrayList<>();


            // The OS release string serves as the id for prefix matching, so an "osVersionFilter"
            // entry "8" blocks both "8.0" and "8.1".
            String osVersion = Build.VERSION.RELEASE;
            if (vendorList != null) {

                for (Map<String, ?> vendorConfig : (List<Map<String, ?>>) vendorList) {

                    // An entry is built when the OS lists allow this version, or when it has no
                    // list that decides (isPlacementAllowed says false then).
                    List<?> osVersionFilter = MapConfigReader.getList(vendorConfig, "osVersionFilter");
                    if (isPlacementAllowed(vendorConfig, "osVersion", osVersion) || (osVersionFilter == null || osVersionFilter.isEmpty())
                            && MapConfigReader.getList(vendorConfig, "osVersionException") == null) {
                        VendorAd vendorAd = createVendorAd(vendorConfig, placementId, fields);
                        if (vendorAd != null) {
                            vendorAd.setWaterfallItem(item);
                            vendorAds.add(vendorAd);
                        }
                    }
                }
            }

            // Sorts by price, highest first. Collections.sort is stable, so ads with equal prices
            // keep their config order.
            Collections.sort(vendorAds, new Comparator<VendorAd>() {
                @Override
                public int compare(VendorAd first, VendorAd second) {
                    if (second.getPrice() == first.getPrice()) {
                        return 0;
                    } else {
                        return second.getPrice() > first.getPrice() ? 1 : -1;
                    }
                }
            });

            return vendorAds;
        }


        public void loadItemList(Map<String, ?> config, String placementId, VendorCommonConfig vendorConfig) {
            itemList = parseWaterfall(config, vendorConfig);
        }


        public VendorAd createVendorAd(Map<String, ?> config, String placementId, VendorCommonConfig vendorConfig) {
            return VendorAd.create(config, placementId, vendorConfig);
        }


        /**
         * A missing "waterfall" list yields an empty list, so addVendorAd later starts a new tier
         * with priority 1.
         */
        public List<WaterfallItem> parseWaterfall(Map<String, ?> config, VendorCommonConfig fields) {
            List<?> waterfallItems = MapConfigReader.getList(config, "waterfall");
            List<WaterfallItem> waterfall = new ArrayList<>();
            if (waterfallItems != null) {

                for (Map<String, ?> itemConfig : (List<Map<String, ?>>) waterfallItems) {
                    WaterfallItem item = new WaterfallItem(itemConfig);
                    List<VendorAd> vendorAds = parseVendorAds(item, itemConfig, "vendorIds", fields);
                    // Tiers in which no vendor ad survives the OS check or creation are dropped.
                    if (!vendorAds.isEmpty()) {
                        item.getAds().addAll(vendorAds);
                        waterfall.add(item);
                        // Every kept tier points to this same list, which loadItemList stores as
                        // itemList, so later changes to the list are visible through each tier.
                        item.setWaterfall(waterfall);
                    }
                }
            }
            // Sorts ascending by priority, so priorities 3,1,2 end up as 1,2,3. The sort is
            // stable, so equal priorities keep their config order.
            sortWaterfall(waterfall);
            return waterfall;
        }

        /**
         * Returns false when there are no tiers, or when no bid ad with the prefix is found before
         * the first non-bid ad.
         */
        public boolean removeFirstAdcaffeAd() {
            if (itemList.size() == 0) {
                return false;
            }

            WaterfallItem item = itemList.get(0);
            int index = -1;
            // Scans only the leading run of bid ads in the first tier, and index tracks the
            // current position for the removal.
            for (VendorAd ad : item.ads) {
                if (!ad.isBidAd()) {
                    break;
                }
                index++;
                if (ad.getVendorName().startsWith("ADCAFFE")) {
                    // Removing during the for-each is followed by an immediate return, so the
                    // iterator is never advanced again and no ConcurrentModificationException can
                    // occur.
                    item.ads.remove(index);
                    return true;
                }

            }
            return false;
        }


        public void sortWaterfall(List<WaterfallItem> waterfall) {
            Collections.sort(waterfall, new Comparator<WaterfallItem>() {
                @Override
                public int compare(WaterfallItem first, WaterfallItem second) {
                    if (second.getPriority() == first.getPriority()) {
                        return 0;
                    } else {
                        return second.getPriority() > first.getPriority() ? -1 : 1;
                    }
                }
            });
        }

        @Override
        public String toString() {
            return super.toString() + ": { \n\twaterfallItemList=" + itemList + "\n}";
        }

    }

}
