/*
 * Returns the telephony device id, falls back to the ANDROID_ID setting when that is null or a
 * SecurityException is thrown, and finally falls back to an empty string.
 */
package com.jallalin.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtils {
	/**
	 * 设备号，取不到IMEI时用ANDROID_ID，不返回null
	 */
	public static String getTelImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException ignored) {
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
