package com.telnevex.device.clean.junk.cache.nonapp.commonrule;

import android.os.Parcel;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;

/**
 * A file outside the apps' folders that a common rule (temporary and log files) marks as junk.
 * It is a path file cache, so it is shown and cleaned with them.
 */
public class IRGCommonFileCache extends IRGPathFileCache {

    public IRGCommonFileCache(String path, long size) {
        super(path, size);
    }

    public IRGCommonFileCache(Parcel in) {
        super(in);
    }

    public static final Creator<IRGCommonFileCache> CREATOR = new Creator<IRGCommonFileCache>() {
        @Override
        public IRGCommonFileCache createFromParcel(Parcel in) {
            return new IRGCommonFileCache(in);
        }

        @Override
        public IRGCommonFileCache[] newArray(int size) {
            return new IRGCommonFileCache[size];
        }
    };
}
