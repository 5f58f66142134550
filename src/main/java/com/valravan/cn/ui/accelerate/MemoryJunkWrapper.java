package com.valravan.cn.ui.accelerate;

import android.os.Parcel;

import com.telnevex.device.clean.memory.IRGAppMemory;

/**
 * One running app's memory as a row of the junk lists.
 */
public class MemoryJunkWrapper extends JunkWrapper {
    public IRGAppMemory junk;

    public MemoryJunkWrapper(IRGAppMemory junk) {
        this.junk = junk;
    }

    public IRGAppMemory getJunk() {
        return junk;
    }

    @Override
    public String getPackageName() {
        return junk.getPackageName();
    }

    @Override
    public String getPath() {
        return junk.getPackageName();
    }

    @Override
    public String getCategory() {
        return "MEMORY_JUNK";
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
