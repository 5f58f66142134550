/*
 * Supplies the device advertising ID and a customer user ID that persists across launches. Each
 * has an async form and a WorkThread form. The async form runs the lookup on a new thread and
 * posts the result back through a Handler made on the calling thread. The WorkThread form blocks
 * and must stay off the main thread, because AdvertisingIdClient may not be called there. Both IDs
 * are cached in static fields. The customer ID is the advertising ID, or the installation UUID
 * when that is empty, stored in PreferenceStore under CUSTOMERUSERIDKEY.
 */
package com.welvanor.common.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.core.SdkApplication;
import app.prefs.PreferenceStore;

/**
 * ID工具类：获取设备AdId <br/>
 */

public class IRGAdUtils {
    /**
     * null means no lookup has run yet. After a lookup this holds the ID or an empty string, and
     * either value is returned from then on without another lookup.
     */
    private static String adID = null;
    private static String customerUserId = null;

    private static final String CUSTOMERUSERIDKEY = "irg.app.application.uniqueId";

    public interface GetAdIdListener {
        void onGetAdIdSuccess(String adId);

        void onGetAdIdFailed();
    }


    public static void getAdID(Context context, final GetAdIdListener listener) {
        // new Handler() binds to the calling thread's Looper, so getAdID needs a thread with a
        // Looper, such as the main thread; the listener is called on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getAdIDInWorkThread gives an empty string for a failed lookup, which reaches
                // onGetAdIdFailed.
                final String finalAdID = getAdIDInWorkThread(context);

                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalAdID)) {
                                listener.onGetAdIdSuccess(finalAdID);
                            } else {
                                listener.onGetAdIdFailed();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public static String getAdIDInWorkThread(Context context) {
        if (adID != null) {
            return adID;
        }

        AdvertisingIdClient.Info info = null;
        try {
            // Any Throwable, such as Play services being unavailable, is swallowed; adID then
            // stays null and becomes an empty string below.
            info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            if (info != null) {
                adID = info.getId();
            }
        } catch (Throwable e) {
        }
        if (adID == null) {
            adID = "";
        }
        return adID;
    }

    public static void getCustomerUserID(final SdkApplication.StringCallback listener) {
        // A cached ID is delivered at once on the calling thread; only an uncached one takes the
        // thread-and-Handler path.
        if (!TextUtils.isEmpty(customerUserId)) {
            listener.onValue(customerUserId);
            return;
        }

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fetchUniqueId = getCustomerUserIDInWorkThread();

                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onValue(fetchUniqueId);
                        }
                    });
                }
            }
        }).start();
    }

    public static String getCustomerUserIDInWorkThread() {
        if (!TextUtils.isEmpty(customerUserId)) {
            return customerUserId;
        }

        // A value already stored by an earlier launch or another process is used as is, and no new
        // ID is made.
        customerUserId = PreferenceStore.create(SdkApplication.getContext(), "framework_application").getStringInterProcess(CUSTOMERUSERIDKEY, "");
        if (TextUtils.isEmpty(customerUserId)) {//全局变量没有
            // Fallback order: advertising ID first, then the installation UUID when the
            // advertising lookup gave an empty string.
            String adID = getAdIDInWorkThread(SdkApplication.getContext());
            if (TextUtils.isEmpty(adID)) {
                adID = SdkApplication.getInstallationUuid();
            }
            // The key is read again just before writing, so a value stored since the first read is
            // kept instead of being overwritten.
            String id = PreferenceStore.create(SdkApplication.getContext(), "framework_application").getStringInterProcess(CUSTOMERUSERIDKEY, "");
            if (TextUtils.isEmpty(id)) {//sp中没有
                customerUserId = adID;
                PreferenceStore.create(SdkApplication.getContext(), "framework_application").putStringInterProcess(CUSTOMERUSERIDKEY, customerUserId);
            } else {
                customerUserId = id;
            }
        }
        return customerUserId;
    }
}
