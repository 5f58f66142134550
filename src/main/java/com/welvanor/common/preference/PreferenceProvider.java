/*
 * Serves SharedPreferences reads and writes through ContentProvider.call. A method string picks
 * the operation, and its arguments come in the extras Bundle. STABLE methods go straight to
 * SharedPreferences. The others first record the change in a static per-file memory map, then post
 * the disk write to a work handler, so later reads answer from memory before the write lands. A
 * removal stores the memory map itself as the key's value, and a clear sets a per-file flag.
 * Dispatch holds the memory map's lock, and while IRGLog reports debugging a per-key status log
 * cross-checks memory answers.
 */
package com.welvanor.common.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanor.common.analytics.IRGAnalytics;
import com.welvanor.common.utils.IRGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreferenceProvider extends ContentProvider {
    /**
     * Method names accepted by call. The plain ones route through the memory map, and the STABLE
     * ones touch only SharedPreferences.
     */
    public static final String METHOD_CONTAINS = "METHOD_CONTAINS";
    public static final String METHOD_CONTAINS_STABLE = "METHOD_CONTAINS_STABLE";
    public static final String METHOD_CLEAR_STABLE = "METHOD_CLEAR_STABLE";
    public static final String METHOD_CLEAR = "METHOD_CLEAR";
    public static final String METHOD_REMOVE = "METHOD_REMOVE";
    public static final String METHOD_REMOVE_STABLE = "METHOD_REMOVE_STABLE";
    public static final String METHOD_GET_INT = "METHOD_GET_INT";
    public static final String METHOD_GET_STRING = "METHOD_GET_STRING";
    public static final String METHOD_GET_LONG = "METHOD_GET_LONG";
    public static final String METHOD_GET_FLOAT = "METHOD_GET_FLOAT";
    public static final String METHOD_GET_BOOLEAN = "METHOD_GET_BOOLEAN";
    public static final String METHOD_PUT_INT = "METHOD_PUT_INT";
    public static final String METHOD_PUT_STRING = "METHOD_PUT_STRING";
    public static final String METHOD_PUT_LONG = "METHOD_PUT_LONG";
    public static final String METHOD_PUT_FLOAT = "METHOD_PUT_FLOAT";
    public static final String METHOD_PUT_BOOLEAN = "METHOD_PUT_BOOLEAN";
    public static final String METHOD_GET_INT_STABLE = "METHOD_GET_INT_STABLE";
    public static final String METHOD_GET_STRING_STABLE = "METHOD_GET_STRING_STABLE";
    public static final String METHOD_GET_LONG_STABLE = "METHOD_GET_LONG_STABLE";
    public static final String METHOD_GET_FLOAT_STABLE = "METHOD_GET_FLOAT_STABLE";
    public static final String METHOD_GET_BOOLEAN_STABLE = "METHOD_GET_BOOLEAN_STABLE";
    public static final String METHOD_PUT_INT_STABLE = "METHOD_PUT_INT_STABLE";
    public static final String METHOD_PUT_STRING_STABLE = "METHOD_PUT_STRING_STABLE";
    public static final String METHOD_PUT_LONG_STABLE = "METHOD_PUT_LONG_STABLE";
    public static final String METHOD_PUT_FLOAT_STABLE = "METHOD_PUT_FLOAT_STABLE";
    public static final String METHOD_PUT_BOOLEAN_STABLE = "METHOD_PUT_BOOLEAN_STABLE";
    /**
     * EXTRA_FILE_NAME selects the preferences file and EXTRA_KEY the entry. EXTRA_DEFAULT_VALUE is
     * the fallback for gets, and EXTRA_VALUE carries both the value to put and the answer of a
     * get.
     */
    public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    public static final String EXTRA_DEFAULT_VALUE = "EXTRA_DEFAULT_VALUE";
    public static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String TAG = PreferenceProvider.class.getSimpleName();
    private static final String AUTHORITY_NAME = ".framework_preference";
    // A key mapped to this map itself marks that key as removed in memory.
    private static final Map<String, Map<String, Object>> unstableSharePreferencesMap = new HashMap<>();
    /**
     * METHOD_CLEAR sets this to true for a file. While it is true, a memory lookup for a key not
     * held in memory answers the default instead of reading SharedPreferences, whose posted clear
     * may not have run yet.
     */
    private static final Map<String, Boolean> hasSharePreferencesClearMap = new HashMap<>();
    /**
     * Last operation recorded per file and key in testMap. STATUS_ERROR is the message of the
     * exception thrown when memory disagrees with that record.
     */
    private static final String STATUS_PUT = "STATUS_PUT";
    private static final String STATUS_REMOVE = "STATUS_REMOVE";
    private static final String STATUS_ERROR = "PreferenceProvider STATUS_ERROR";
    /**
     * Written by setPutStatus and setRemoveStatus under the key fileName + key, and read by the
     * two check methods; it is only touched while debugging.
     */
    private static Map<String, Object> testMap = new HashMap<>();

    /**
     * Records a pending value for a key, creating the file's inner map on first use. Every caller
     * runs inside call's lock on unstableSharePreferencesMap.
     */
    private void cacheKeyValue(String fileName, String key, Object value) {
        Map<String, Object> sharePreferencesMap = unstableSharePreferencesMap.get(fileName);
        if (sharePreferencesMap == null) {
            sharePreferencesMap = new HashMap<>();
            sharePreferencesMap.put(key, value);
            unstableSharePreferencesMap.put(fileName, sharePreferencesMap);
        } else {
            sharePreferencesMap.put(key, value);
        }
    }

    /**
     * Called when memory marks the key removed. Throws if the last recorded operation on that key
     * was a put, meaning the two records have drifted apart.
     */
    private void checkPutStatus(String fileName, String key) {
        if (IRGLog.isDebugging() && STATUS_PUT.equals(testMap.get(fileName + key))) {
            throw new RuntimeException(STATUS_ERROR);
        }
    }

    /**
     * The mirror check, called when memory holds a real value. Throws if the last recorded
     * operation on the key was a remove.
     */
    private void checkRemoveStatus(String fileName, String key) {
        if (IRGLog.isDebugging() && STATUS_REMOVE.equals(testMap.get(fileName + key))) {
            throw new RuntimeException(STATUS_ERROR);
        }
    }

    /**
     * Base URI for change notifications, built from the context's package name and AUTHORITY_NAME.
     */
    public static Uri createPreferenceContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + AUTHORITY_NAME);
    }

    /**
     * Three-way answer for the unstable gets. It returns the cached value when memory holds one,
     * and defReturn when memory marks the key removed or the file was cleared. It returns null
     * when memory knows nothing and SharedPreferences should be read. For example, after
     * METHOD_REMOVE of key "a", a get with default 5 returns 5 without touching disk.
     */
    private Object getValueFromMemory(String fileName, String key, Object defReturn) {
        Map<String, Object> sharePreferencesMap = unstableSharePreferencesMap.get(fileName);
        if (sharePreferencesMap != null && sharePreferencesMap.containsKey(key)) {
            if (sharePreferencesMap.get(key) == unstableSharePreferencesMap) {
                checkPutStatus(fileName, key);
                return defReturn;
            } else {
                checkRemoveStatus(fileName, key);
                return sharePreferencesMap.get(key);
            }
        }
        // Reached only when memory has no entry for the key. After a clear the disk copy may still
        // hold old data until the posted clear runs, so the default wins.
        if (Boolean.TRUE == hasSharePreferencesClearMap.get(fileName)) {
            return defReturn;
        }
        return null;
    }

    /**
     * Notifies on a per-key child URI. For example, file "settings" and key "volume" give the base
     * URI plus /settings/volume, so observers can watch a single key.
     */
    private void notifyChange(String fileName, String key) {
        getContext().getContentResolver().notifyChange(
                Uri.parse(createPreferenceContentUri(getContext()).toString() + "/" + fileName + "/" + key), null
        );
    }

    /**
     * Records a put as the key's last operation so later memory answers can be cross-checked;
     * nothing happens unless debugging.
     */
    private void setPutStatus(String fileName, String key) {
        if (IRGLog.isDebugging()) {
            testMap.put(fileName + key, STATUS_PUT);
        }
    }

    private void setRemoveStatus(String fileName, String key) {
        if (IRGLog.isDebugging()) {
            testMap.put(fileName + key, STATUS_REMOVE);
        }
    }

    /**
     * Single entry point for every operation, returning null when there is no context. Otherwise
     * extras must be non-null, since EXTRA_FILE_NAME is read from it unconditionally. Clear,
     * remove, put and unknown methods all return an empty Bundle.
     */
    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (getContext() == null) {
            return null;
        }
        // One static lock covers both static maps across all instances and methods, so no read can
        // see a half-applied clear or remove. The posted runnables touch only SharedPreferences,
        // not these maps.
        synchronized (unstableSharePreferencesMap) {
            Bundle result = new Bundle();
            final String fileName = extras.getString(EXTRA_FILE_NAME);
            // Obtained on each call; the runnables below capture this instance for their deferred
            // writes.
            final SharedPreferences sharedPreferences = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // The answer is stored under the key name itself, not under EXTRA_VALUE.
            if (METHOD_CONTAINS.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                Map<String, Object> sharePreferencesMap = unstableSharePreferencesMap.get(fileName);
                boolean containsResult;
                // Same precedence as getValueFromMemory: first the memory entry, then the clear
                // flag, then disk.
                if (sharePreferencesMap != null && sharePreferencesMap.containsKey(key)) {
                    if (sharePreferencesMap.get(key) == unstableSharePreferencesMap) {
                        containsResult = false;
                        checkPutStatus(fileName, key);
                    } else {
                        containsResult = true;
                    }
                } else {
                    if (Boolean.TRUE == hasSharePreferencesClearMap.get(fileName)) {
                        containsResult = false;
                    } else {
                        containsResult = sharedPreferences.contains(key);
                    }
                }
                result.putBoolean(key, containsResult);
            } else if (METHOD_CONTAINS_STABLE.equals(method)) {
                // Bypasses memory, so a key put by METHOD_PUT_INT whose commit hasn't run yet can
                // report false here.
                result.putBoolean(extras.getString(EXTRA_KEY), sharedPreferences.contains(extras.getString(EXTRA_KEY)));
            } else if (METHOD_CLEAR_STABLE.equals(method)) {
                // Leaves the memory map and the clear flag as they are, so unstable reads keep
                // answering from them.
                sharedPreferences.edit().clear().apply();
            } else if (METHOD_CLEAR.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                // Every key already in memory is turned into a removal marker, so pending values
                // can't outlive the clear.
                Map<String, Object> map = unstableSharePreferencesMap.get(fileName);
                if (map != null) {
                    Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        entry.setValue(unstableSharePreferencesMap);
                        setRemoveStatus(fileName, entry.getKey());
                    }
                }
                // Keys absent from memory are covered by this flag until the posted clear reaches
                // disk.
                hasSharePreferencesClearMap.put(fileName, true);
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the work handler after call has returned; memory already
                        // reflects the clear by then.
                        sharedPreferences.edit().clear().commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
            } else if (METHOD_REMOVE.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                // The disk removal is posted before the memory marker is set. Both happen under
                // the lock, so no get can run in between and see the old cached value.
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().remove(key).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                // Marks the key removed in memory, creating the file's inner map if needed, the
                // same steps cacheKeyValue takes with the marker as value.
                Map<String, Object> sharePreferencesMap = unstableSharePreferencesMap.get(fileName);
                if (sharePreferencesMap == null) {
                    sharePreferencesMap = new HashMap<>();
                    sharePreferencesMap.put(key, unstableSharePreferencesMap);
                    unstableSharePreferencesMap.put(fileName, sharePreferencesMap);
                } else {
                    sharePreferencesMap.put(key, unstableSharePreferencesMap);
                }
                setRemoveStatus(fileName, key);
            } else if (METHOD_REMOVE_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                // Touches SharedPreferences only; the memory map and the clear flag stay
                // unchanged.
                sharedPreferences.edit().remove(key).apply();
                setRemoveStatus(fileName, key);
            } else if (METHOD_GET_INT.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                // getInt yields 0 when the extras lack a default, so the boxed default is never
                // null here.
                Integer defaultValue = extras.getInt(EXTRA_DEFAULT_VALUE);
                // A cached value must be an Integer for the cast below, as METHOD_PUT_INT stores
                // it.
                Object vlue = getValueFromMemory(fileName, key, defaultValue);
                if (vlue != null) {
                    result.putInt(EXTRA_VALUE, (int) vlue);
                } else {
                    // Memory knows nothing about this key, so disk answers with the caller's
                    // default.
                    result.putInt(EXTRA_VALUE, sharedPreferences.getInt(key, defaultValue));
                }
            } else if (METHOD_GET_STRING.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                String defaultValue = extras.getString(EXTRA_DEFAULT_VALUE);
                // The removal marker stands in for the default, so that a removed key read with a
                // null default still answers from memory instead of falling through to disk.
                Object vlue = getValueFromMemory(fileName, key, unstableSharePreferencesMap);
                if (vlue != null) {
                    // A marker means the key was removed or cleared, so the caller's default is
                    // returned even when it is null.
                    result.putString(EXTRA_VALUE, vlue == unstableSharePreferencesMap ? defaultValue : (String) vlue);
                } else {
                    result.putString(EXTRA_VALUE, sharedPreferences.getString(key, defaultValue));
                }
            } else if (METHOD_GET_LONG.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                // Same flow as METHOD_GET_INT; the cast needs a Long in memory, as METHOD_PUT_LONG
                // stores it.
                Long defaultValue = extras.getLong(EXTRA_DEFAULT_VALUE);
                Object vlue = getValueFromMemory(fileName, key, defaultValue);
                if (vlue != null) {
                    result.putLong(EXTRA_VALUE, (long) vlue);
                } else {
                    result.putLong(EXTRA_VALUE, sharedPreferences.getLong(key, defaultValue));
                }
            } else if (METHOD_GET_FLOAT.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                // Same flow again; the cast needs a Float in memory, as METHOD_PUT_FLOAT stores
                // it.
                Float defaultValue = extras.getFloat(EXTRA_DEFAULT_VALUE);
                Object vlue = getValueFromMemory(fileName, key, defaultValue);
                if (vlue != null) {
                    result.putFloat(EXTRA_VALUE, (float) vlue);
                } else {
                    result.putFloat(EXTRA_VALUE, sharedPreferences.getFloat(key, defaultValue));
                }
            } else if (METHOD_GET_BOOLEAN.equals(method)) {
                final String key = extras.getString(EXTRA_KEY);
                // Same flow again; the cast needs a Boolean in memory, as METHOD_PUT_BOOLEAN
                // stores it.
                Boolean defaultValue = extras.getBoolean(EXTRA_DEFAULT_VALUE);
                Object vlue = getValueFromMemory(fileName, key, defaultValue);
                if (vlue != null) {
                    result.putBoolean(EXTRA_VALUE, (boolean) vlue);
                } else {
                    result.putBoolean(EXTRA_VALUE, sharedPreferences.getBoolean(key, defaultValue));
                }
            } else if (METHOD_PUT_INT.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                // Caching before posting the write lets a get right after this call see the new
                // value before the commit has run.
                cacheKeyValue(fileName, key, extras.getInt(EXTRA_VALUE));
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the value again from the captured extras Bundle
                        // rather than from a local.
                        sharedPreferences.edit().putInt(key, extras.getInt(EXTRA_VALUE)).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                // Observers hear of the change once memory holds it, which can be before it
                // reaches disk.
                notifyChange(fileName, key);
                setPutStatus(fileName, key);
            } else if (METHOD_PUT_STRING.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                cacheKeyValue(fileName, key, extras.getString(EXTRA_VALUE));
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().putString(key, extras.getString(EXTRA_VALUE)).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                notifyChange(fileName, key);
                setPutStatus(fileName, key);
            } else if (METHOD_PUT_LONG.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                cacheKeyValue(fileName, key, extras.getLong(EXTRA_VALUE));
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().putLong(key, extras.getLong(EXTRA_VALUE)).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                notifyChange(fileName, key);
                setPutStatus(fileName, key);
            } else if (METHOD_PUT_FLOAT.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                cacheKeyValue(fileName, key, extras.getFloat(EXTRA_VALUE));
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().putFloat(key, extras.getFloat(EXTRA_VALUE)).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                notifyChange(fileName, key);
                setPutStatus(fileName, key);
            } else if (METHOD_PUT_BOOLEAN.equals(method)) {
                IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");
                final String key = extras.getString(EXTRA_KEY);
                cacheKeyValue(fileName, key, extras.getBoolean(EXTRA_VALUE));
                IRGAnalytics.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().putBoolean(key, extras.getBoolean(EXTRA_VALUE)).commit();
                        IRGAnalytics.logEvent("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });
                notifyChange(fileName, key);
                setPutStatus(fileName, key);
            } else if (METHOD_GET_INT_STABLE.equals(method)) {
                // Stable gets read disk only, so a value from an unstable put stays invisible here
                // until its posted commit has run.
                result.putInt(EXTRA_VALUE, sharedPreferences.getInt(extras.getString(EXTRA_KEY), extras.getInt(EXTRA_DEFAULT_VALUE)));
            } else if (METHOD_GET_STRING_STABLE.equals(method)) {
                result.putString(EXTRA_VALUE, sharedPreferences.getString(extras.getString(EXTRA_KEY), extras.getString(EXTRA_DEFAULT_VALUE)));
            } else if (METHOD_GET_LONG_STABLE.equals(method)) {
                result.putLong(EXTRA_VALUE, sharedPreferences.getLong(extras.getString(EXTRA_KEY), extras.getLong(EXTRA_DEFAULT_VALUE)));
            } else if (METHOD_GET_FLOAT_STABLE.equals(method)) {
                result.putFloat(EXTRA_VALUE, sharedPreferences.getFloat(extras.getString(EXTRA_KEY), extras.getFloat(EXTRA_DEFAULT_VALUE)));
            } else if (METHOD_GET_BOOLEAN_STABLE.equals(method)) {
                result.putBoolean(EXTRA_VALUE, sharedPreferences.getBoolean(extras.getString(EXTRA_KEY), extras.getBoolean(EXTRA_DEFAULT_VALUE)));
            } else if (METHOD_PUT_INT_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                // apply updates SharedPreferences in memory at once and on disk later. The
                // provider's own memory map is not updated, so an entry cached by an unstable put
                // keeps answering unstable gets.
                sharedPreferences.edit().putInt(key, extras.getInt(EXTRA_VALUE)).apply();
                notifyChange(fileName, key);
            } else if (METHOD_PUT_STRING_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                sharedPreferences.edit().putString(key, extras.getString(EXTRA_VALUE)).apply();
                notifyChange(fileName, key);
            } else if (METHOD_PUT_LONG_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                sharedPreferences.edit().putLong(key, extras.getLong(EXTRA_VALUE)).apply();
                notifyChange(fileName, key);
            } else if (METHOD_PUT_FLOAT_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                sharedPreferences.edit().putFloat(key, extras.getFloat(EXTRA_VALUE)).apply();
                notifyChange(fileName, key);
            } else if (METHOD_PUT_BOOLEAN_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                sharedPreferences.edit().putBoolean(key, extras.getBoolean(EXTRA_VALUE)).apply();
                notifyChange(fileName, key);
            }
            return result;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Row operations are not served; all data goes through call. So delete and update report
        // zero rows, and insert, query and getType return null.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed, since SharedPreferences is opened on each call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
