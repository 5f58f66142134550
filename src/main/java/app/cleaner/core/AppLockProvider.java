/*
 * Keeps app-lock state in one PreferenceStore file named "optimizer_app_lock" and serves it to
 * other components through ContentProvider.call. Locked packages and their lock timestamps are
 * stored as a JSON array, disguised packages as one semicolon-joined string, and settings such as
 * password style, PIN and gesture values, relock type and intruder flags as single keys. A caller
 * passes a method string and an extras Bundle; call() switches on the string, reads or writes the
 * matching key while holding one of three monitors, and returns a result Bundle. Every change to
 * the locked list also posts a change notification on the protected_path URI. The static helpers
 * build the URIs from the package name, so code without a provider instance can send requests.
 */
package app.cleaner.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravan.cn.WifiApplication;
import com.welvanor.common.config.IRGConfig;
import com.welvanor.common.utils.IRGContentProviderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

/**
 * All state lives in preferences, and every read or write goes through call(); the CRUD overrides
 * below do nothing.
 */
public class AppLockProvider extends ContentProvider {

    /**
     * Three monitors split call() cases into groups: appListLock covers the locked and disguised
     * package lists, prefsLock covers password and general settings, and intruderLock covers most
     * intruder flags. Binder threads can run call() at the same time, so the list cases hold
     * appListLock across their whole read-modify-save sequence. Without it, two concurrent adds
     * could both read the old list and the later save would drop the other's entry. The monitors
     * belong to this instance, so only calls that reach this provider are ordered by them.
     */
    public final Object appListLock = new Object();
    public final Object prefsLock = new Object();
    public final Object intruderLock = new Object();

    /**
     * The authority is the application's package name followed by ".app_lock". It is resolved
     * through WifiApplication.getContext(), so the static helpers work without a provider
     * instance.
     */
    public static Uri getAppLockUri() {
        return Uri.parse("content://" + WifiApplication.getContext().getPackageName() + ".app_lock/");
    }

    /**
     * Used only as a notification URI: the add and remove cases for locked apps call notifyChange
     * on it after saving, so observers registered here learn that the locked set changed.
     */
    public static Uri getProtectedPathUri() {
        return Uri.parse("content://" + WifiApplication.getContext().getPackageName() + ".app_lock/protected_path");
    }

    /*--------------------------------------------------------- public api ---------------------------------------------------------*/

    public static void setOnceIgnorePackage(String packageName) {
        // The package name travels in the extras Bundle under a fixed key, and the request goes to
        // the provider by method name through IRGContentProviderUtils.call.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ONCE_IGNORE_APP_PACKAGE_NAME", packageName);
        try {
            IRGContentProviderUtils.call(getAppLockUri(), "METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME", null, bundle);
        } catch (NullPointerException e ){
            // A NullPointerException from the call is printed and swallowed, so the caller gets no
            // sign that the request failed.
            e.printStackTrace();
        }
    }

    public static void startIgnoreLockOnApp(String packageName) {
        // Same call pattern as setOnceIgnorePackage, with a different method string and extras
        // key.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME", packageName);
        try {
            IRGContentProviderUtils.call(getAppLockUri(), "METHOD_START_IGNORE_LOCK_ON_APP", null, bundle);
        } catch (NullPointerException e ){
            e.printStackTrace();
        }
    }

    public static void stopIgnoreLockOnApp(String packageName) {
        // Uses the same extras key as startIgnoreLockOnApp, so the provider reads one key for both
        // the start and stop requests.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_IGNORE_LOCK_ON_APP_PACKAGE_NAME", packageName);
        try {
            IRGContentProviderUtils.call(getAppLockUri(), "METHOD_STOP_IGNORE_LOCK_ON_APP", null, bundle);
        } catch (NullPointerException e ){
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON array into a package-to-timestamp map. Entries that are not objects,
     * and packages that SystemUtils.isPackageInstalled does not report as installed, are left out.
     * For example,
     * [{"JSON_KEY_APP_PACKAGE_NAME":"com.example.a","JSON_KEY_APP_LOCK_TIME_STAMP":1000}] gives
     * {com.example.a=1000} when that package is installed and {} when it is not. Because callers
     * save this filtered map back, any add or remove also drops uninstalled packages from storage.
     */
    public final HashMap<String, Long> getLockedAppMap() {
        HashMap<String, Long> lockedAppMap = new HashMap<>();
        final String json = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_LOCKED_APP", "");
        // A missing or empty preference means nothing is locked, and the method returns an empty
        // map without trying to parse.
        if (TextUtils.isEmpty(json)) {
            return lockedAppMap;
        }
        try {
            // JSONArray parsing fails as a whole, before the loop runs, so malformed text such as
            // "[{" throws here and the method returns an empty map. optJSONObject returns null for
            // a non-object element instead of throwing.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && SystemUtils.isPackageInstalled(getContext(), jsonObject.optString("JSON_KEY_APP_PACKAGE_NAME")))
                    lockedAppMap.put(jsonObject.optString("JSON_KEY_APP_PACKAGE_NAME"), jsonObject.optLong("JSON_KEY_APP_LOCK_TIME_STAMP"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lockedAppMap;
    }

    /**
     * Writes the whole map as one JSON array, replacing the earlier value; there is no merging.
     * The array follows HashMap key order, not lock order, so the list returned later has no fixed
     * order. An empty map stores "[]".
     */
    public final void saveLockedAppMap(Map<String, Long> lockedAppMap) {
        JSONArray jsonArray = new JSONArray();
        Set<String> packageNameSet = lockedAppMap.keySet();
        for (String packageName : packageNameSet) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("JSON_KEY_APP_PACKAGE_NAME", packageName);
                jsonObject.put("JSON_KEY_APP_LOCK_TIME_STAMP", lockedAppMap.get(packageName));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // An entry that fails to serialize is skipped; the other entries are still written
                // by the single putString below.
                e.printStackTrace();
            }
        }
        PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_LOCKED_APP", jsonArray.toString());
    }

    /**
     * Splits the stored string on ";". "a;b" gives [a, b], and an empty or missing value gives an
     * empty list. String.split drops trailing empty parts, so "a;b;" also gives [a, b]. The result
     * is wrapped in a new ArrayList because Arrays.asList is fixed-size, and the add and remove
     * cases in call() change the returned list.
     */
    public final ArrayList<String> getDisguisedApps() {
        final String string = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_DISGUISED_APP", "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<String>();
        } else {
            String[] split = string.split(";");
            return new ArrayList<String>(Arrays.asList(split));
        }
    }

    /**
     * Joins the list with ";" and puts no separator after the last item: [a, b, c] becomes
     * "a;b;c", and an empty list stores "". This is the inverse of getDisguisedApps, as long as no
     * package name contains ";".
     */
    public final void saveDisguisedApps(List<String> disguisedApps) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < disguisedApps.size(); i++) {
            sb.append(disguisedApps.get(i));
            if (i != disguisedApps.size() - 1) {
                sb.append(";");
            }
        }
        PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_DISGUISED_APP", sb.toString());
    }

    /**
     * Parses the same stored string as getDisguisedApps and checks for an exact element match. For
     * "a;b", "a" returns true and "ab" returns false.
     */
    public final boolean isAppDisguised(String packageName) {
        final String string = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_DISGUISED_APP", "");
        return !TextUtils.isEmpty(string) && Arrays.asList(string.split(";")).contains(packageName);
    }

    /**
     * Does not parse the JSON. It looks for the package name wrapped in double quotes anywhere in
     * the raw stored text: "com.example.a" is found when the text contains "\"com.example.a\"".
     * Unlike getLockedAppMap, it does not check whether the package is still installed.
     */
    public final boolean isAppLocked(String packageName) {
        final String lockedAppMap = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_LOCKED_APP", "");
        return !TextUtils.isEmpty(lockedAppMap) && lockedAppMap.contains("\"" + packageName + "\"");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Always reports zero rows deleted. Stored data changes only through call().
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Inserts are ignored and no row URI is returned.
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        // There is no default case, so an unknown method string returns this empty Bundle. The
        // setter cases also return it empty. Getter cases read extras only where noted, but every
        // setter reads from extras, so callers of those methods must pass a non-null Bundle.
        Bundle returnBundle = new Bundle();
        switch (method) {
            case "METHOD_HAVE_NEW_INTRUDER_PHOTO":
                synchronized (intruderLock) {
                    // Defaults to false when the intruder-photo flag has never been written.
                    returnBundle.putBoolean("EXTRA_HAVE_NEW_INTRUDER_PHOTO", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_NEW_INTRUDER_PHOTO", false));
                }
                break;
            case "METHOD_SET_RELOCK_TYPE":
                synchronized (prefsLock) {
                    // Bundle.getInt returns 0 when the extra is missing, so a request without the
                    // key stores relock type 0.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putInt("PREF_KEY_RE_LOCK_TYPE", extras.getInt("EXTRA_RELOCK_TYPE"));
                }
                break;
            case "METHOD_SET_IS_TURN_ON_APP_LOCKER":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_IS_TURN_ON_APP_LOCKER", extras.getBoolean("EXTRA_IS_TURN_ON_APP_LOCKER"));
                }
                break;
            case "METHOD_GET_IS_TURN_ON_APP_LOCKER":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_IS_TURN_ON_APP_LOCKER", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_IS_TURN_ON_APP_LOCKER", false));
                }
                break;
            case "METHOD_GET_RELOCK_TYPE":
                synchronized (prefsLock) {
                    // The value -1 means no relock type is stored yet. Both branches replace it
                    // once with a default and save that default, so later calls read the stored
                    // value. With FeatureGate enabled, the default is what IRGConfig.optInteger
                    // returns for Application/Modules/AppLock/RelockType, with 1 as its first
                    // argument. Otherwise the default is 1. For example, with the gate off and
                    // nothing stored, the first call stores and returns 1.
                    final PreferenceStore prefs = PreferenceStore.create(getContext(), "optimizer_app_lock");
                    if (FeatureGate.isEnabled()) {
                        int reLockType = prefs.getInt("PREF_KEY_RE_LOCK_TYPE", -1);
                        if (reLockType == -1) {
                            reLockType = IRGConfig.optInteger(1, "Application", "Modules", "AppLock", "RelockType");
                            prefs.putInt("PREF_KEY_RE_LOCK_TYPE", reLockType);
                        }
                        returnBundle.putInt("EXTRA_RELOCK_TYPE", reLockType);
                    } else {
                        int reLockType = prefs.getInt("PREF_KEY_RE_LOCK_TYPE", -1);
                        if (reLockType == -1) {
                            reLockType = 1;
                            prefs.putInt("PREF_KEY_RE_LOCK_TYPE", reLockType);
                        }
                        returnBundle.putInt("EXTRA_RELOCK_TYPE", reLockType);
                    }
                }
                break;
            case "METHOD_GET_ALL_LOCKED_APP_MAP":
                synchronized (appListLock) {
                    // Returns the installed-only HashMap as a Serializable, so the receiver gets
                    // package names with their lock timestamps.
                    returnBundle.putSerializable("EXTRA_APP_LOCKED_MAP", getLockedAppMap());
                }
                break;
            case "METHOD_IS_APP_DISGUISED":
                synchronized (appListLock) {
                    // A missing package extra gives null, and isAppDisguised(null) then looks for
                    // a null element in the split list.
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    returnBundle.putBoolean("EXTRA_APP_IS_DISGUISED", isAppDisguised(targetPackageName));
                }
                break;
            case "METHOD_IS_APP_LOCKED":
                synchronized (appListLock) {
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    // Goes through the raw-text match in isAppLocked, not through getLockedAppMap.
                    returnBundle.putBoolean("EXTRA_APP_IS_LOCKED", isAppLocked(targetPackageName));
                }
                break;
            case "METHOD_IS_PASSWORD_ALREADY_SET":
                synchronized (prefsLock) {
                    // Which secret counts depends on the stored password style: 101 checks the
                    // gesture string and 102 checks the PIN string. A style that was never stored
                    // reads as -1 and falls to the outer else. Any other non-negative style takes
                    // the inner else. Both give false. For example, style 102 with PIN "1234"
                    // stored gives true, and style 102 with no PIN gives false.
                    final PreferenceStore prefs = PreferenceStore.create(getContext(), "optimizer_app_lock");
                    int lockStyle = prefs.getInt("PREF_KEY_PASSWORD_STYLE", -1);
                    if (lockStyle >= 0) {
                        if (lockStyle == 101) {
                            final String password = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_GESTURE_PASSWORD", "");
                            returnBundle.putBoolean("EXTRA_IS_PASSWORD_ALREADY_SET", !"".equals(password));
                        } else if (lockStyle == 102) {
                            final String password = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_PIN_PASSWORD", "");
                            returnBundle.putBoolean("EXTRA_IS_PASSWORD_ALREADY_SET", !"".equals(password));
                        } else {
                            returnBundle.putBoolean("EXTRA_IS_PASSWORD_ALREADY_SET", false);
                        }
                    } else {
                        returnBundle.putBoolean("EXTRA_IS_PASSWORD_ALREADY_SET", false);
                    }
                }
                break;
            case "METHOD_IS_ANY_PASSWORD_NOT_SET":
                synchronized (prefsLock) {
                    // True when either the gesture or the PIN is empty, and false only when both
                    // are stored.
                    final String gesturePassword = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_GESTURE_PASSWORD", "");
                    final String pinPassword = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_PIN_PASSWORD", "");
                    returnBundle.putBoolean("EXTRA_IS_ANY_PASSWORD_NOT_SET", "".equals(gesturePassword) || "".equals(pinPassword));
                }
                break;
            case "METHOD_GET_FORGET_PASSWORD_USER_EMAIL":
                synchronized (prefsLock) {
                    returnBundle.putString("EXTRA_FORGET_PASSWORD_USER_EMAIL", PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_FORGET_PASSWORD_USER_EMAIL", ""));
                }
                break;
            case "METHOD_NEED_HINT_INTRUDER_VALUE":
                synchronized (intruderLock) {
                    // Unlike most flags here, this one defaults to true, so the intruder hint
                    // counts as needed until false is written.
                    returnBundle.putBoolean("EXTRA_NEED_HINT_INTRUDER_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_NEED_HINT_INTRUDER", true));
                }
                break;
            case "METHOD_HAVE_POP_LOCK_SETTING_ALERT":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_HAVE_POP_LOCK_SETTING_ALERT", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT", false));
                }
                break;
            case "METHOD_GET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT", false));
                }
                break;
            case "METHOD_GET_UNLOCK_PIN":
                synchronized (prefsLock) {
                    returnBundle.putString("EXTRA_UNLOCK_PIN", PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_PIN_PASSWORD", ""));
                }
                break;
            case "METHOD_GET_UNLOCK_GESTURE":
                synchronized (prefsLock) {
                    returnBundle.putString("EXTRA_UNLOCK_GESTURE", PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_GESTURE_PASSWORD", ""));
                }
                break;
            case "METHOD_IS_UNLOCK_LINE_HIDE":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_UNLOCK_LINE_HIDE_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_ENABLE_GESTURE_HIDING", false));
                }
                break;
            case "METHOD_GET_LOCK_STYLE":
                synchronized (prefsLock) {
                    // The result is always 101 or 102. A missing key reads as 101, and any other
                    // stored value, such as 5, is also reported as 101.
                    final int pwType = PreferenceStore.create(getContext(), "optimizer_app_lock").getInt("PREF_KEY_PASSWORD_STYLE", 101);
                    if (pwType == 101) {
                        returnBundle.putInt("EXTRA_LOCK_STYLE", 101);
                    } else if (pwType == 102) {
                        returnBundle.putInt("EXTRA_LOCK_STYLE", 102);
                    } else {
                        returnBundle.putInt("EXTRA_LOCK_STYLE", 101);
                    }
                }
                break;
            case "METHOD_GET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE":
                synchronized (prefsLock) {
                    // 设置预埋信息：是否默认开启锁屏后重新讯问:默认为重新锁定方式为锁屏后讯问则默认开启
                    int reLockType = PreferenceStore.create(getContext(), "optimizer_app_lock").getInt("PREF_KEY_RE_LOCK_TYPE", IRGConfig.optInteger(1, "Application", "Modules", "AppLock", "RelockType"));
                    // The default for the hint flag is derived from the relock type: when the hint
                    // was never stored, it is true only if the relock type equals 1. The relock
                    // type here falls back to the IRGConfig value and is not saved, unlike
                    // METHOD_GET_RELOCK_TYPE. For example, a stored relock type of 2 with no
                    // stored hint gives false.
                    returnBundle.putBoolean("EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF", reLockType == 1));
                }
                break;
            case "METHOD_GET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION", false));
                }
                break;
            case "METHOD_GET_TURN_ON_APP_LOCKER_TIME":
                synchronized (prefsLock) {
                    // Reads 0 when the time was never stored.
                    returnBundle.putLong("EXTRA_TURN_ON_APP_LOCKER", PreferenceStore.create(getContext(), "optimizer_app_lock").getLong("PREF_KEY_TURN_ON_APP_LOCKER_TIME", 0L));
                }
                break;
            case "METHOD_GET_ALL_LOCKED_APP_LIST":
                synchronized (appListLock) {
                    // Copies the installed-only key set into an ArrayList because the Bundle needs
                    // an ArrayList. Its order follows the HashMap and is not fixed.
                    Set<String> packageNameSet = getLockedAppMap().keySet();
                    ArrayList<String> packageNameList = new ArrayList<>();
                    packageNameList.addAll(packageNameSet);
                    returnBundle.putStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST", packageNameList);
                }
                break;
            case "METHOD_GET_ALL_DISGUISED_APP":
                synchronized (appListLock) {
                    ArrayList<String> disguisedAppList = getDisguisedApps();
                    returnBundle.putStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST", disguisedAppList);
                }
                break;
            case "METHOD_GET_ALL_LOCKED_APP_COUNT":
                synchronized (appListLock) {
                    // Counts only locked packages that are still installed, because
                    // getLockedAppMap filters the rest out.
                    int count = getLockedAppMap().keySet().size();
                    returnBundle.putInt("EXTRA_LOCKED_APP_COUNT", count);
                }
                break;
            case "METHOD_GET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE":
                synchronized (prefsLock) {
                    returnBundle.putBoolean("EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE", false));
                }
                break;
            case "METHOD_ADD_DISGUISED_APP":
                synchronized (appListLock) {
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    // The contains check keeps the list free of duplicates. The list is saved even
                    // when it did not change, which rewrites the same string.
                    final List<String> disguisedApps = getDisguisedApps();
                    if (!disguisedApps.contains(targetPackageName)) {
                        disguisedApps.add(targetPackageName);
                    }
                    saveDisguisedApps(disguisedApps);
                }
                break;
            case "METHOD_ADD_LOCKED_APP":
                synchronized (appListLock) {
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    // Adding a package that is already locked replaces its timestamp with the
                    // current time. The save rewrites the whole map, so uninstalled packages
                    // dropped by getLockedAppMap disappear from storage. The notification is sent
                    // only after the save, so observers that re-query see the new set.
                    Map<String, Long> appMap = getLockedAppMap();
                    appMap.put(targetPackageName, System.currentTimeMillis());
                    saveLockedAppMap(appMap);
                    getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                }
                break;
            case "METHOD_GET_INTRUDER_SELFIE_ENABLED_VALUE":
                synchronized (intruderLock) {
                    // When the flag was never stored, the default comes from IRGConfig key
                    // SwitchIntruderOn, with true passed as its first argument.
                    returnBundle.putBoolean("EXTRA_INTRUDER_SELFIE_ENABLED_VALUE", PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", IRGConfig.optBoolean(true, "Application", "Modules", "AppLock", "SwitchIntruderOn")));
                }
                break;
            case "METHOD_ADD_LOCKED_APP_LIST":
                synchronized (appListLock) {
                    Map<String, Long> appMap = getLockedAppMap();
                    ArrayList<String> appNameList = extras.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST");
                    // A missing list means nothing is saved and no notification is sent. Otherwise
                    // each package gets its own currentTimeMillis value, so timestamps in one
                    // batch can differ by a few milliseconds.
                    if (appNameList != null) {
                        for (String name : appNameList) {
                            appMap.put(name, System.currentTimeMillis());
                        }
                        saveLockedAppMap(appMap);
                        getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    }
                }
                break;
            case "METHOD_GET_SECURITY_QUESTION_CONFIGED":
                synchronized (prefsLock) {
                    final boolean isConfiged = PreferenceStore.create(getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_SECURITY_QUESTION_CONFIGED", false);
                    returnBundle.putBoolean("EXTRA_SECURITY_QUESTION_CONFIGED", isConfiged);
                }
                break;
            case "METHOD_GET_SECURITY_QUESTION_ANSWER":
                synchronized (prefsLock) {
                    final String answer = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_SECURITY_QUESTION_ANSWER", "");
                    returnBundle.putString("EXTRA_SECURITY_QUESTION_ANSWER", answer);
                }
                break;
            case "METHOD_GET_SECURITY_QUESTION_QUESTION":
                synchronized (prefsLock) {
                    final String question = PreferenceStore.create(getContext(), "optimizer_app_lock").getString("PREF_KEY_SECURITY_QUESTION_QUESTION", "");
                    returnBundle.putString("EXTRA_SECURITY_QUESTION_QUESTION", question);
                }
                break;
            case "METHOD_INIT_DISGUISE_FUNCTION":
                synchronized (appListLock) {
                    // Runs while holding appListLock, so it cannot interleave with the
                    // disguised-list add and remove cases in this provider.
                    DisguiseManager.getInstance().init();
                }
                break;
            case "METHOD_GET_INTRUDER_SELFIE_TRIGGER_COUNT":
                synchronized (prefsLock) {
                    // Defaults to 3 when no trigger count has been stored.
                    returnBundle.putInt("EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT", PreferenceStore.create(getContext(), "optimizer_app_lock").getInt("PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT", 3));
                }
                break;
            case "METHOD_GET_FORGET_PASSWORD_VERIFY_TYPE":
                synchronized (prefsLock) {
                    // Returns -1 when no verify type has been stored.
                    final int verifyType = PreferenceStore.create(getContext(), "optimizer_app_lock").getInt("PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE", -1);
                    returnBundle.putInt("EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE", verifyType);
                }
                break;

            case "METHOD_SET_SECURITY_QUESTION_ANSWER":
                synchronized (prefsLock) {
                    // A missing extra gives null from Bundle.getString, and that null is passed
                    // straight to putString.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_SECURITY_QUESTION_ANSWER", extras.getString("EXTRA_SECURITY_QUESTION_ANSWER"));
                }
                break;
            case "METHOD_SET_SECURITY_QUESTION_CONFIGED":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_SECURITY_QUESTION_CONFIGED", extras.getBoolean("EXTRA_SECURITY_QUESTION_CONFIGED"));
                }
                break;
            case "METHOD_ACHIEVE_UNLOCK_SUCCESS":
                synchronized (prefsLock) {
                }
                break;
            case "METHOD_SET_SECURITY_QUESTION_QUESTION":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_SECURITY_QUESTION_QUESTION", extras.getString("EXTRA_SECURITY_QUESTION_QUESTION"));
                }
                break;
            case "METHOD_SET_NEED_HINT_INTRUDER_VALUE":
                synchronized (intruderLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_NEED_HINT_INTRUDER", extras.getBoolean("EXTRA_NEED_HINT_INTRUDER_VALUE"));
                }
                break;
            case "METHOD_SET_NEW_INTRUDER_PHOTO":
                synchronized (intruderLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_NEW_INTRUDER_PHOTO", extras.getBoolean("EXTRA_HAVE_NEW_INTRUDER_PHOTO"));
                }
                break;
            case "METHOD_SET_POP_LOCK_SETTING_ALERT_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_POP_LOCK_SETTING_ALERT", extras.getBoolean("EXTRA_HAVE_POP_LOCK_SETTING_ALERT"));
                }
                break;
            case "METHOD_SET_WHETHER_USER_AGREE_USE_FINGERPRINT_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_WHETHER_USER_AGREE_USE_FINGERPRINT", extras.getBoolean("EXTRA_WHETHER_USER_AGREE_USE_FINGERPRINT"));
                }
                break;
            case "METHOD_SET_UNLOCK_PIN":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_PIN_PASSWORD", extras.getString("EXTRA_UNLOCK_PIN"));
                }
                break;
            case "METHOD_SET_UNLOCK_GESTURE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_GESTURE_PASSWORD", extras.getString("EXTRA_UNLOCK_GESTURE"));
                }
                break;
            case "METHOD_SET_FORGET_PASSWORD_USER_EMAIL":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putString("PREF_KEY_FORGET_PASSWORD_USER_EMAIL", extras.getString("EXTRA_FORGET_PASSWORD_USER_EMAIL"));
                }
                break;
            case "METHOD_STOP_IGNORE_LOCK_ON_APP":
                synchronized (prefsLock) {
                }
                break;
            case "METHOD_START_IGNORE_LOCK_ON_APP":
                synchronized (prefsLock) {
                }
                break;
            case "METHOD_SET_ONCE_IGNORE_APP_PACKAGE_NAME":
                synchronized (prefsLock) {
                }
                break;
            case "METHOD_SET_LAST_UNLOCK_SUCCESS_PACKAGE_NAME":
                synchronized (prefsLock) {
                }
                break;
            case "METHOD_SET_TURN_ON_APP_LOCKER_TIME":
                synchronized (prefsLock) {
                    // Bundle.getLong returns 0 when the extra is missing, and 0 is then stored as
                    // the time.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putLong("PREF_KEY_TURN_ON_APP_LOCKER_TIME", extras.getLong("EXTRA_TURN_ON_APP_LOCKER"));
                }
                break;
            case "METHOD_SET_LOCK_STYLE":
                synchronized (prefsLock) {
                    // Any int is stored as given. METHOD_GET_LOCK_STYLE reports values other than
                    // 101 and 102 as 101, while METHOD_IS_PASSWORD_ALREADY_SET returns false for
                    // them.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putInt("PREF_KEY_PASSWORD_STYLE", extras.getInt("EXTRA_LOCK_STYLE"));
                }
                break;
            case "METHOD_REMOVE_DISGUISED_APP":
                synchronized (appListLock) {
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    final List<String> disguisedApps = getDisguisedApps();
                    // List.remove(Object) removes only the first match and does nothing when the
                    // package is absent. The list is saved either way.
                    disguisedApps.remove(targetPackageName);
                    saveDisguisedApps(disguisedApps);
                }
                break;
            case "METHOD_REMOVE_LOCKED_APP":
                synchronized (appListLock) {
                    String targetPackageName = extras.getString("EXTRA_APP_PACKAGE_NAME");
                    Map<String, Long> appMap = getLockedAppMap();
                    // The removed timestamp tells whether the package was in the installed-only
                    // map. Only then is the map saved and a change posted. An unknown or
                    // uninstalled package changes nothing and sends no notification.
                    final Long lockTime = appMap.remove(targetPackageName);
                    if (lockTime != null) {
                        saveLockedAppMap(appMap);
                        getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                    }
                }
                break;
            case "METHOD_REMOVE_ALL_LOCKED_APP":
                synchronized (appListLock) {
                    // Always stores "[]" and always notifies, even when no app was locked.
                    saveLockedAppMap(new HashMap<String, Long>());
                    getContext().getContentResolver().notifyChange(getProtectedPathUri(), null);
                }
                break;
            case "METHOD_SET_UNLOCK_LINE_HIDE_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_ENABLE_GESTURE_HIDING", extras.getBoolean("EXTRA_UNLOCK_LINE_HIDE_VALUE"));
                }
                break;
            case "METHOD_SET_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_NEED_HINT_RELOCK_AFTER_SCREEN_OFF", extras.getBoolean("EXTRA_NEED_HINT_RELOCK_AFTER_SCREEN_OFF_VALUE"));
                }
                break;
            case "METHOD_SET_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION", extras.getBoolean("EXTRA_HAVE_BEEN_GIVEN_USAGE_ACCESS_PERMISSION_VALUE"));
                }
                break;
            case "METHOD_SET_HAVE_ACTIVATED_DISGUISE_FEATURE_VALUE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_ACTIVATED_DISGUISE_FEATURE", extras.getBoolean("EXTRA_HAVE_ACTIVATED_DISGUISE_VALUE"));
                }
                break;
            case "METHOD_SET_INTRUDER_SELFIE_ENABLED_VALUE":
                synchronized (intruderLock) {
                    // Bundle.getBoolean returns false when the extra is missing, so a request
                    // without it turns intruder selfies off.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", extras.getBoolean("EXTRA_INTRUDER_SELFIE_ENABLED_VALUE"));
                }
                break;
            case "METHOD_SET_INTRUDER_SELFIE_TRIGGER_COUNT":
                synchronized (intruderLock) {
                    // Takes intruderLock, while the matching getter case above takes prefsLock.
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putInt("PREF_KEY_INTRUDER_SELFIE_TRIGGER_COUNT", extras.getInt("EXTRA_INTRUDER_SELFIE_TRIGGER_COUNT"));
                }
                break;
            case "METHOD_SET_FORGET_PASSWORD_VERIFY_TYPE":
                synchronized (prefsLock) {
                    PreferenceStore.create(getContext(), "optimizer_app_lock").putInt("PREF_KEY_FORGET_PASSWORD_VERIFY_TYPE", extras.getInt("EXTRA_FORGET_PASSWORD_VERIFY_TYPE_VALUE"));
                }
                break;
        }
        return returnBundle;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No cursor is ever returned; data is read only through call().
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always reports zero rows updated.
        return 0;
    }

    @Override
    public boolean onCreate() {
        // Returns true with no setup. Each case opens the preference store itself, so nothing
        // needs to be ready before call().
        return true;
    }
}
