/*
 * Application base class that builds process-wide static state in a fixed order. attachBaseContext
 * stores the context and runs framework init with the channel. onCreate then caches the process
 * name, loads or creates the installation UUID and records the install time. In the main process
 * it also registers activity callbacks that decide, once per install, whether tracking starts.
 * Consent setup and an application-created event come last. The static getters return null until
 * these steps have run, and process-name lookups need appContext, so they depend on
 * attachBaseContext having run first.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import ads.core.AdSdk;
import app.analytics.Tracker;
import app.events.EventBus;
import app.prefs.PreferenceStore;

import com.welvanor.common.config.IRGConfig;
import com.welvanor.common.utils.AppUtils;
import com.welvanor.common.utils.IRGApplicationHelper;
import com.welvanor.common.utils.IRGContentProviderUtils;
import com.welvanor.common.utils.IRGLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApplication extends Application {
    public static Context appContext;
    public static String processName;
    /**
     * Null means not computed yet; a boxed Boolean lets a false result be cached too.
     */
    public static Boolean isMainProcessCache;
    /**
     * Stays null until onCreate calls initInstallationUuid.
     */
    public static String installationUuid;
    public static String channel;

    /**
     * Count of activities created minus destroyed, changed only by the callbacks registered in
     * onCreate.
     */
    public int activeActivityCount = 0;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getInstallationUuid() {
        return installationUuid;
    }


    public interface StringCallback {
        void onValue(String value);
    }


    public static String getProcessName() {
        // An empty or null name counts as not cached, so a failed read is retried on every call.
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }
        return processName;
    }

    public static boolean isMainProcess() {
        if (isMainProcessCache == null) {
            // An unknown (empty) name is treated as the main process. A name such as the package
            // name plus ":sync" differs from the package name and yields false.
            isMainProcessCache =
                    TextUtils.isEmpty(getProcessName())
                            || TextUtils.equals(getProcessName(), appContext.getPackageName());
        }
        return isMainProcessCache;
    }

    public static class LaunchInfo {
        public int launchId;
        public int appVersionCode;
        public String appVersion;
        public String osVersion;

        public static String KEY_LAUNCH_ID = "launchId";
        public static String KEY_APP_VERSION_CODE = "appVersionCode";
        public static String KEY_APP_VERSION = "appVersion";
        public static String KEY_OS_VERSION = "osVersion";

        /**
         * launchId, appVersion and osVersion are required, and a missing one raises JSONException,
         * which returns null. appVersionCode is optional and falls back to -1. Empty or null input
         * also returns null. This reads the JSON that toString writes.
         */
        public static LaunchInfo fromJson(String jsonStr) {
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jObject = new JSONObject(jsonStr);
                    LaunchInfo info = new LaunchInfo();
                    info.launchId = jObject.getInt(KEY_LAUNCH_ID);
                    info.appVersionCode = jObject.optInt(KEY_APP_VERSION_CODE, -1);
                    info.appVersion = jObject.getString(KEY_APP_VERSION);
                    info.osVersion = jObject.getString(KEY_OS_VERSION);
                    return info;
                } catch (JSONException ignored) {
                }
            }
            return null;
        }



        @Override
        public String toString() {
            // Writes all four keys. The empty string is returned only if a put fails.
            try {
                JSONObject jObject = new JSONObject();
                jObject.put(KEY_LAUNCH_ID, launchId);
                jObject.put(KEY_APP_VERSION_CODE, appVersionCode);
                jObject.put(KEY_APP_VERSION, appVersion);
                jObject.put(KEY_OS_VERSION, osVersion);
                return jObject.toString();
            } catch (JSONException ignored) {
            }
            return "";
        }
    }

    public static String readProcessName() {
        String processName = null;
        BufferedReader cmdlineReader = null;
        try {
            // Trimming strips the trailing NUL bytes of cmdline, since trim removes characters up
            // to U+0020. An empty file makes readLine return null, and the resulting
            // NullPointerException is caught so the fallback runs.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            cmdlineReader = new BufferedReader(new FileReader(file));
            processName = cmdlineReader.readLine().trim();
            cmdlineReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName)) {
            // Fall back to the list of running processes
            ActivityManager manager =
                    (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // The fallback needs appContext to be set. If the list is null or has no entry for
            // this pid, the method returns null or the empty string it read.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Subclasses can override this; attachBaseContext stores the result in channel and hands it to
     * frameworkInit.
     */
    public String getChannel() {
        return "";
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any framework call, so the static getters work during the init that follows.
        appContext = this;

        channel = getChannel();

        IRGApplicationHelper.frameworkInit(this, channel);
        //Init launch info pre
        IRGApplicationHelper.initLaunchInfo(this);

        IRGLog.isDebugging();
    }

    public final void initInstallationUuid() {
        // An empty result means no UUID is stored yet. A random one is then generated and saved,
        // so later launches reuse the same value.
        installationUuid =
                PreferenceStore.getInstance(appContext).getStringInterProcess(KEY_INSTALLATION_UUID, "");
        if (TextUtils.isEmpty(installationUuid)) {
            installationUuid = UUID.randomUUID().toString();
            PreferenceStore.getInstance(appContext).putStringInterProcess(KEY_INSTALLATION_UUID, installationUuid);
        }
    }

    public final void grantGdprConsent() {

        // Passes two fixed ints to setGdprInfo. The task runs through tryRunMethod together with
        // two message strings.
        Runnable task = () -> {
            int gdprUser = 5;
            int gdprGranted = 1;
            AdSdk.getInstance().setGdprInfo(gdprUser, gdprGranted);
        };
        AppUtils.tryRunMethod(task, "IRGAds not found", "IRGAds should be upgraded to support GDPR");


    }

    public final void initMainProcessServices() {
        // Only warms the isMainProcess cache. grantGdprConsent runs in every process, because
        // onCreate calls this method outside the main-process check.
        isMainProcess();

        grantGdprConsent();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Resolves and caches the process name
        getProcessName();
        // Runs after the process name has been cached by the call above.
        IRGContentProviderUtils.initTimeProcessStart();
        IRGApplicationHelper.init(this);

        initInstallationUuid();
        // Stores a time only when none is stored, so later launches keep the first value.
        InstallTracker.recordInstallTime();

        // ICE_CREAM_SANDWICH is API level 14. Only the main process counts activities.
        if (isMainProcess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(
                    new ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                            // The decision runs only while no created activity is alive. The draw
                            // is made once and then persisted.
                            if (activeActivityCount == 0) {
                                int shouldSendProbability;

                                if (!PreferenceStore.getDefault().contains(PrefEntry.SHOULD_SEND_FLYER)) {
                                    shouldSendProbability = new Random(System.currentTimeMillis()).nextInt(100);

                                    int sendAppsFlyerProbability =
                                            IRGConfig.optInteger(100, "libCommons", "Analytics", "FlyerSendProbability");
                                    // The draw lies in 0..99. With the default config of 100 the
                                    // flag is always true; with 0 it is always false; with 30, a
                                    // draw of 42 stores false. Once stored, the flag is never
                                    // redrawn, so later config changes do not affect it.
                                    PreferenceStore.getDefault().putBoolean(PrefEntry.SHOULD_SEND_FLYER, shouldSendProbability < sendAppsFlyerProbability);
                                }

                                // Tracking starts each time the count leaves 0, not only on the
                                // first launch.
                                if (PreferenceStore.getDefault().getBoolean(PrefEntry.SHOULD_SEND_FLYER, true)) {
                                    Tracker.startTracking(getAppContext());
                                }
                            }

                            activeActivityCount++;
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {


                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // Back at 0, the next created activity repeats the check and may start
                            // tracking again.
                            activeActivityCount--;
                        }
                    });
        }

        initMainProcessServices();

        // Published last, once every step above has finished.
        EventBus.publish("IRG_APPLICATION_CREATED");
    }




    interface PrefEntry {
        String SHOULD_SEND_FLYER = "com.telnevex.should.send.flyer";

    }


    private static final String KEY_INSTALLATION_UUID = "irg.app.application.installation_uuid";
}
