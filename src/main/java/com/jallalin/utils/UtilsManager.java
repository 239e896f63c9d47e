/*
 * Holds the SDK object for the static helpers; init must run before getContext, which otherwise
 * dereferences a null field.
 */
package com.jallalin.utils;

import android.content.Context;

import com.jallalin.base.ISDK;

/**
 * 工具类共用的SDK实体
 */
public class UtilsManager {
	private static ISDK sdk;

	public static void init(ISDK sdk) {
		UtilsManager.sdk = sdk;
	}

	public static Context getContext() {
		return sdk.getContext();
	}
}
