package com.valravan.cn.ui.accelerate;

import android.os.Parcel;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;

import java.util.Collections;
import java.util.List;

/**
 * Junk an app left on storage, as a row of the junk lists; the app may be uninstalled (residual junk).
 */
public class AppJunkWrapper extends JunkWrapper {
    public IRGAppJunkCache junk;

    public AppJunkWrapper(IRGAppJunkCache junk) {
        this.junk = junk;
    }

    /**
     * The caches this wrapper stands for, as the clean takes them.
     */
    public List<IRGAppJunkCache> getJunks() {
        return Collections.singletonList(junk);
    }

    @Override
    public String getPackageName() {
        return junk.getPackageName();
    }

    @Override
    public String getPath() {
        return junk.getPath();
    }

    @Override
    public String getCategory() {
        return "APP_JUNK";
    }

    @Override
    public String getDescription() {
        return AppLabels.getLabel(junk.getPackageName());
    }

    @Override
    public long getSize() {
        return junk.getSize();
    }

    public boolean isInstalled() {
        return AppLabels.isInstalled(junk.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (marked ? 1 : 0));
        dest.writeParcelable(junk, flags);
    }
}
