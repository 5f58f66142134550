package com.telnevex.device.accessibility.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.BundleCompat;

import com.telnevex.devicemonitor.accessibility.IRGAccessibilityService;

public class AccessibilityProvider extends ContentProvider {

    private static final String METHOD_GET_ACC_NODE_INFO_BINDER = "GET_ACCESSIBILITY_NODE_INFO_BINDER";
    private static final String METHOD_ACC_AVAILABLE = "ACCESSIBILITY_AVAILABLE";
    public static final String EXTRA_ACC_NODE_INFO_BINDER_NAME = "ACCESSIBILITY_NODE_INFO_BINDER";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle bundle = new Bundle();
        switch (method) {
            case METHOD_ACC_AVAILABLE:
                bundle.putBoolean(method, IRGAccessibilityService.isRunning());
                break;
            case METHOD_GET_ACC_NODE_INFO_BINDER:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && IRGAccessibilityService.getInstance() != null) {
                    IAccessibilityNodeInfo.Stub stub = new AccessibilityNodeInfoHost(IRGAccessibilityService.getInstance().getRootInActiveWindow());
                    stub.asBinder();
                    BundleCompat.putBinder(bundle, EXTRA_ACC_NODE_INFO_BINDER_NAME, stub);
                }
                break;
        }
        return bundle;
    }
}
