package com.valravan.cn.ui.accelerate;

import android.os.Parcel;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A file found by a path or common rule (ad and temporary files) as a row of the junk lists.
 */
public class AdJunkWrapper extends JunkWrapper {
    public IRGPathFileCache junk;

    public AdJunkWrapper(IRGPathFileCache junk) {
        this.junk = junk;
    }

    /**
     * The caches this wrapper stands for, as the clean takes them.
     */
    public List<IRGPathFileCache> getJunks() {
        return Collections.singletonList(junk);
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getPath() {
        return junk.getPath();
    }

    @Override
    public String getCategory() {
        return "AD_JUNK";
    }

    @Override
    public String getDescription() {
        return new File(junk.getPath()).getName();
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
