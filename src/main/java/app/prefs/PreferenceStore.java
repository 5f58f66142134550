/*
 * Wraps an IRGPreferenceHelper and forwards every contains, get and put call to it unchanged.
 * create builds a new store with its own named helper. getInstance and getDefault return one
 * shared store whose helper is reassigned to IRGPreferenceHelper.getDefault on every call.
 * registerObserver is static and acts on a preference name through the application context rather
 * than on any store.
 */
package app.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;

import app.core.SdkApplication;

import com.welvanor.common.preference.IRGPreferenceHelper;

/**
 * 调用IRGPreferenceHelper的代理类；
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PreferenceStore {
    /**
     * Set by create for a private store, or by initDefault for the shared one; the shared store's
     * helper is null until getInstance or getDefault runs.
     */
    private IRGPreferenceHelper helper;

    private PreferenceStore(){}

    public static PreferenceStore create(Context ctx, String name){
        PreferenceStore obj = new PreferenceStore();
        // Each call returns a new store, separate from the shared instance.
        obj.helper = IRGPreferenceHelper.create(ctx, name);
        return obj;
    }
    /**
     * Runs on every getInstance and getDefault call, so the shared store's helper is whatever
     * getDefault returned for the most recent context passed.
     */
    private static void initDefault(Context ctx){
        synchronized (SingletonHolder.getInstance()){
            SingletonHolder.getInstance().helper = IRGPreferenceHelper.getDefault(ctx);
        }
    }
    public static PreferenceStore getInstance(Context ctx){
        initDefault(ctx);
        return SingletonHolder.getInstance();
    }

    /**
     * Same as getInstance but takes its context from SdkApplication, so that context must already
     * be available.
     */
    public static PreferenceStore getDefault(){
        initDefault(SdkApplication.getContext());
        return SingletonHolder.getInstance();
    }

    /**
     * Helpers for SharePreference;
     */
    public boolean contains(String key) {
        return helper.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return helper.getBoolean(key, defValue);
    }

    public boolean getBooleanInterProcess(String key, boolean defValue) {
        return helper.getBooleanInterProcess(key, defValue);
    }

    public float getFloatInterProcess(String key, float defValue) {
        return helper.getFloatInterProcess(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return helper.getInt(key, defValue);
    }

    public int getIntInterProcess(String key, int defValue) {
        return helper.getIntInterProcess(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return helper.getLong(key, defValue);
    }

    public long getLongInterProcess(String key, long defValue) {
        return helper.getLongInterProcess(key, defValue);
    }

    public String getString(String key, String defValue) {
        return helper.getString(key, defValue);
    }

    public String getStringInterProcess(String key, String defValue) {
        return helper.getStringInterProcess(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        helper.putBoolean(key, value);
    }

    public void putBooleanInterProcess(String key, boolean value) {
        helper.putBooleanInterProcess(key, value);
    }

    public void putFloatInterProcess(String key, float value) {
        helper.putFloatInterProcess(key, value);
    }

    public void putInt(String key, int value) {
        helper.putInt(key, value);
    }

    public void putIntInterProcess(String key, int value) {
        helper.putIntInterProcess(key, value);
    }

    public void putLong(String key, long value) {
        helper.putLong(key, value);
    }

    public void putLongInterProcess(String key, long value) {
        helper.putLongInterProcess(key, value);
    }

    public void putString(String key, String value) {
        helper.putString(key, value);
    }

    public void putStringInterProcess(String key, String value) {
        helper.putStringInterProcess(key, value);
    }

    /**
     * Static, so it watches the preference named by name, independent of any store instance and
     * its helper.
     */
    public static void registerObserver(ContentObserver obs, String name, String key){
        IRGPreferenceHelper.registerObserver(SdkApplication.getContext(), obs, name, key);
    }

   /**
    * Holder idiom: the shared store is created on first access, and initDefault sets its helper
    * right afterwards.
    */
   private static class SingletonHolder{
        private static final PreferenceStore instance = new PreferenceStore();
        public static PreferenceStore getInstance(){
            return instance;
        }
    }


}
