/*
 * Looks up one manifest meta-data value for the app's own package and returns its toString, so
 * numbers come back as text. A missing bundle or key, or an unknown package name, gives null.
 */
package com.jallalin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中的meta-data
 */
public class MetaDataUtils {
	/**
	 * 任何类型的值都以文本返回（数字值读出来是数字），没有时返回null
	 */
	public static String getStringMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
