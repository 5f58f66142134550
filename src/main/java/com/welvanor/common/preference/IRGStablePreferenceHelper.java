/*
 * Stores and reads typed key/value settings in an Android SharedPreferences file, either directly
 * in this process or by sending each request to a content provider when
 * IRGPreferenceHelper.enableMultiProcessSupport is set. Each public operation comes as a pair: a
 * plain method and its InterProcess twin, and with the flag off both go straight to a private
 * InnerProcess method on the local SharedPreferences. With the flag on, a plain method forwards to
 * its twin only for the file named after the package plus "_preferences"; for any other file it
 * calls throwExceptionIfUseIncorrectMethod and, if that returns, uses the local file. The twin
 * packs the file name, key and value or default into a Bundle and calls a named provider method on
 * the URI from getContentProviderUri.
 */
package com.welvanor.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welvanor.common.utils.IRGContentProviderUtils;

import app.core.SdkApplication;

/**
 * Instances come from getDefault, which shares one instance bound to the package's default file,
 * or from create, which builds a new instance for any named file.
 */
public class IRGStablePreferenceHelper extends IRGBasePreferenceHelper {

	private static final String TAG = "IRGStablePreferenceHelper";

	/**
	 * Declared volatile so the double-checked locking in both getDefault overloads publishes a
	 * fully constructed instance to other threads.
	 */
	private static volatile IRGStablePreferenceHelper defaultInstance;

	/**
	 * Held as the application context so that storing it in the long-lived shared instance does
	 * not keep a shorter-lived context alive.
	 */
	private Context applicationContext;
	/**
	 * Compared with packageName + "_preferences" in every plain method to decide whether the call
	 * is routed through the content provider.
	 */
	private String fileName;
	private String packageName;
	/**
	 * Opened once in the constructor; every InnerProcess method reads or writes through this
	 * handle.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Builds the default file name from the package, e.g. package "com.example" gives
	 * "com.example_preferences", which is exactly the name the plain methods treat as
	 * provider-backed.
	 */
	private IRGStablePreferenceHelper(Context context) {
		fileName = context.getPackageName() + "_preferences";
		packageName = context.getPackageName();
		applicationContext = context.getApplicationContext();
		sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * The given name is used unchanged; if it happens to equal the default name, this instance is
	 * routed like the default one.
	 */
	private IRGStablePreferenceHelper(Context context, String fileName) {
		this.fileName = fileName;
		packageName = context.getPackageName();
		applicationContext = context.getApplicationContext();
		sharedPreferences = context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new instance on every call, with no caching, unlike getDefault.
	 */
	public static IRGStablePreferenceHelper create(Context context, String fileName) {
		return new IRGStablePreferenceHelper(context, fileName);
	}

	/**
	 * Takes its context from SdkApplication; whichever getDefault overload runs first fixes the
	 * context and file for the whole process.
	 */
	public static IRGPreferenceHelper getDefault() {
		if (null == defaultInstance) {
			synchronized (IRGStablePreferenceHelper.class) {
				if (null == defaultInstance) {
					defaultInstance = new IRGStablePreferenceHelper(SdkApplication.getContext());
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * The context argument is used only if no default instance exists yet; once one exists it is
	 * returned and the argument is ignored.
	 */
	public static IRGPreferenceHelper getDefault(Context context) {
		if (null == defaultInstance) {
			synchronized (IRGStablePreferenceHelper.class) {
				if (null == defaultInstance) {
					defaultInstance = new IRGStablePreferenceHelper(context);
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * apply() updates the in-memory map at once and writes to disk in the background, so this
	 * returns before the file is written.
	 */
	private void clearInnerProcess() {
		sharedPreferences.edit().clear().apply();
	}

	/**
	 * Checks only this process's copy of the file, with no provider call.
	 */
	private boolean containsInnerProcess(String key) {
		return sharedPreferences.contains(key);
	}

	private boolean getBooleanInnerProcess(String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	private float getFloatInnerProcess(String key, float defaultValue) {
		return sharedPreferences.getFloat(key, defaultValue);
	}

	private int getIntInnerProcess(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	private long getLongInnerProcess(String key, long defaultValue) {
		return sharedPreferences.getLong(key, defaultValue);
	}

	private String getStringInnerProcess(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	/**
	 * Each put opens its own editor and applies it, so a series of puts makes one separate
	 * asynchronous write apiece rather than a batch.
	 */
	private void putBooleanInnerProcess(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	private void putFloatInnerProcess(String key, float value) {
		sharedPreferences.edit().putFloat(key, value).apply();
	}

	private void putIntInnerProcess(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	private void putLongInnerProcess(String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	private void putStringInnerProcess(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	/**
	 * Removing a key that is absent still applies an empty edit, without error.
	 */
	private void removeInnerProcess(String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	@Override
	public void clear() {
		// The multi-process check comes first: with the flag off, both the default and any named
		// file are cleared locally.
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				clearInterProcess();
				return;
			} else {
				// Called with false from plain methods and with true from InterProcess methods; if
				// it returns without throwing, control falls through to the local clear below.
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use clearInterProcess() instead");
			}
		}
		clearInnerProcess();
	}

	@Override
	public void clearInterProcess() {
		// With multi-process support off, the InterProcess call simply works like the in-process
		// one, so callers can use either method.
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			clearInnerProcess();
			return;
		}

		// This check runs only when the flag is on, and before any Bundle is built, so a rejected
		// call never reaches the provider.
		throwExceptionIfUseIncorrectMethod(fileName, true, "should use clear() instead");

		// Clear needs only the file name; the provider side chooses the file from EXTRA_FILE_NAME,
		// so named files can also be cleared through it.
		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_CLEAR_STABLE", null, extras);
	}

	@Override
	public boolean contains(String key) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				// For the default file the answer comes from the provider, not from the local
				// handle, so a value written by another process is seen.
				return containsInterProcess(key);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use containsInterProcess() instead");
			}
		}
		return containsInnerProcess(key);
	}

	@Override
	public boolean containsInterProcess(String key) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return containsInnerProcess(key);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use contains() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_CONTAINS_STABLE", null, extras);

		// The reply is read under the key's own name rather than "EXTRA_VALUE"; a null reply or a
		// missing entry both yield false.
		return bundle != null && bundle.getBoolean(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				// Like every plain getter, returns the provider result for the default file and
				// skips the local read.
				return getBooleanInterProcess(key, defaultValue);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use getBooleanInterProcess() instead");
			}
		}

		return getBooleanInnerProcess(key, defaultValue);
	}

	@Override
	public boolean getBooleanInterProcess(String key, boolean defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return getBooleanInnerProcess(key, defaultValue);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use getBoolean() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		// The default travels to the provider as well, so the provider can use it for a key that
		// is not set.
		extras.putBoolean("EXTRA_DEFAULT_VALUE", defaultValue);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_GET_BOOLEAN_STABLE", null, extras);

		// Falls back to the caller's default twice: when the call returns null, and when the reply
		// lacks EXTRA_VALUE.
		return bundle == null ? defaultValue : bundle.getBoolean("EXTRA_VALUE", defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				return getFloatInterProcess(key, defaultValue);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use getFloatInterProcess() instead");
			}
		}

		return getFloatInnerProcess(key, defaultValue);
	}

	@Override
	public float getFloatInterProcess(String key, float defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return getFloatInnerProcess(key, defaultValue);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use getFloat() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putFloat("EXTRA_DEFAULT_VALUE", defaultValue);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_GET_FLOAT_STABLE", null, extras);

		// Same fallback as the boolean getter, e.g. a null reply with default 0.5f returns 0.5f.
		return bundle == null ? defaultValue : bundle.getFloat("EXTRA_VALUE", defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				return getIntInterProcess(key, defaultValue);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use getIntInterProcess() instead");
			}
		}

		return getIntInnerProcess(key, defaultValue);
	}

	@Override
	public int getIntInterProcess(String key, int defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return getIntInnerProcess(key, defaultValue);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use getInt() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putInt("EXTRA_DEFAULT_VALUE", defaultValue);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_GET_INT_STABLE", null, extras);

		// A null reply returns the default, so a provider failure cannot be told apart from an
		// unset key.
		return bundle == null ? defaultValue : bundle.getInt("EXTRA_VALUE", defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				return getLongInterProcess(key, defaultValue);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use getLongInterProcess() instead");
			}
		}

		return getLongInnerProcess(key, defaultValue);
	}

	@Override
	public long getLongInterProcess(String key, long defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return getLongInnerProcess(key, defaultValue);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use getLong() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putLong("EXTRA_DEFAULT_VALUE", defaultValue);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_GET_LONG_STABLE", null, extras);

		// Same null-or-missing fallback as the other getters, using the long default.
		return bundle == null ? defaultValue : bundle.getLong("EXTRA_VALUE", defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				return getStringInterProcess(key, defaultValue);
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use getStringInterProcess() instead");
			}
		}

		return getStringInnerProcess(key, defaultValue);
	}

	@Override
	public String getStringInterProcess(String key, String defaultValue) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			return getStringInnerProcess(key, defaultValue);
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use getString() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		// A null default is also sent, and Bundle.getString with a null default returns null for a
		// missing entry.
		extras.putString("EXTRA_DEFAULT_VALUE", defaultValue);
		Bundle bundle = IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_GET_STRING_STABLE", null, extras);

		// Both fallbacks return the caller's default, which may itself be null.
		return bundle == null ? defaultValue : bundle.getString("EXTRA_VALUE", defaultValue);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				// The early return stops the default-file write from also running the local put
				// below.
				putBooleanInterProcess(key, value);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use putBooleanInterProcess() instead");
			}
		}
		putBooleanInnerProcess(key, value);
	}

	@Override
	public void putBooleanInterProcess(String key, boolean value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			putBooleanInnerProcess(key, value);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use putBoolean() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		// The value goes under EXTRA_VALUE, the same key the getters read from the reply; the
		// call's result is ignored.
		extras.putBoolean("EXTRA_VALUE", value);
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_PUT_BOOLEAN_STABLE", null, extras);
	}

	@Override
	public void putFloat(String key, float value) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				putFloatInterProcess(key, value);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use putFloatInterProcess() instead");
			}
		}
		putFloatInnerProcess(key, value);
	}

	@Override
	public void putFloatInterProcess(String key, float value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			putFloatInnerProcess(key, value);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use putFloat() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putFloat("EXTRA_VALUE", value);
		// Fire-and-forget: no result is checked, so a failed call leaves the stored value
		// unchanged without notice.
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_PUT_FLOAT_STABLE", null, extras);
	}

	@Override
	public void putInt(String key, int value) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				putIntInterProcess(key, value);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use putIntInterProcess() instead");
			}
		}
		putIntInnerProcess(key, value);
	}

	@Override
	public void putIntInterProcess(String key, int value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			putIntInnerProcess(key, value);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use putInt() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putInt("EXTRA_VALUE", value);
		// Uses the provider method METHOD_PUT_INT_STABLE; the result of the call is discarded.
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_PUT_INT_STABLE", null, extras);
	}

	@Override
	public void putLong(String key, long value) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				putLongInterProcess(key, value);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use putLongInterProcess() instead");
			}
		}
		putLongInnerProcess(key, value);
	}

	@Override
	public void putLongInterProcess(String key, long value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			putLongInnerProcess(key, value);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use putLong() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		extras.putLong("EXTRA_VALUE", value);
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_PUT_LONG_STABLE", null, extras);
	}

	@Override
	public void putString(String key, String value) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				// Returns right after the provider write, so the local file handle is not written
				// for the default file in this mode.
				putStringInterProcess(key, value);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use putStringInterProcess() instead");
			}
		}
		putStringInnerProcess(key, value);
	}

	@Override
	public void putStringInterProcess(String key, String value) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			putStringInnerProcess(key, value);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use putString() instead");

		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		// A null value is packed as is; how the provider handles it is decided on the provider
		// side.
		extras.putString("EXTRA_VALUE", value);
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_PUT_STRING_STABLE", null, extras);
	}

	@Override
	public void remove(String key) {
		if (IRGPreferenceHelper.enableMultiProcessSupport) {
			if (fileName.equals(packageName + "_preferences")) {
				// Like clear and the puts, this returns after the provider call and never also
				// removes locally.
				removeInterProcess(key);
				return;
			} else {
				throwExceptionIfUseIncorrectMethod(fileName, false, "should use removeInterProcess() instead");
			}
		}
		removeInnerProcess(key);
	}

	@Override
	public void removeInterProcess(String key) {
		if (!IRGPreferenceHelper.enableMultiProcessSupport) {
			removeInnerProcess(key);
			return;
		}

		throwExceptionIfUseIncorrectMethod(fileName, true, "should use remove() instead");

		// Removal sends only the file name and key, with no value, under METHOD_REMOVE_STABLE.
		Bundle extras = new Bundle();
		extras.putString("EXTRA_FILE_NAME", fileName);
		extras.putString("EXTRA_KEY", key);
		IRGContentProviderUtils.call(applicationContext,
				IRGPreferenceHelper.getContentProviderUri(applicationContext),
				"METHOD_REMOVE_STABLE", null, extras);
	}

}
