/*
 * Initializes the UC game SDK for the activity given to init. sdkInit stores a listener and checks
 * the network, then either shows a dialog or registers the SDK event receiver and calls initSdk.
 * All state is static, so init must run before sdkInit. sdkInit must run before ucInitSucc or
 * ucInitFailed report to the stored listener with a JSON message of success or failed.
 */
package com.jallalin.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.log.LogRecorder;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.jallalin.SDKListener;
import com.jallalin.base.Action;
import com.jallalin.utils.APNUtil;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Initialize {
	static Activity me;
	private static Initialize ucsdk = null;
	static SDKListener listener;
	static LogRecorder log = LogRecorder.createInstance(me, "TAG", "UCSDK");
	static Action action;

	public Initialize(Activity activity) {// 进入该类时就创建一个me
		me = activity;
	}

	/**
	 * Each call replaces the stored activity and instance, so only the latest activity is used.
	 */
	public static Initialize init(Activity activity) {// 可被公共调用，创建ucsdk
		ucsdk = new Initialize(activity);
		return ucsdk;
	}

	/*
	 * SDK初始化
	 */
	// UC初始化
	public static void sdkInit(SDKListener listener) {// 该方法也可被公共调用
		Initialize.listener = listener;
		checkNetwork();
	}

	/*
	 * 检查网络
	 */
	private static void checkNetwork() {
		if (!APNUtil.isNetworkAvailable(me)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(me);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					me.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The Exit button terminates the whole process instead of only closing the
					// dialog.
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit();// 无网络异常时初始化
		}
	}

	/*
	 * UC渠道初始化
	 */
	private static void ucSdkInit() {
		try {
			// 注册SDK事件接收器
			SDKEventReceiver sdkEventReceiver = UCNotify.getSDKEventReceiver();
			// The receiver is registered before initSdk so that events raised during
			// initialization can reach it.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(sdkEventReceiver);
			// 配置参数
			GameParamInfo gpi = new GameParamInfo();
			gpi.setGameId(UCSDKConfig.gameId);
			gpi.setEnablePayHistory(true);
			gpi.setEnableUserChange(true);
			String orientation = MetaDataUtils.getStringMetaData(UtilsManager.getContext(),
					"UCOrientation");
			// Only the exact value LANDSCAPE selects landscape. Any other value gives portrait.
			if (orientation.equals("LANDSCAPE")) {
				gpi.setOrientation(UCOrientation.LANDSCAPE);
			} else {
				gpi.setOrientation(UCOrientation.PORTRAIT);
			}
			/*
			 * 游戏可以获取来自SDK重新拉起 App 的参数
			 */
			Intent intent = me.getIntent();
			String pullupInfo = intent.getDataString();
			// Prefers the intent's data URI. When that is empty or null, it falls back to the
			// string extra named data.
			if (TextUtils.isEmpty(pullupInfo)) {
				pullupInfo = intent.getStringExtra("data");
			}
			LogUtils.logInfo(Initialize.class, "App重新拉起的参数：" + pullupInfo);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("logLevel", UCLogLevel.DEBUG);
			sdkParams.put("debugMode", false);
			sdkParams.put("gameParams", gpi);
			sdkParams.put("pullup_info", pullupInfo);
			log.i("TAG", "TAG", "要执行UC的初始化了，新增的pullupInfo是：" + pullupInfo);
			LogUtils.logInfo(UCNotify.class, "要执行UC的初始化了,新增的pullupInfo是:" + pullupInfo);
			UCGameSdk.defaultSdk().initSdk(me, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			// Failure reaches the same listener as success, with the exception's text as its
			// description.
			ucInitFailed(e.toString());
		}
	}

	// 初始化成功
	public static void ucInitSucc() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("message", "success");
			listener.onComplete(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 初始化失败
	public static void ucInitFailed(String desc) {
		JSONObject jsonObject = new JSONObject();
		try {
			// For example, desc "timeout" yields {"info":"timeout","message":"failed"}.
			jsonObject.put("info", desc);
			jsonObject.put("message", "failed");
			listener.onComplete(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	 * UC渠道初始化结束
	 */
}
