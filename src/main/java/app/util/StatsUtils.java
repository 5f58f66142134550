/*
 * Sends analytics events through MobclickAgent, adding a fixed set of app and device fields to
 * every event, and stores the first-open date that those events report.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import app.prefs.PreferenceStore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatsUtils {

    public static String getMediaType(Context context){
        return "S360";
    }

    public static String getFirstOpenTime(Context context){
        // Returns the string "null" rather than null when no date has been saved.
        return  PreferenceStore.create(context,"optimizer_app_info_utils").getString("PREF_KEY_IS_FIRST_ENTER","null");
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
       return android.os.Build.VERSION.RELEASE;
    }

    public static void sendEvent(Context context, String name, String... events) {
        if(TextUtils.isEmpty(name)) {
            name = "";
        }

        Map<String, String> map = new HashMap();
        // Arguments are read as key, value pairs; an odd trailing key is dropped, so ("a", "1",
        // "b") yields only a=1, and fewer than two arguments add nothing.
        if(events != null && events.length > 1) {
            int i = 0;

            for(; i < events.length; i += 2) {
                if(i + 1 >= events.length) {
                    break;
                }

                map.put(events[i], events[i + 1]);
            }
        }

        // The fixed fields are put after the caller's pairs, so a caller key with the same name is
        // overwritten.
        map.put("versionname","1.0.0");
        map.put("versioncode",String.valueOf(1));
        map.put("timestamp",String.valueOf(System.currentTimeMillis()));
        map.put("buildmode", "release");
        map.put("media_type",getMediaType(context));
        map.put("os_version",getOsVersion());

        map.put("first_open_time",getFirstOpenTime(context));
        map.put("models",getModel());
        MobclickAgent.onEvent(context, name, map);
    }

    public static void sendSimpleEvent(Context context, String eventName) {
        if(TextUtils.isEmpty(eventName)) {
            eventName = "";
        }

        // A single empty argument is below the pair threshold, so the event carries only the fixed
        // fields.
        sendEvent(context, eventName, "");
    }
    /**
     * 记录首次打开日期
     * @param context
     */
    public static void saveFirstOpenDate(Context context){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds an eight-character key: the four-digit year, then month and day padded to two
        // digits, with the month shifted from Calendar's zero-based value. Each call overwrites
        // the stored value.
        String key = year + String.format("%02d", month) + String.format("%02d", day);
        PreferenceStore.create(context,"optimizer_app_info_utils").putString("PREF_KEY_IS_FIRST_ENTER",key);
    }


}
