/*
 * Static helpers to write, read and clear SharedPreferences values. Each method opens the app's
 * default preferences when the name is null and otherwise a private named file. Writes are
 * committed synchronously, and the clear methods return the commit result.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * PreferenceUtil:SharedPreferences的辅助类
 * <p/>
 * { @link PreferenceManager#getDefaultSharedPreferences(Context)}
 */
public class PreferenceUtil {

	/**
	 * @Description 存放String,Boolean,float等数据类型的值
	 * @param key
	 * @param value
	 * @param context
	 *            Context上下文
	 * @param perferName
	 *            若为null,则使用默认PreferenceManager
	 */
	public static <T> void put(Context context, String perferName, String key, T value) {
		SharedPreferences setting = null;
		if (null == perferName) {
			setting = defaultPreferences(context);
		} else {
			setting = context.getSharedPreferences(perferName, Context.MODE_PRIVATE);
		}
		// MODE_PRIVATE，仅本程序可读写
		if (value instanceof Boolean) {
			setting.edit().putBoolean(key, (Boolean) value).commit();
		}
		if (value instanceof String) {
			setting.edit().putString(key, (String) value).commit();
		}
		if (value instanceof Integer) {
			setting.edit().putInt(key, (Integer) value).commit();
		}
		if (value instanceof Float) {
			setting.edit().putFloat(key, (Float) value).commit();
		}
		if (value instanceof Long) {
			setting.edit().putLong(key, (Long) value).commit();
		}
	}

	/**
	 * @Description 获取值
	 * @param key
	 * @param defaultValue
	 *            默认值
	 * @param context
	 * @param prefName
	 *            偏好文件名
	 * @return
	 */
	public static <T> T get(Context context, String prefName, String key, T defaultValue) {
		SharedPreferences setting = null;
		if (null == prefName) {
			setting = defaultPreferences(context);
		} else {
			setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		// Reads through getAll, so the stored object is returned as it is, and T only casts it.
		@SuppressWarnings("unchecked")
		Map<String, T> map = (Map<String, T>) setting.getAll();
		// A missing key and a stored null both yield defaultValue.
		if (null != map && null != map.get(key)) {
			return map.get(key);
		}
		return defaultValue;

	}

	public static boolean clear(String prefName, Context context) {
		SharedPreferences setting = null;
		if (null == prefName) {
			setting = defaultPreferences(context);
		} else {
			setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		return setting.edit().clear().commit();
	}

	public static boolean clearKeys(String prefName, String key1, String key2, Context context) {
		SharedPreferences setting = null;
		if (null == prefName) {
			setting = defaultPreferences(context);
		} else {
			setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = setting.edit();
		// Both keys are kept with an empty string rather than removed, so get returns the empty
		// string for them, not the default; the two writes share one commit.
		ed.putString(key1, "");
		ed.putString(key2, "");
		return ed.commit();
	}

	private static SharedPreferences defaultPreferences(Context context) {

		return PreferenceManager.getDefaultSharedPreferences(context);
	}

}
