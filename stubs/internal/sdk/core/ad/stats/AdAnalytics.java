// Stand-in for the internal ad SDK's ad statistics: events go to the app's analytics facade.
package internal.sdk.core.ad.stats;

import java.util.HashMap;
import java.util.Map;

import analytics.api.Analytics;
import sdk.core.VendorAd;

public class AdAnalytics {

    public static Map<String, Object> createParams(VendorAd vendorConfig) {
        Map<String, Object> params = new HashMap<>();
        if (vendorConfig != null) {
            params.put("vendor", vendorConfig.getVendorName());
        }
        return params;
    }

    public static void logEvent(String eventName, Map<String, Object> params, int count) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Analytics.logEvent(eventName, values);
    }
}
