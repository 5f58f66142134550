package com.telnevex.device.clean.junk.cache.app.sys;

import android.os.Parcel;

import com.telnevex.device.common.IRGAppInfo;

/**
 * The system cache of one app: its folder Android/data/&lt;package&gt;/cache on external storage
 * and the bytes in it.
 */
public class IRGAppSysCache extends IRGAppInfo {
    public String path;
    public long size;

    public IRGAppSysCache(String packageName) {
        super(packageName);
    }

    public IRGAppSysCache(Parcel in) {
        super(in);
        path = in.readString();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeLong(size);
    }

    public static final Creator<IRGAppSysCache> CREATOR = new Creator<IRGAppSysCache>() {
        @Override
        public IRGAppSysCache createFromParcel(Parcel in) {
            return new IRGAppSysCache(in);
        }

        @Override
        public IRGAppSysCache[] newArray(int size) {
            return new IRGAppSysCache[size];
        }
    };
}
