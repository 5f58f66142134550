// Stand-in for the internal ad SDK's native ad: never loaded, so it binds nothing and shows no ad.
package internal.sdk.core.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sdk.core.AdSource;
import sdk.core.VendorAd;

public class NativeAd {

    private final VendorAd vendorConfig;
    private final AdSource vendor;

    public NativeAd(VendorAd vendorConfig) {
        this.vendorConfig = vendorConfig;
        this.vendor = new AdSource(vendorConfig == null ? "" : vendorConfig.getVendorName());
    }

    public VendorAd getVendorConfig() {
        return vendorConfig;
    }

    public AdSource getVendor() {
        return vendor;
    }

    public boolean isReleased() {
        return false;
    }

    public Throwable getLoactionThrowable() {
        return null;
    }

    public boolean isCornerShown() {
        return false;
    }

    public List<String> getClickableViewIds() {
        return new ArrayList<>();
    }

    public void registerViews(ViewGroup container, List<View> clickableViews, boolean videoEnabled, String tagName) {
    }

    public void unregisterViews() {
    }

    /**
     * The content view as it is; there is no ad layer to wrap it in.
     */
    public View wrapContentView(ViewGroup container, Context context, View contentView) {
        return contentView;
    }
}
