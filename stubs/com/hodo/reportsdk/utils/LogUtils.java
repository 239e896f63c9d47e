/*
 * Replacement for the report library's log helper: the Android log, tagged with the class name.
 */
package com.hodo.reportsdk.utils;

import android.util.Log;

public class LogUtils {
	public static void logInfo(Class<?> cls, String message) {
		Log.i(cls.getSimpleName(), message);
	}
}
