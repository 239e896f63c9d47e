/*
 * Stand-in for the Hodo analytics service: logs each report it gets (tag "HodoTrack").
 */
package com.hodo.reportsdk.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class HodoTrack {
	private static final String TAG = "HodoTrack";
	private static final Set<String> reportedOrders = new HashSet<String>();

	public static void initReport(Activity activity, String appKey, String packageId) {
		Log.i(TAG, "init appKey=" + appKey + " packageId=" + packageId);
	}

	public static void resgisterReport(Activity activity) {
		Log.i(TAG, "register");
	}

	public static void loginReport(Activity activity) {
		Log.i(TAG, "login");
	}

	public static void startpayReport(Activity activity, String amount, String orderNo, String gameUserId) {
		Log.i(TAG, "startpay amount=" + amount + " gameUserId=" + gameUserId);
	}

	/** False for an order number already reported. */
	public static boolean paymentReport(Activity activity, String amount, String orderNo, String gameUserId) {
		if (!reportedOrders.add(orderNo)) {
			return false;
		}
		Log.i(TAG, "payment amount=" + amount + " orderNo=" + orderNo + " gameUserId=" + gameUserId);
		return true;
	}
}
