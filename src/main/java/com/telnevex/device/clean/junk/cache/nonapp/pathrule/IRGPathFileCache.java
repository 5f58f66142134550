package com.telnevex.device.clean.junk.cache.nonapp.pathrule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file or folder a path rule matched on external storage, with its size in bytes.
 */
public class IRGPathFileCache implements Parcelable {
    public String path;
    public long size;

    public IRGPathFileCache(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public IRGPathFileCache(Parcel in) {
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
    }

    public static final Creator<IRGPathFileCache> CREATOR = new Creator<IRGPathFileCache>() {
        @Override
        public IRGPathFileCache createFromParcel(Parcel in) {
            return new IRGPathFileCache(in);
        }

        @Override
        public IRGPathFileCache[] newArray(int size) {
            return new IRGPathFileCache[size];
        }
    };
}
