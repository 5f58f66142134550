package com.telnevex.device.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app, known by its package name. Subclasses add what their scan fills in and keep a
 * public (String packageName) constructor, which AppInfoProvider uses to create them.
 */
public class IRGAppInfo implements Parcelable {
    public String packageName;

    public IRGAppInfo(String packageName) {
        this.packageName = packageName;
    }

    protected IRGAppInfo(Parcel in) {
        this.packageName = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }

    public static final Creator<IRGAppInfo> CREATOR = new Creator<IRGAppInfo>() {
        @Override
        public IRGAppInfo createFromParcel(Parcel source) {
            return new IRGAppInfo(source);
        }

        @Override
        public IRGAppInfo[] newArray(int size) {
            return new IRGAppInfo[size];
        }
    };
}
