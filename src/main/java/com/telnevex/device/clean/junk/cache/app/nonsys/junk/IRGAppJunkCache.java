package com.telnevex.device.clean.junk.cache.app.nonsys.junk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Junk an app leaves on external storage, found by the junk rules: the owning package, the path
 * and its size in bytes.
 */
public class IRGAppJunkCache implements Parcelable {
    public String packageName;
    public String path;
    public long size;

    public IRGAppJunkCache(String packageName, String path, long size) {
        this.packageName = packageName;
        this.path = path;
        this.size = size;
    }

    public IRGAppJunkCache(Parcel in) {
        packageName = in.readString();
        path = in.readString();
        size = in.readLong();
    }

    public String getPackageName() {
        return packageName;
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
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeLong(size);
    }

    public static final Creator<IRGAppJunkCache> CREATOR = new Creator<IRGAppJunkCache>() {
        @Override
        public IRGAppJunkCache createFromParcel(Parcel in) {
            return new IRGAppJunkCache(in);
        }

        @Override
        public IRGAppJunkCache[] newArray(int size) {
            return new IRGAppJunkCache[size];
        }
    };
}
