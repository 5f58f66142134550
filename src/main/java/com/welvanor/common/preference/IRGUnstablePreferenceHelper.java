package com.welvanor.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welvanor.common.utils.IRGContentProviderUtils;

import app.core.SdkApplication;

/**
 * Like IRGStablePreferenceHelper, but the inter-process calls use the provider's cached methods
 * (METHOD_GET_INT, METHOD_PUT_INT, ...): the provider answers from memory at once and writes to
 * disk later. The plain methods send the package default file through the provider when
 * multi-process support is on, and use the local file otherwise.
 */
public class IRGUnstablePreferenceHelper extends IRGBasePreferenceHelper {

	private static volatile IRGUnstablePreferenceHelper defaultInstance;

	private Context applicationContext;
	private String fileName;
	private String packageName;
	private SharedPreferences sharedPreferences;

	private IRGUnstablePreferenceHelper(Context context, String fileName) {
		this.fileName = fileName;
		packageName = context.getPackageName();
		applicationContext = context.getApplicationContext();
		sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static IRGUnstablePreferenceHelper create(Context context, String fileName) {
		return new IRGUnstablePreferenceHelper(context, fileName);
	}

	public static IRGPreferenceHelper getDefault() {
		return getDefault(SdkApplication.getContext());
	}

	public static IRGPreferenceHelper getDefault(Context context) {
		if (null == defaultInstance) {
			synchronized (IRGUnstablePreferenceHelper.class) {
				if (null == defaultInstance) {
					defaultInstance = new IRGUnstablePreferenceHelper(context, context.getPackageName() + "_preferences");
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * True when a plain call should go through the provider. For a file other than the default,
	 * the debug check that the file is used only one way runs first.
	 */
	private boolean routeInterProcess(String methodName) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				return true;
			}
			throwExceptionIfUseIncorrectMethod(fileName, false, "should use " + methodName + "InterProcess() instead");
		}
		return false;
	}

	private Bundle callProvider(String methodName, String method, String key, Bundle extras) {
		throwExceptionIfUseIncorrectMethod(fileName, true, "should use " + methodName + "() instead");
		extras.putString(PreferenceProvider.EXTRA_FILE_NAME, fileName);
		if (key != null) {
			extras.putString(PreferenceProvider.EXTRA_KEY, key);
		}
		return IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext), method, null, extras);
	}

	@Override
	public void clear() {
		if (routeInterProcess("clear")) {
			clearInterProcess();
			return;
		}
		sharedPreferences.edit().clear().apply();
	}

	@Override
	public void clearInterProcess() {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().clear().apply();
			return;
		}
		callProvider("clear", PreferenceProvider.METHOD_CLEAR, null, new Bundle());
	}

	@Override
	public boolean contains(String key) {
		return routeInterProcess("contains") ? containsInterProcess(key) : sharedPreferences.contains(key);
	}

	@Override
	public boolean containsInterProcess(String key) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.contains(key);
		}
		Bundle bundle = callProvider("contains", PreferenceProvider.METHOD_CONTAINS, key, new Bundle());
		// The provider answers under the key itself.
		return bundle != null && bundle.getBoolean(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return routeInterProcess("getBoolean") ? getBooleanInterProcess(key, defaultValue)
				: sharedPreferences.getBoolean(key, defaultValue);
	}

	@Override
	public boolean getBooleanInterProcess(String key, boolean defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.getBoolean(key, defaultValue);
		}
		Bundle extras = new Bundle();
		extras.putBoolean(PreferenceProvider.EXTRA_DEFAULT_VALUE, defaultValue);
		Bundle bundle = callProvider("getBoolean", PreferenceProvider.METHOD_GET_BOOLEAN, key, extras);
		return bundle == null ? defaultValue : bundle.getBoolean(PreferenceProvider.EXTRA_VALUE, defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return routeInterProcess("getFloat") ? getFloatInterProcess(key, defaultValue)
				: sharedPreferences.getFloat(key, defaultValue);
	}

	@Override
	public float getFloatInterProcess(String key, float defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.getFloat(key, defaultValue);
		}
		Bundle extras = new Bundle();
		extras.putFloat(PreferenceProvider.EXTRA_DEFAULT_VALUE, defaultValue);
		Bundle bundle = callProvider("getFloat", PreferenceProvider.METHOD_GET_FLOAT, key, extras);
		return bundle == null ? defaultValue : bundle.getFloat(PreferenceProvider.EXTRA_VALUE, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return routeInterProcess("getInt") ? getIntInterProcess(key, defaultValue)
				: sharedPreferences.getInt(key, defaultValue);
	}

	@Override
	public int getIntInterProcess(String key, int defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.getInt(key, defaultValue);
		}
		Bundle extras = new Bundle();
		extras.putInt(PreferenceProvider.EXTRA_DEFAULT_VALUE, defaultValue);
		Bundle bundle = callProvider("getInt", PreferenceProvider.METHOD_GET_INT, key, extras);
		return bundle == null ? defaultValue : bundle.getInt(PreferenceProvider.EXTRA_VALUE, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return routeInterProcess("getLong") ? getLongInterProcess(key, defaultValue)
				: sharedPreferences.getLong(key, defaultValue);
	}

	@Override
	public long getLongInterProcess(String key, long defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.getLong(key, defaultValue);
		}
		Bundle extras = new Bundle();
		extras.putLong(PreferenceProvider.EXTRA_DEFAULT_VALUE, defaultValue);
		Bundle bundle = callProvider("getLong", PreferenceProvider.METHOD_GET_LONG, key, extras);
		return bundle == null ? defaultValue : bundle.getLong(PreferenceProvider.EXTRA_VALUE, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return routeInterProcess("getString") ? getStringInterProcess(key, defaultValue)
				: sharedPreferences.getString(key, defaultValue);
	}

	@Override
	public String getStringInterProcess(String key, String defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return sharedPreferences.getString(key, defaultValue);
		}
		Bundle extras = new Bundle();
		extras.putString(PreferenceProvider.EXTRA_DEFAULT_VALUE, defaultValue);
		Bundle bundle = callProvider("getString", PreferenceProvider.METHOD_GET_STRING, key, extras);
		return bundle == null ? defaultValue : bundle.getString(PreferenceProvider.EXTRA_VALUE, defaultValue);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		if (routeInterProcess("putBoolean")) {
			putBooleanInterProcess(key, value);
			return;
		}
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	@Override
	public void putBooleanInterProcess(String key, boolean value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().putBoolean(key, value).apply();
			return;
		}
		Bundle extras = new Bundle();
		extras.putBoolean(PreferenceProvider.EXTRA_VALUE, value);
		callProvider("putBoolean", PreferenceProvider.METHOD_PUT_BOOLEAN, key, extras);
	}

	@Override
	public void putFloat(String key, float value) {
		if (routeInterProcess("putFloat")) {
			putFloatInterProcess(key, value);
			return;
		}
		sharedPreferences.edit().putFloat(key, value).apply();
	}

	@Override
	public void putFloatInterProcess(String key, float value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().putFloat(key, value).apply();
			return;
		}
		Bundle extras = new Bundle();
		extras.putFloat(PreferenceProvider.EXTRA_VALUE, value);
		callProvider("putFloat", PreferenceProvider.METHOD_PUT_FLOAT, key, extras);
	}

	@Override
	public void putInt(String key, int value) {
		if (routeInterProcess("putInt")) {
			putIntInterProcess(key, value);
			return;
		}
		sharedPreferences.edit().putInt(key, value).apply();
	}

	@Override
	public void putIntInterProcess(String key, int value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().putInt(key, value).apply();
			return;
		}
		Bundle extras = new Bundle();
		extras.putInt(PreferenceProvider.EXTRA_VALUE, value);
		callProvider("putInt", PreferenceProvider.METHOD_PUT_INT, key, extras);
	}

	@Override
	public void putLong(String key, long value) {
		if (routeInterProcess("putLong")) {
			putLongInterProcess(key, value);
			return;
		}
		sharedPreferences.edit().putLong(key, value).apply();
	}

	@Override
	public void putLongInterProcess(String key, long value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().putLong(key, value).apply();
			return;
		}
		Bundle extras = new Bundle();
		extras.putLong(PreferenceProvider.EXTRA_VALUE, value);
		callProvider("putLong", PreferenceProvider.METHOD_PUT_LONG, key, extras);
	}

	@Override
	public void putString(String key, String value) {
		if (routeInterProcess("putString")) {
			putStringInterProcess(key, value);
			return;
		}
		sharedPreferences.edit().putString(key, value).apply();
	}

	@Override
	public void putStringInterProcess(String key, String value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().putString(key, value).apply();
			return;
		}
		Bundle extras = new Bundle();
		extras.putString(PreferenceProvider.EXTRA_VALUE, value);
		callProvider("putString", PreferenceProvider.METHOD_PUT_STRING, key, extras);
	}

	@Override
	public void remove(String key) {
		if (routeInterProcess("remove")) {
			removeInterProcess(key);
			return;
		}
		sharedPreferences.edit().remove(key).apply();
	}

	@Override
	public void removeInterProcess(String key) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			sharedPreferences.edit().remove(key).apply();
			return;
		}
		callProvider("remove", PreferenceProvider.METHOD_REMOVE, key, new Bundle());
	}
}
