/*
 * Keeps memory-boost state in the "optimizer_memory_boost" preference store and reaches it only
 * through ContentProvider.call. Each static helper builds the provider URI, puts a value under an
 * EXTRA key in an extras Bundle, and invokes a METHOD name. call() matches that name, reads or
 * writes the matching PREF key, and returns a result Bundle. The ignore and unignore lists are
 * stored as comma-joined strings and rebuilt into ArrayLists on each read. The table-style CRUD
 * methods are inert stubs.
 */
package com.valravan.cn.ui.accelerate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valravan.cn.WifiApplication;
import com.welvanor.common.utils.IRGContentProviderUtils;

import app.core.SdkApplication;
import app.prefs.PreferenceStore;

import java.util.ArrayList;

public class NormalBoostProvider extends ContentProvider {

    public static Uri getMemoryBoostUri(Context context) {
        return Uri.parse("content://" + context.getPackageName()
                + ".memory_boost/");
    }

    public static long getMemorySizeBeforeClean() {

        // Unlike the other helpers, this one calls ContentResolver.call directly through the
        // SdkApplication context. A null result is reported as size 0.
        Bundle result = SdkApplication.getContext().getContentResolver().call(
                getMemoryBoostUri(SdkApplication.getContext()),
                "METHOD_GET_MEMORY_SIZE_BEFORE_CLEAN", null, null);
        if (result == null) {
            return 0;
        }
        // Reads the key that call() fills for METHOD_GET_MEMORY_SIZE_BEFORE_CLEAN. A value that
        // was never stored comes back as 0.
        return result.getLong("EXTRA_MEMORY_SIZE_BEFORE_CLEAN");
    }

    public static boolean isMemoryCleanValidInCurrentSession() {
        Bundle result = IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_GET_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION", null, null);
        // Returns false both when no Bundle comes back and when the stored flag is false. false is
        // also the stored default before any set.
        return result != null
                && result.getBoolean("EXTRA_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION");
    }

    /**
     * 获取上次真正一键清理时间
     */
    public static long getLastRealCleanEndTime() {
        // Returns the session end time, not the PREF_REAL_CLEAN_TIME value written by
        // setRealCleanTime. This method and getRealCleanSessionEndTime therefore return the same
        // number.
        return getRealCleanSessionEndTime();
    }

    /**
     * Returns a fresh empty list when no Bundle comes back. Otherwise it returns the list that
     * call() built by splitting the stored string, so changing it alters nothing in storage until
     * the list is written back.
     */
    public static ArrayList<String> getMemoryBoostIgnoreList(Context context) {
        Bundle result = IRGContentProviderUtils.call(getMemoryBoostUri(context),
                "METHOD_GET_MEMORY_BOOST_IGNORE_LIST", null,
                null);
        if (result == null) {
            return new ArrayList<String>();
        }
        return result.getStringArrayList("PREF_KEY_IGNORE_LIST");
    }

    /**
     * Same contract as the ignore list, read from PREF_KEY_UNIGNORE_LIST.
     */
    public static ArrayList<String> getMemoryBoostUnignoreList(Context context) {
        Bundle result = IRGContentProviderUtils.call(getMemoryBoostUri(context),
                "METHOD_GET_MEMORY_BOOST_UNIGNORE_LIST", null,
                null);
        if (result == null) {
            return new ArrayList<String>();
        }
        return result
                .getStringArrayList("PREF_KEY_UNIGNORE_LIST");
    }

    /**
     * 得到内存真正被清理的次数
     */
    public static int getRealCleanCount() {
        // Returns 0 when no Bundle comes back, which is also the stored default before
        // setRealCleanCount is ever called.
        Bundle result = IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_GET_MEMORY_REAL_CLEAN_COUNT", null, null);
        if (result == null) {
            return 0;
        }
        return result.getInt("EXTRA_MEMORY_CLEAN_COUNT");
    }

    /**
     * 获取一键清理会话 结束时间  真实一键清理的时间
     */
    public static long getRealCleanSessionEndTime() {
        // A null Bundle and a value that was never written both give 0.
        Bundle result = IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()), "METHOD_GET_MEMORY_REAL_CLEAN_SESSION_END_TIME", null,
                null);
        return result == null ? 0 : result.getLong("EXTRA_MEMORY_REAL_CLEAN_SESSION_END_TIME");
    }

    /**
     * Every setter follows one pattern: put the value in extras under the EXTRA key that call()
     * reads, then invoke the matching SET method. The returned Bundle is ignored.
     */
    public static void setMemorySizeBeforeClean(long size) {

        Bundle extras = new Bundle();
        extras.putLong("EXTRA_MEMORY_SIZE_BEFORE_CLEAN", size);
        IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_MEMORY_SIZE_BEFORE_CLEAN", null, extras);
    }

    public static void setMemoryCleanValidInCurrentSession(boolean valid) {
        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION", valid);
        IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION", null, extras);
    }

    /**
     * Stored as PREF_LAST_CLEAN_SIZE. call() returns it for METHOD_GET_LAST_CLEANED_SIZE under the
     * same EXTRA key.
     */
    public static void setLastCleanedSize(long size) {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_LAST_CLEAN_SIZE", size);
        IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_LAST_CLEANED_SIZE", null, extras);
    }

    /**
     * call() returns this value for METHOD_GET_MEMORY_REAL_CLEAN_RESULT_PERCENT, which gives 30
     * until a percent is first stored.
     */
    public static void setRealCleanResultPercent(int percent) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_MEMORY_REAL_CLEAN_RESULT_PERCENT", percent);
        IRGContentProviderUtils.call(getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_MEMORY_REAL_CLEAN_RESULT_PERCENT", null, extras);
    }

    /**
     * Overwrites the count rather than adding to it. To add one, read getRealCleanCount first and
     * pass that value plus 1.
     */
    public static void setRealCleanCount(int count) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_MEMORY_CLEAN_COUNT", count);
        IRGContentProviderUtils
                .call(getMemoryBoostUri(WifiApplication.getContext()),
                        "METHOD_SET_MEMORY_REAL_CLEAN_COUNT", null,
                        extras);
    }

    public static void setRealCleanInCurrentSession(boolean realCleanValid) {
        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION",
                realCleanValid);
        IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION", null, extras);
    }

    /**
     * Stamps the current wall-clock time in milliseconds. call() stores it as
     * PREF_REAL_CLEAN_TIME, which is separate from the session end time.
     */
    public static void setRealCleanTime() {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_MEMORY_REAL_CLEAN_TIME",
                System.currentTimeMillis());
        IRGContentProviderUtils.call(
                getMemoryBoostUri(WifiApplication.getContext()),
                "METHOD_SET_MEMORY_REAL_CLEAN_TIME", null, extras);
    }

    /**
     * Serves no rows. query, getType, insert, delete and update all do nothing, and all data moves
     * through call().
     */
    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Returning true reports the provider as loaded. Nothing is set up here, because each branch
     * of call() opens the preference store when it needs it.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Dispatches on the method name through a chain of TextUtils.equals checks. An unknown name
     * falls through and returns an empty Bundle, never null. Because the method is synchronized,
     * each list read-modify-write finishes before another call on this instance begins. SET, ADD
     * and REMOVE branches read extras, so those methods need a non-null extras Bundle.
     */
    @Nullable
    @Override
    public synchronized Bundle call(String method, String arg,
                       Bundle extras) {
        // GET branches fill this Bundle; all other branches leave it empty.
        Bundle result = new Bundle();
        if (TextUtils.equals(method, "METHOD_SET_MEMORY_REAL_CLEAN_TIME")) {
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putLong("PREF_REAL_CLEAN_TIME",
                            extras.getLong("EXTRA_MEMORY_REAL_CLEAN_TIME", 0));
        } else if (TextUtils.equals(method, "METHOD_GET_MEMORY_REAL_CLEAN_TIME")) {
            long time = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getLong("PREF_REAL_CLEAN_TIME", 0);
            result.putLong("EXTRA_MEMORY_REAL_CLEAN_TIME", time);
        } else if (TextUtils.equals(method, "METHOD_GET_MEMORY_REAL_CLEAN_RESULT_PERCENT")) {
            // Returns 30 until a percent has been stored.
            int percent = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getInt("PREF_REAL_CLEAN_RESULT_PERCENT", 30);
            result.putInt("EXTRA_MEMORY_REAL_CLEAN_RESULT_PERCENT", percent);
        } else if (TextUtils.equals(method, "METHOD_SET_MEMORY_REAL_CLEAN_RESULT_PERCENT")) {
            int percent = extras.getInt("EXTRA_MEMORY_REAL_CLEAN_RESULT_PERCENT");
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putInt("PREF_REAL_CLEAN_RESULT_PERCENT", percent);
        } else if (TextUtils.equals(method, "METHOD_GET_MEMORY_REAL_CLEAN_SESSION_END_TIME")) {//一键清理真实时间
            long time = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getLong("PREF_REAL_CLEAN_SESSION_END_TIME", 0);
            result.putLong("EXTRA_MEMORY_REAL_CLEAN_SESSION_END_TIME", time);
        } else if (TextUtils.equals(method, "METHOD_SET_MEMORY_REAL_CLEAN_SESSION_END_TIME")) {
            long time = extras.getLong("EXTRA_MEMORY_REAL_CLEAN_SESSION_END_TIME", 0);
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putLong("PREF_REAL_CLEAN_SESSION_END_TIME", time);
        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_BOOST_IGNORE_LIST")) {
            String ignoreListStr = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getString("PREF_KEY_IGNORE_LIST", "");
            // split drops trailing empty strings but keeps inner ones, so the loop filters them
            // out. For example, "" splits to [""] and becomes an empty list, and "a,,b" becomes
            // [a, b].
            String[] items = ignoreListStr.split(",");
            ArrayList<String> ignoreList = new ArrayList<String>();
            for (String item : items) {
                if (!item.equals("")) {
                    ignoreList.add(item);
                }
            }

            result.putStringArrayList("PREF_KEY_IGNORE_LIST",
                    ignoreList);

        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_BOOST_UNIGNORE_LIST")) {
            String unignoreListStr = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getString("PREF_KEY_UNIGNORE_LIST", "");
            String[] items = unignoreListStr.split(",");
            ArrayList<String> unignoreList = new ArrayList<String>();
            for (String item : items) {
                if (!item.equals("")) {
                    unignoreList.add(item);
                }
            }

            result.putStringArrayList("PREF_KEY_UNIGNORE_LIST",
                    unignoreList);

        } else if (TextUtils.equals(method,
                "METHOD_ADD_MEMORY_BOOST_IGNORE_LIST")) {
            // The current list comes from the static helper, which requests
            // METHOD_GET_MEMORY_BOOST_IGNORE_LIST from the provider URI. Only names not already
            // present are appended, so stored "a,b" plus [b, c] is saved as "a,b,c".
            ArrayList<String> extraList = extras
                    .getStringArrayList("EXTRA_APP_ADD_TO_IGNORE_LIST");
            ArrayList<String> ignoreList = NormalBoostProvider.getMemoryBoostIgnoreList(getContext());
            // The caller must supply EXTRA_APP_ADD_TO_IGNORE_LIST, because the loop iterates over
            // it directly.
            for (String item : extraList) {
                if (!ignoreList.contains(item)) {
                    ignoreList.add(item);
                }
            }

            // Rewrites the whole list as one comma-joined string, so entries must not contain
            // commas or they split apart on the next read.
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putString("PREF_KEY_IGNORE_LIST",
                            TextUtils.join(",", ignoreList));

        } else if (TextUtils.equals(method,
                "METHOD_ADD_MEMORY_BOOST_UNIGNORE_LIST")) {
            // Same merge as the ignore list, applied to the unignore list and its own extra key.
            ArrayList<String> extraList = extras
                    .getStringArrayList("EXTRA_APP_ADD_TO_UNIGNORE_LIST");
            ArrayList<String> unignoreList = NormalBoostProvider.getMemoryBoostUnignoreList(getContext());
            for (String item : extraList) {
                if (!unignoreList.contains(item)) {
                    unignoreList.add(item);
                }
            }

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putString("PREF_KEY_UNIGNORE_LIST",
                            TextUtils.join(",", unignoreList));

        } else if (TextUtils.equals(method,
                "METHOD_REMOVE_APP_FROM_BOOST_IGNORE_LIST")) {
            String packageNameToRemove = extras
                    .getString("EXTRA_APP_REMOVE_FROM_IGNORE_LIST");
            ArrayList<String> ignoreList = NormalBoostProvider.getMemoryBoostIgnoreList(getContext());
            // ArrayList.remove(Object) drops only the first equal entry and does nothing if the
            // name is absent. The list is written back either way.
            ignoreList.remove(packageNameToRemove);

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putString("PREF_KEY_IGNORE_LIST",
                            TextUtils.join(",", ignoreList));

        } else if (TextUtils.equals(method,
                "METHOD_REMOVE_APP_FROM_BOOST_UNIGNORE_LIST")) {
            String packageNameToRemove = extras
                    .getString("EXTRA_APP_REMOVE_FROM_UNIGNORE_LIST");
            ArrayList<String> unignoreList = NormalBoostProvider.getMemoryBoostUnignoreList(getContext());
            // Same removal as the ignore list, applied to the unignore list.
            unignoreList.remove(packageNameToRemove);

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putString("PREF_KEY_UNIGNORE_LIST",
                            TextUtils.join(",", unignoreList));

        } else if (TextUtils.equals(method,
                "METHOD_SET_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION")) {
            // A missing extra reads as false and is stored as false.
            boolean valid = extras
                    .getBoolean("EXTRA_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION");
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putBoolean("PREF_CLEAN_VALID_IN_CURRENT_SESSION", valid);
        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION")) {
            boolean valid = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getBoolean("PREF_CLEAN_VALID_IN_CURRENT_SESSION", false);
            result.putBoolean("EXTRA_MEMORY_CLEAN_VALID_IN_CURRENT_SESSION",
                    valid);
        } else if (TextUtils.equals(method,
                "METHOD_SET_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION")) {
            boolean realCleanValid = extras.getBoolean(
                    "EXTRA_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION", false);
            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putBoolean("PREF_REAL_CLEAN_IN_CURRENT_SESSION",
                            realCleanValid);
        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION")) {
            boolean realCleanValid = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getBoolean("PREF_REAL_CLEAN_IN_CURRENT_SESSION", false);
            result.putBoolean("EXTRA_MEMORY_REAL_CLEAN_IN_CURRENT_SESSION",
                    realCleanValid);
        } else if (TextUtils.equals(method,
                "METHOD_SET_MEMORY_REAL_CLEAN_COUNT")) {
            // Stores 0 if the caller sent no count.
            int cleanCount = extras.getInt("EXTRA_MEMORY_CLEAN_COUNT", 0);

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putInt("PREF_REAL_CLEAN_COUNT", cleanCount);

        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_REAL_CLEAN_COUNT")) {
            int cleanCount = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getInt("PREF_REAL_CLEAN_COUNT", 0);
            result.putInt("EXTRA_MEMORY_CLEAN_COUNT", cleanCount);

        } else if (TextUtils.equals(method,
                "METHOD_SET_LAST_CLEANED_SIZE")) {
            // Stores 0 if the caller sent no size.
            long size = extras.getLong("EXTRA_LAST_CLEAN_SIZE");

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putLong("PREF_LAST_CLEAN_SIZE", size);

        } else if (TextUtils
                .equals(method, "METHOD_GET_LAST_CLEANED_SIZE")) {
            long size = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getLong("PREF_LAST_CLEAN_SIZE", 0);
            result.putLong("EXTRA_LAST_CLEAN_SIZE", size);

        } else if (TextUtils.equals(method,
                "METHOD_SET_MEMORY_SIZE_BEFORE_CLEAN")) {
            long size = extras
                    .getLong("EXTRA_MEMORY_SIZE_BEFORE_CLEAN");

            PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .putLong("PREF_MEMORY_SIZE_BEFORE_CLEAN", size);

        } else if (TextUtils.equals(method,
                "METHOD_GET_MEMORY_SIZE_BEFORE_CLEAN")) {
            long size = PreferenceStore
                    .create(getContext(), "optimizer_memory_boost")
                    .getLong("PREF_MEMORY_SIZE_BEFORE_CLEAN", 0);
            result.putLong("EXTRA_MEMORY_SIZE_BEFORE_CLEAN", size);
        }
        // The Bundle is empty for SET, ADD and REMOVE methods and for unknown names.
        return result;
    }
}
