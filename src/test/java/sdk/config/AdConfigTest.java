package sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.SdkApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.core.VendorAd;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class AdConfigTest {

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void aPlacementConfigBuildsItsSortedWaterfall() {
        Map<String, Object> config = map(
                "bidPriceMultiplier", 1.5,
                "deDuplicate", true,
                "tagid", "home_feed",
                "size", map("width", 320, "height", 100),
                "autoRefresh", map("enable", "true", "interval", "30"),
                "waterfall", Arrays.asList(
                        map("priority", 2, "vendorIds", Arrays.asList(map("name", "GDT", "price", 1.0), map("name", "CSJ", "price", 3))),
                        map("priority", 1, "parallelCount", 0, "vendorIds", Arrays.asList(map("name", "KS", "price", 2.0))),
                        map("priority", 0, "vendorIds", new ArrayList<>())));

        AdConfig adConfig = AdConfig.parse("EXPRESS", "HomeFeed", config);

        List<AdConfig.WaterfallItem> items = adConfig.poolConfig.getItemList();
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getPriority());
        assertEquals(1, items.get(0).getParallelCount());
        List<String> names = new ArrayList<>();
        for (VendorAd ad : items.get(1).getAds()) {
            names.add(ad.getVendorName());
        }
        assertEquals(Arrays.asList("CSJ", "GDT"), names);
        assertEquals(1.5f, adConfig.bidPriceMultiplier, 0f);
        assertTrue(adConfig.deDuplicate);
        assertTrue(adConfig.isStrictMinShowTime());
        assertEquals("home_feed", adConfig.tagId);
        assertEquals(-1, adConfig.adServerTimeout);
        assertTrue(adConfig.autoRefresh.isEnabled());
        assertEquals(30, adConfig.autoRefresh.getInterval());
        assertEquals(320, adConfig.vendorConfig.getSize().width);
        assertEquals(100, adConfig.vendorConfig.getSize().height);
        assertEquals(300, adConfig.vendorConfig.getScreenSize().height);
    }

    @Test
    public void noConfigGivesNoPlacement() {
        assertNull(AdConfig.parse("NATIVE", "HomeFeed", new HashMap<String, Object>()));
    }

    @Test
    public void filtersBlockAndExceptionsAllowByPrefix() {
        Map<String, Object> filtered = map("placementFilter", Arrays.asList("banner"));
        assertFalse(AdConfig.isPlacementAllowed(filtered, "placement", "Banner_home"));
        assertTrue(AdConfig.isPlacementAllowed(filtered, "placement", "feed_home"));
        Map<String, Object> excepted = map("placementException", Arrays.asList("feed"));
        assertTrue(AdConfig.isPlacementAllowed(excepted, "placement", "FEED_home"));
        assertFalse(AdConfig.isPlacementAllowed(excepted, "placement", "banner_home"));
        assertFalse(AdConfig.isPlacementAllowed(map(), "placement", "feed_home"));
    }

    @Test
    public void theOsListsAndUnknownVendorsLeaveTheRestBuilt() {
        String os = android.os.Build.VERSION.RELEASE;
        Map<String, Object> config = map("waterfall", Arrays.asList(map("vendorIds", Arrays.asList(
                map("name", "GDT", "osVersionFilter", Arrays.asList(os)),
                map("name", "CSJ", "osVersionException", Arrays.asList(os)),
                map("name", "KS", "osVersionException", Arrays.asList("4.4")),
                map("name", "UNKNOWN"),
                map("name", "BD")))));
        AdConfig.Waterfall waterfall = new AdConfig.Waterfall(config, "HomeFeed", null) {
            @Override
            public VendorAd createVendorAd(Map<String, ?> vendor, String placementId, AdConfig.VendorCommonConfig fields) {
                return "UNKNOWN".equals(vendor.get("name")) ? null : super.createVendorAd(vendor, placementId, fields);
            }
        };
        List<String> names = new ArrayList<>();
        for (VendorAd ad : waterfall.getItemList().get(0).getAds()) {
            names.add(ad.getVendorName());
        }
        assertEquals(Arrays.asList("CSJ", "BD"), names);
    }
}
