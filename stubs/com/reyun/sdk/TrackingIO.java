/*
 * Stand-in for the Reyun tracking service: logs each report it gets (tag "TrackingIO").
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {
	private static final String TAG = "TrackingIO";

	/**
	 * Context and channelId are ignored and nothing is initialized, unlike the Reyun SDK.
	 */
	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.i(TAG, "init appKey=" + appKey);
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.i(TAG, "register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i(TAG, "login " + accountId);
	}

	public static void setPaymentStart(String orderNo, String payType, String currency, float amount) {
		Log.i(TAG, "paymentStart " + orderNo + " " + payType + " " + currency + " " + amount);
	}

	public static void setPayment(String orderNo, String payType, String currency, float amount) {
		Log.i(TAG, "payment " + orderNo + " " + payType + " " + currency + " " + amount);
	}

	public static void exitSdk() {
		Log.i(TAG, "exit");
	}
}
