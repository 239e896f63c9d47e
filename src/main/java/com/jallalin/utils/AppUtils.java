/*
 * Reads and writes string settings in a single private SharedPreferences file named by
 * Config.SDK_DIR, with each key formed as prefix plus name. commit writes synchronously, so a new
 * reader sees the value at once.
 */
package com.jallalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalin.Config;

/**
 * SDK保存的配置，新的SDK实例可读回
 */
public class AppUtils {
	private static SharedPreferences preferences() {
		return UtilsManager.getContext().getSharedPreferences(Config.SDK_DIR, Context.MODE_PRIVATE);
	}

	public static String getConfig(String name, String defaultValue, String prefix) {
		return preferences().getString(prefix + name, defaultValue);
	}

	public static void saveConfig(String name, String value, String prefix) {
		preferences().edit().putString(prefix + name, value).commit();
	}
}
