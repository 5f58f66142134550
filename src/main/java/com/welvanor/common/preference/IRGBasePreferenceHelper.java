/*
 * In debug builds, records for each preference key whether it was first used through the
 * inter-process path or the in-process path, and throws if a later call uses the other path. The
 * record lives in one static map shared by every caller for the life of the process. When
 * IRGLog.isDebugging() is false, the check does nothing.
 */
package com.welvanor.common.preference;

import com.welvanor.common.utils.IRGLog;

import java.util.HashMap;
import java.util.Map;

public abstract class IRGBasePreferenceHelper extends IRGPreferenceHelper
{
	/**
	 * Maps each key to the isInterProcessCall flag of its first checked call; entries are never
	 * removed.
	 */
	private static Map<String, Boolean> supportInterProcessMap = new HashMap<String, Boolean>();

	/**
	 * 检测是否使用了错误的调用接口<br>
	 * preferenceKey 一个 SharedPreference 的唯一标识。<br>
	 * isInterProcessCall 此preference文件是否被进程间访问在调试期间确定后将不可更改。<br>
	 * errorMessage 当断定为使用错误接口时的提示文本。
	 * **/
	public static void throwExceptionIfUseIncorrectMethod(String preferenceKey, boolean isInterProcessCall,
			String errorMessage)
	{
		if (!IRGLog.isDebugging())
		{
			return;
		}
		// For example, ("f", true) first stores true, and a later ("f", true) passes, but ("f",
		// false) throws a RuntimeException carrying errorMessage.
		Boolean record = supportInterProcessMap.get(preferenceKey);
		if (record == null)
		{
			supportInterProcessMap.put(preferenceKey, isInterProcessCall);
			return;
		}
		else
		{
			if (record != isInterProcessCall)
			{
				throw new RuntimeException(errorMessage);
			}
		}
	}
}
