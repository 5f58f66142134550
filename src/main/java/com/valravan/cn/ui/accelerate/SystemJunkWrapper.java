package com.valravan.cn.ui.accelerate;

import android.os.Parcel;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;

/**
 * One app's system cache folder as a row of the junk lists.
 */
public class SystemJunkWrapper extends JunkWrapper {
    public IRGAppSysCache junk;

    public SystemJunkWrapper(IRGAppSysCache junk) {
        this.junk = junk;
    }

    public IRGAppSysCache getJunk() {
        return junk;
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
        return "SYSTEM_JUNK";
    }

    @Override
    public String getDescription() {
        return AppLabels.getLabel(junk.getPackageName());
    }

    @Override
    public long getSize() {
        return junk.getSize();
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
