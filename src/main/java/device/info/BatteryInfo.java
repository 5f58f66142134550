/*
 * Estimates remaining battery time for the device. One lazily built instance reads the design
 * capacity once through the hidden PowerProfile class. It also registers a receiver that keeps
 * level, scale and percent current from battery-changed broadcasts. getRemainingMillis treats each
 * percent point as a minute and scales that by three factors: measured full charge over design
 * capacity, an arctan curve of percent, and screen area combined with capacity.
 */
package device.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.core.SdkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BatteryInfo {
    public int batteryCapacity;
    public float percent;
    public int level;
    public int scale;

    public BatteryInfo() {
        batteryCapacity = readBatteryCapacity();
        // percent reads as 100 until the first broadcast arrives; -1 in level and scale marks them
        // as not yet known.
        percent = 100;
        level = -1;
        scale = -1;
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        SdkApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBatteryChanged(intent);
            }
        },intentFilter);
    }

    public static class BatteryInfoHolder {
        /**
         * Class initialization of the holder makes construction lazy and once-only, on the first
         * getInstance call.
         */
        public static final BatteryInfo instance = new BatteryInfo();

        public static BatteryInfo getInstance() {
            return instance;
        }
    }


    public static BatteryInfo getInstance() {
        return BatteryInfoHolder.getInstance();
    }

    public int readBatteryCapacity() {
        double batteryCapacityDouble = 0d;
        try {
            Object power_profile;
            Class power_profile_class = Class.forName("com.android.internal.os.PowerProfile");
            Constructor constructor = power_profile_class.getConstructor(new Class[] {Context.class});
            power_profile = constructor.newInstance(new Object[] {SdkApplication.getContext()});
            Class cls = Class.forName("com.android.internal.os.PowerProfile");
            Method method = cls.getMethod("getAveragePower", new Class[] {String.class});
            batteryCapacityDouble = (double) method.invoke(power_profile, new Object[] {"battery.capacity"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any reflective step fails the capacity stays 0; otherwise the fraction is dropped, so
        // 3000.7 becomes 3000.
        return Double.valueOf(batteryCapacityDouble).intValue();
    }



    public long getRemainingMillis() {
        float factor = computePowerFactor();
        // Each percent point counts as one minute times the factor, so 50 percent with factor 1.0
        // gives 3,000,000 ms; at 0 percent one minute is used.
        return (long) (percent == 0 ? 1 * 60 * 1000 * factor : 1 * percent * 60 * 1000 * factor);
    }


    //    屏幕大小因素
    public final float getScreenFactor() {
        WindowManager wManager = (WindowManager) SdkApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        int pxSize = width * height;
        float cells = 3686400f / pxSize;
        float batteryFactor = (float) batteryCapacity / 3220;
        // For a 1080 by 1920 screen (2,073,600 px) cells is about 1.778 and its cube root about
        // 1.211; a capacity of 0 makes the product 0, which is replaced by 1.
        float screenFactor = (float) Math.cbrt(cells);
        float result = 1 * screenFactor * batteryFactor;
        return (result <= 0 ? 1 : result);
    }


    //    根据电量百分比计算使用时间因子
    public final float getPercentFactor(float percent) {
        // At percent 25 atan(1) is about 0.785, giving about 8.80; at 100 the result is about
        // 10.38; a percent of 0 or below takes the fixed 11.7.
        float diff = (percent > 0 ? (float) (2.925f * Math.atan(percent / 25) + 6.5f) : 11.7f);
        return (diff <= 0 ? 1 : diff);
    }

    //    根据电池满电容量与额定电池容量的比例计算因子
    public final float getFullChargeFactor() {
        float result = 1, power = batteryCapacity;
        File mChargeFullFile = new File("/sys/class/power_supply/battery/charge_full");
        if (mChargeFullFile.exists()) {
            BufferedReader reader = null;
            String value = null;
            try {
                reader = new BufferedReader(new FileReader(mChargeFullFile));
                value = reader.readLine();
            } catch (Exception e) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                } catch (Exception e) {
                }
            }
            try {
                if (value != null) {
                    // The file value is divided by 1000 before comparison with the design
                    // capacity, so 2,900,000 against 3220 gives about 0.90; a missing, unreadable
                    // or non-numeric value, or a nonpositive capacity, leaves the factor at 1.
                    long currentCapacity = Long.parseLong(value) / 1000;
                    if (currentCapacity > 0 && power > 0) {
                        result = (float) currentCapacity / power;
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
        return (result <= 0 ? 1 : result);
    }

    // 总影响因素：满电容量、电量、屏幕大小
    public final float computePowerFactor() {
        float factor;
        factor = getFullChargeFactor() * getPercentFactor(percent);
        factor = factor * getScreenFactor();
        return factor;
    }


    public void onBatteryChanged(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Missing extras come back as -1 and a zero scale would divide by zero, so both keep
            // the previous percent; level 90 with scale 200 gives 45.
            if (level >= 0 && scale > 0) {
                percent = (level * 100) / (float) scale;
            }
        }
    }
}
