/*
 * Base type for preference stores and the static entry point to them. create and getDefault choose
 * the stable or the unstable implementation from a static flag that setStable changes. The
 * observer methods register ContentObservers on URIs under PreferenceProvider's content URI, so
 * changes to a whole file or to one key are reported. Each plain abstract accessor has an
 * InterProcess twin. All static state is shared across the process: the flag, the cached URI and
 * the multi-process switch.
 */
package com.welvanor.common.preference;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import java.io.File;

/**
 * 替代SharedPreference使用的三方框架，旨在解决原生SharPreference功能的同时增加以下能力。<br>
 * 1.支持进程间的SharedPreference的读写。<br>
 * 2.支持跟随SharedPreference内容的变化自动更新界面。<br>
 * 3.可通过监控几个简单的事件，而无须接“侵入式”方法实现SharedPreference的操作回调。<br>
 * 
 */
public abstract class IRGPreferenceHelper
{

	/**
	 * Cached on the first getContentProviderUri call; the context passed to later calls is not
	 * used to build it again.
	 */
	private static Uri contentProviderUri;

	/**
	 * Defaults to true, so create and getDefault return the stable implementation until
	 * setStable(false).
	 */
	private static boolean isStable = true;

	public static final String IRG_SP_EVENT_KEY_START = "IRG_SP_EVENT_KEY_START";
	public static final String IRG_SP_EVENT_KEY_END = "IRG_SP_EVENT_KEY_END";
	public static final String IRG_SP_EVENT_OPERATE = "IRG_SP_EVENT_OPERATE";

	/**
	 * Public and also set by enableMultiProcessSupport(boolean); nothing in this class reads it.
	 */
	public static boolean enableMultiProcessSupport = true;

	/**
	 * 返回指定文件名的Preference。<br>
	 * 系统默认行为是如果没有该{@link IRGPreferenceHelper}的实现{@link IRGStablePreferenceHelper}，默认采用
	 * {@link IRGStablePreferenceHelper}的实现。<br>
	 * 可使用{@link #setStable}强制指定使用的{@link IRGPreferenceHelper}实现。
	 * 
	 * @param context
	 *            任意Context对象。
	 * @param preferenceFileName
	 *            SharedPreference文件名称。
	 * @return 返回增强的SharedPreference工具类实现。
	 * */
	public static IRGPreferenceHelper create(Context context, String preferenceFileName)
	{
		// The flag is read on every call, so setStable changes only the helpers created after it.
		if (isStable)
			return IRGStablePreferenceHelper.create(context, preferenceFileName);
		else
			return IRGUnstablePreferenceHelper.create(context, preferenceFileName);
	}

	/**
	 * 删除指定名称的Preference文件，出错时忽略。
	 * **/
	public static void deletePreferenceFile(Context context, String preferenceFileName)
	{
		try
		{
			// For the file name "settings" this resolves to <parent of files
			// dir>/shared_prefs/settings.xml.
			String path = context.getFilesDir().getParent() + "/shared_prefs/" + preferenceFileName + ".xml";
			File file = new File(path);
			if (file.exists())
			{
				// The result of delete is ignored, and the catch below also drops any exception,
				// such as one from getFilesDir.
				file.delete();
			}
		}
		catch (Exception ex)
		{

		}
	}

	public static void enableMultiProcessSupport(boolean isEnable)
	{
		IRGPreferenceHelper.enableMultiProcessSupport = isEnable;
	}

	/**
	 * 返回{@link PreferenceProvider}的Content Uri。
	 * **/
	public static Uri getContentProviderUri(Context context)
	{
		if (contentProviderUri == null)
		{
			contentProviderUri = PreferenceProvider.createPreferenceContentUri(context);
		}
		return contentProviderUri;
	}

	/**
	 * 返回默认的Preference。<br>
	 * 该操作等效与getDefaultSharedPreferences<br>
	 * 系统默认行为是如果没有该{@link IRGPreferenceHelper}的实现{@link IRGStablePreferenceHelper}，默认采用
	 * {@link IRGStablePreferenceHelper}的实现。<br>
	 * 可使用{@link #setStable}强制指定使用的{@link IRGPreferenceHelper}实现。
	 * **/
	public static IRGPreferenceHelper getDefault()
	{
		if (isStable)
			return IRGStablePreferenceHelper.getDefault();
		else
			return IRGUnstablePreferenceHelper.getDefault();
	}

	public static IRGPreferenceHelper getDefault(Context context)
	{
		if (isStable)
			return IRGStablePreferenceHelper.getDefault(context);
		else
			return IRGUnstablePreferenceHelper.getDefault(context);
	}

	/**
	 * 注册Defaut文件的变化到Observer中，Observer会在Preference内容变化时收到通知。<br>
	 * **/
	public static void registerDefaultObserver(Context context, ContentObserver observer)
	{
		// packageName + "_preferences" is the name Android gives the default shared preferences
		// file; for package "a.b" this gives "a.b_preferences".
		registerObserver(context, observer, context.getPackageName() + "_preferences");
	}

	/**
	 * 注册Preference文件化名称到Observer中，Observer会在具体的key其内容变化时收到通知。<br>
	 * **/
	public static void registerDefaultObserver(Context context, ContentObserver observer, String key)
	{
		registerObserver(context, observer, context.getPackageName() + "_preferences", key);
	}

	/**
	 * 注册Preference文件化名称到Observer中，Observer会在该文件内容变化时收到通知。<br>
	 * **/
	public static void registerObserver(Context context, ContentObserver observer, String preferenceNameFile)
	{
		try
		{
			// notifyForDescendants is true, so changes reported on per-key URIs under this file
			// also reach the observer; errors are dropped.
			context.getContentResolver().registerContentObserver(
				Uri.parse(getContentProviderUri(context).toString() + "/" + preferenceNameFile), true, observer);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 注册Preference文件化名称到Observer中，Observer会在该文件中具体的key其内容变化时收到通知。<br>
	 * **/
	public static void registerObserver(Context context, ContentObserver observer, String preferenceNameFile, String key)
	{
		// For provider URI U, file "f" and key "k", the URI is U/f/k. With notifyForDescendants
		// false, only that exact URI notifies, and unlike the file variant, exceptions reach the
		// caller.
		context.getContentResolver().registerContentObserver(
			Uri.parse(getContentProviderUri(context).toString() + "/" + preferenceNameFile + "/" + key), false, observer);
	}

	/**
	 * 强制使用某一种{@link IRGPreferenceHelper}实现。<br>
	 * **/
	public static void setStable(boolean isStable)
	{
		// Affects only later create and getDefault calls; helpers already returned are unchanged.
		IRGPreferenceHelper.isStable = isStable;
	}

	/**
	 * 注销对Preference的监听。
	 * **/
	public static void unregisterObserver(Context context, ContentObserver observer)
	{
		try
		{
			// Removes the observer from every URI it was registered on; exceptions are ignored.
			context.getContentResolver().unregisterContentObserver(observer);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 清除当前SharePreference的所有数据。
	 * **/
	public abstract void clear();

	/**
	 * Each InterProcess method pairs with the plain method above it.
	 */
	public abstract void clearInterProcess();

	public abstract boolean contains(String key);

	public abstract boolean containsInterProcess(String key);

	public abstract boolean getBoolean(String key, boolean defaultValue);

	public abstract boolean getBooleanInterProcess(String key, boolean defaultValue);

	public abstract float getFloat(String key, float defaultValue);

	public abstract float getFloatInterProcess(String key, float defaultValue);

	public abstract int getInt(String key, int defaultValue);

	public abstract int getIntInterProcess(String key, int defaultValue);

	public abstract long getLong(String key, long defaultValue);

	public abstract long getLongInterProcess(String key, long defaultValue);

	public abstract String getString(String key, String defaultValue);

	public abstract String getStringInterProcess(String key, String defaultValue);

	public abstract void putBoolean(String key, boolean value);

	public abstract void putBooleanInterProcess(String key, boolean value);

	public abstract void putFloat(String key, float value);

	public abstract void putFloatInterProcess(String key, float value);

	public abstract void putInt(String key, int value);

	public abstract void putIntInterProcess(String key, int value);

	public abstract void putLong(String key, long value);

	public abstract void putLongInterProcess(String key, long value);

	public abstract void putString(String key, String value);

	public abstract void putStringInterProcess(String key, String value);

	/**
	 * 清除该Key的内容
	 * **/
	public abstract void remove(String key);

	public abstract void removeInterProcess(String key);
}
