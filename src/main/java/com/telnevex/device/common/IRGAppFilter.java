package com.telnevex.device.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which installed apps a query returns. A new filter lets every app through.
 */
public class IRGAppFilter implements Parcelable {
    public boolean excludeSystem;

    public IRGAppFilter() {
    }

    protected IRGAppFilter(Parcel in) {
        this.excludeSystem = in.readInt() != 0;
    }

    /**
     * Leaves out system apps. Returns this filter.
     */
    public IRGAppFilter excludeSystem() {
        this.excludeSystem = true;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(excludeSystem ? 1 : 0);
    }

    public static final Creator<IRGAppFilter> CREATOR = new Creator<IRGAppFilter>() {
        @Override
        public IRGAppFilter createFromParcel(Parcel source) {
            return new IRGAppFilter(source);
        }

        @Override
        public IRGAppFilter[] newArray(int size) {
            return new IRGAppFilter[size];
        }
    };
}
