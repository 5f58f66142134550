package com.telnevex.device.clean.memory;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnevex.device.common.IRGAppInfo;

/**
 * A running app: its processes, each with the share of its memory that counts for this app, and
 * the memory size the scan found.
 */
public class IRGAppMemory extends IRGAppInfo {
    public int[] pidArray = new int[0];
    /**
     * Same length as pidArray. A process shared by n packages weighs 1/n for each.
     */
    public double[] pidMemoryWeightArray = new double[0];
    /**
     * -1 while no process is named after the package.
     */
    public int mainPid = -1;
    public long size;
    public long mainProcessLaunchTime;

    public IRGAppMemory(String packageName) {
        super(packageName);
    }

    protected IRGAppMemory(Parcel in) {
        super(in);
        this.pidArray = in.createIntArray();
        this.pidMemoryWeightArray = in.createDoubleArray();
        this.mainPid = in.readInt();
        this.size = in.readLong();
        this.mainProcessLaunchTime = in.readLong();
    }

    /**
     * Adds a process of this app. The main process is the one named after the package.
     */
    public void addPid(int pid, double weight, boolean main) {
        int n = pidArray.length;
        int[] pids = new int[n + 1];
        double[] weights = new double[n + 1];
        System.arraycopy(pidArray, 0, pids, 0, n);
        System.arraycopy(pidMemoryWeightArray, 0, weights, 0, n);
        pids[n] = pid;
        weights[n] = weight;
        pidArray = pids;
        pidMemoryWeightArray = weights;
        if (main) {
            mainPid = pid;
        }
    }

    public int[] getPidArray() {
        return pidArray;
    }

    public double[] getPidMemoryWeightArray() {
        return pidMemoryWeightArray;
    }

    public int getMainPid() {
        return mainPid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMainProcessLaunchTime(long mainProcessLaunchTime) {
        this.mainProcessLaunchTime = mainProcessLaunchTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(pidArray);
        dest.writeDoubleArray(pidMemoryWeightArray);
        dest.writeInt(mainPid);
        dest.writeLong(size);
        dest.writeLong(mainProcessLaunchTime);
    }

    public static final Creator<IRGAppMemory> CREATOR = new Creator<IRGAppMemory>() {
        @Override
        public IRGAppMemory createFromParcel(Parcel source) {
            return new IRGAppMemory(source);
        }

        @Override
        public IRGAppMemory[] newArray(int size) {
            return new IRGAppMemory[size];
        }
    };
}
