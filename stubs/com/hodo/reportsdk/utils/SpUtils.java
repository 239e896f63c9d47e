/*
 * Replacement for the report library's SharedPreferences helper.
 */
package com.hodo.reportsdk.utils;

import android.content.Context;

public class SpUtils {
	private static final String NAME = "hodo_report";

	public static String getString(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
