/*
 * Application entry point. In onCreate it stores the application context in a static field, sets
 * up crash reporting and analytics, and then registers AppLifecycleCallbacks, in that order.
 * getContext returns null until onCreate has run.
 */
package com.valravan.cn;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.wifi.common.AppLifecycleCallbacks;
import app.core.SdkApplication;

import java.util.LinkedHashMap;
import java.util.Map;

public class WifiApplication extends SdkApplication {

    public static Context getContext() {
        return applicationContext;
    }

    public static Context applicationContext;

    @Override
    public void attachBaseContext(Context base){
        super.attachBaseContext(base);
    }

    public final void initCrashReport(Application application, String buglyAppId) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);

        // The callback adds no key-value pairs, returning an empty map, and attaches the UTF-8
        // bytes of "Extra data." to each report. It returns null only if the encoding throws.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                return new LinkedHashMap<>();
            }
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception ignored) {
                }
                return null;
            }
        });
        // Initialised with the strategy built above, so the crash callback applies to reports from
        // this point on.
        CrashReport.initCrashReport(application, buglyAppId, false, strategy);
    }

    public final void initAnalytics() {
        initUmengSdk();
    }

    public final void initUmengSdk() {
        // Turns off the analytics SDK's own logging. It then initialises the SDK with
        // applicationContext, a fixed app key and channel, the phone device type and an empty last
        // argument, and afterwards enables automatic page collection and process-event tracking.
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(applicationContext, "YOUR_UMENG_APP_KEY", "default_channel", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initAnalytics, which passes applicationContext to UMConfigure.init.
        applicationContext = getApplicationContext();
        initCrashReport(this, "YOUR_BUGLY_APP_ID");
        initAnalytics();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
    }

}
