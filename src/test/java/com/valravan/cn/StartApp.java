package com.valravan.cn;

import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valravan.cn.ui.phonetest.ProcessTableShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of the README's start: Robolectric creates WifiApplication from the manifest,
 * this starts the launcher activity (or -Dstart.activity, with -Dstart.extras=k=v,k=v) as an intent
 * would, plays -Dstart.steps (click:id[#n] click:id/childIndex type:id=text link:id=n wait:ms back relaunch), follows
 * the activities the app starts, prints each screen's visible texts and writes -Dstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {StartApp.ShadowViewAnimationUtils.class, StartApp.ShadowWifiDevice.class, ProcessTableShadow.class})
public class StartApp {
    /** Robolectric has no render thread to run a circular reveal on: it runs as a plain animator. */
    @Implements(ViewAnimationUtils.class)
    public static class ShadowViewAnimationUtils {
        @Implementation
        protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
            return ValueAnimator.ofFloat(startRadius, endRadius);
        }
    }

    /**
     * The Wi-Fi device: a network the app enables is joined when it is open, saved or keyed with its
     * pass= (connection info, active network and the sticky network-state broadcast say so); any
     * other key fails authenticating.
     */
    @Implements(WifiManager.class)
    public static class ShadowWifiDevice extends ShadowWifiManager {
        static final Map<String, String> passwords = new HashMap<>(); // quoted SSID -> quoted pass=
        static final Set<Integer> saved = new HashSet<>();

        @Override
        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            super.enableNetwork(netId, attemptConnect);
            WifiConfiguration config = getWifiConfiguration(netId);
            if (config == null) {
                return false;
            }
            Application app = RuntimeEnvironment.getApplication();
            String key = config.preSharedKey != null ? config.preSharedKey : config.wepKeys[0];
            if (key != null && !saved.contains(netId) && !key.equals(passwords.get(config.SSID))) {
                app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                        .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED)
                        .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
                return true;
            }
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(config.SSID.substring(1, config.SSID.length() - 1));
            shadowOf(info).setNetworkId(netId);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            setConnectionInfo(info);
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
            app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
            return true;
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> results = new HashMap<>(); // caller -> finished activity it started for a result
    private Application app;
    private int killed;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames come with the clock, as on a device, so endless animations don't spin the looper
        ShadowChoreographer.setPaused(true);
        System.out.println("== application " + app.getClass().getName());
        services();
        wifi(System.getProperty("start.wifi", ""));
        device();
        launch(System.getProperty("start.activity", ""), System.getProperty("start.extras", ""));
        run(Long.getLong("start.wait", 1000));
        for (String step : System.getProperty("start.steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== step " + step);
            doStep(step);
            run(Long.getLong("start.wait", 1000));
        }
        print();
        png(System.getProperty("start.png", "target/start.png"));
    }

    /**
     * The device's state: -Dstart.grant=permission,... (granted in the system dialog),
     * -Dstart.packages=pkg,... (installed apps), -Dstart.files=path:bytes,... (files under external storage),
     * -Dstart.storage=totalMB:freeMB (the internal storage), -Dstart.availmem=MB (free RAM),
     * -Dstart.processes=pkg:pid:pssKB,... (running apps and their memory).
     */
    private void device() throws Exception {
        String storage = System.getProperty("start.storage", "");
        if (storage.contains(":")) {
            File root = Environment.getExternalStorageDirectory();
            shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("internal", root,
                    "internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(false).build());
            long mb = 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
            int free = (int) (Long.parseLong(storage.split(":")[1]) * mb);
            ShadowStatFs.registerStats(root, (int) (Long.parseLong(storage.split(":")[0]) * mb), free, free);
        }
        if (!System.getProperty("start.availmem", "").isEmpty()) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            info.availMem = Long.getLong("start.availmem") * 1024 * 1024;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        }
        for (String spec : System.getProperty("start.processes", "").split(",")) {
            if (spec.contains(":")) {
                String[] parts = spec.split(":");
                ProcessTableShadow.runApp(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        }
        for (String permission : System.getProperty("start.grant", "").split(",")) {
            if (!permission.isEmpty()) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        for (String pkg : System.getProperty("start.packages", "").split(",")) {
            if (!pkg.isEmpty()) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.name = pkg;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        for (String spec : System.getProperty("start.files", "").split(",")) {
            if (spec.contains(":")) {
                File file = new File(Environment.getExternalStorageDirectory(), spec.substring(0, spec.lastIndexOf(':')));
                file.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(Long.parseLong(spec.substring(spec.lastIndexOf(':') + 1)));
                }
            }
        }
    }

    /** As the system would, bindService on one of the app's own services reaches that service's binder. */
    @SuppressWarnings("unchecked")
    private void services() throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            if (info.permission != null) {
                continue; // bound by the system only (accessibility)
            }
            Intent intent = new Intent().setClassName(app, info.name);
            Class<Service> cls;
            try {
                cls = (Class<Service>) Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                System.out.println("== service not in the build: " + info.name);
                continue;
            }
            IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, info.name), binder);
        }
    }

    private void launch(String name, String extras) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        intent.setClassName(app, name);
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        start(intent);
    }

    /**
     * -Dstart.wifi=SSID/caps/level[/saved][/connected][/pass=password],...: the networks in range of the
     * Wi-Fi device (the host's WifiManager), e.g. HomeNet/WPA2-PSK/-45/saved,CafeNet/WPA2-PSK/-60/pass=secret123,FreeNet/ESS/-80;
     * the device is on the connected one (saved too) when the app starts.
     */
    private void wifi(String spec) {
        if (spec.isEmpty()) {
            return;
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        for (String net : spec.split(",")) {
            String[] f = net.split("/");
            if (f.length < 3) {
                continue;
            }
            results.add(ShadowScanResult.newInstance(f[0], "02:00:00:00:00:0" + results.size(), "[" + f[1] + "]", Integer.parseInt(f[2]), 2412));
            List<String> flags = Arrays.asList(f).subList(3, f.length);
            for (String flag : flags) {
                if (flag.startsWith("pass=")) {
                    ShadowWifiDevice.passwords.put("\"" + f[0] + "\"", "\"" + flag.substring(5) + "\"");
                }
            }
            if (flags.contains("saved") || flags.contains("connected")) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + f[0] + "\"";
                int id = wifi.addNetwork(config);
                ShadowWifiDevice.saved.add(id);
                if (flags.contains("connected")) {
                    wifi.enableNetwork(id, true);
                }
            }
        }
        shadowOf(wifi).setScanResults(results);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        System.out.println("== start " + intent.getComponent().getClassName() + " " + intent.getExtras());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // as the system does, the one below pauses, the new one comes up, then the one below stops
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the main looper and the app's own threads run for about ms, following started activities. */
    private void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            follow();
        } while (System.currentTimeMillis() < end);
    }

    private void follow() throws Exception {
        while (killed < ProcessTableShadow.killedPackages.size()) {
            System.out.println("== killed " + ProcessTableShadow.killedPackages.get(killed++));
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            ShadowActivity.IntentForResult started = shadowOf(c.get()).getNextStartedActivityForResult(); // by any context
            Intent next = started == null ? null : started.intent;
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                requestCodes.put(top(), started.requestCode);
                return;
            }
            if (next != null) {
                System.out.println("== intent outside the app: " + next);
            }
            if (c.get().isFinishing()) {
                System.out.println("== finished " + c.get().getClass().getName());
                stack.remove(i);
                if (i > 0 && requestCodes.getOrDefault(c.get(), -1) >= 0) { // its caller gets the result when it comes back
                    results.put(stack.get(i - 1).get(), c.get());
                }
                if (i == stack.size()) { // the top one: the one below restarts and resumes
                    c.pause();
                    if (i > 0) {
                        Activity below = stack.get(i - 1).restart().get();
                        Activity done = results.remove(below);
                        if (done != null) {
                            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        }
                        stack.get(i - 1).resume();
                    }
                    c.stop();
                }
                c.destroy();
                if (stack.isEmpty()) {
                    System.out.println("== no activity left: the app is closed");
                }
                return;
            }
        }
    }

    private void doStep(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:") && arg.contains("/")) {
            tap(((ViewGroup) find(arg.substring(0, arg.indexOf('/')))).getChildAt(Integer.parseInt(arg.substring(arg.indexOf('/') + 1)))).performClick();
        } else if (step.startsWith("click:")) {
            find(arg).performClick();
        } else if (step.startsWith("type:")) {
            ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("link:")) {
            TextView view = (TextView) find(arg.substring(0, arg.indexOf('=')));
            Spanned text = (Spanned) view.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            spans[Integer.parseInt(arg.substring(arg.indexOf('=') + 1))].onClick(view);
        } else if (step.startsWith("wait:")) {
            run(Long.parseLong(arg));
        } else if (step.equals("back")) {
            top().onBackPressed();
        } else if (step.equals("relaunch")) {
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).destroy();
            }
            launch("", "");
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Where a finger lands on a view: the view or, without a click listener, its first descendant that has one. */
    private static View tap(View view) {
        if (!view.hasOnClickListeners() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = tap(((ViewGroup) view).getChildAt(i));
                if (hit.hasOnClickListeners()) {
                    return hit;
                }
            }
        }
        return view;
    }

    /** The n-th (from 1) shown view with this id name, dialogs first. */
    private View find(String spec) {
        String name = spec.contains("#") ? spec.substring(0, spec.indexOf('#')) : spec;
        int n = spec.contains("#") ? Integer.parseInt(spec.substring(spec.indexOf('#') + 1)) : 1;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), id, found);
        }
        if (found.size() < n) {
            throw new IllegalStateException("no shown view " + spec);
        }
        return found.get(n - 1);
    }

    private void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(global));
            // activity windows under dialogs
            roots.sort((a, b) -> Boolean.compare(type(a) != WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                    type(b) != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int type(View root) {
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type;
    }

    private void print() {
        System.out.println("== screen: " + (top() == null ? "(none)" : top().getClass().getName()));
        for (View root : roots()) {
            if (root.isShown()) {
                System.out.println("-- window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
                texts(root, "  ");
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
            System.out.println(indent + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void png(String path) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root.isShown() && root.getWidth() > 0) {
                int save = canvas.save();
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, root == base ? 0 : (bitmap.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + path);
    }
}
