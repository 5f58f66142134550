package com.telnevex.device.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.SdkApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps from PackageManager as instances of the requested IRGAppInfo class.
 */
public class AppInfoProvider {

    /**
     * A null filter lets every app through. Each entry is created with cls's (String packageName)
     * constructor.
     */
    @NonNull
    public static <T extends IRGAppInfo> List<T> getApps(Class<T> cls, @Nullable IRGAppFilter filter) {
        List<T> apps = new ArrayList<>();
        Context context = SdkApplication.getContext();
        List<ApplicationInfo> installed = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : installed) {
            if (filter != null && filter.excludeSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                apps.add(cls.getConstructor(String.class).newInstance(info.packageName));
            } catch (Exception e) {
                throw new IllegalArgumentException(cls.getName() + " needs a public (String) constructor", e);
            }
        }
        return apps;
    }
}
