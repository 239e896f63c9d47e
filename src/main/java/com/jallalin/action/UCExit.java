/*
 * Shows the UC SDK exit flow and passes its result to the action listener as JSON. Each
 * constructed instance stores itself and its listener in static fields. The SDK event receiver
 * later calls the static ucExitSucc or ucExitFailed, which report to the most recently constructed
 * action. The Activity is taken once, from the action manager's SDK context, when the class loads.
 */
package com.jallalin.action;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.log.LogRecorder;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UCExit extends Action{
	/**
	 * Resolved once at class load, so the action manager must already hold an SDK with a context
	 * before UCExit is first touched.
	 */
	static Activity me = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
	public static IAction.ActionListener listener = null;
	public static UCExit ucExit = null;
	static LogRecorder log = LogRecorder.createInstance(me, "TAG", "UCSDK");

	public UCExit(ISDK sdkEntity, String[] params,IAction.ActionListener listener,Object invoke) {
		super(sdkEntity, params,listener,invoke);
		// Later instances overwrite these statics, so exit events are always reported against the
		// newest action.
		ucExit = this;
		UCExit.listener=listener;
	}

	@Override
	public void action() throws Exception {
		// Returns without a result; the outcome comes later as event 15 or 16, which UCNotify
		// routes to ucExitSucc or ucExitFailed.
		UCGameSdk.defaultSdk().exit(me, null);
	}

	public static void ucExitSucc() {
		LogUtils.logInfo(UCExit.class, "执行了退出操作");

		JSONObject json = new JSONObject();
		try {
			json.put("message", "exit");
			// "bounced" is sent as the string "false", not a JSON boolean.
			json.put("bounced", "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listener.callback(json, ucExit);
	}

	public static void ucExitFailed() {
		JSONObject json = new JSONObject();
		try {
			// The cancel result has only a message and no "bounced" key.
			json.put("message", "游戏继续");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listener.callback(json, ucExit);
	}

	@Override
	public String[] getParamNames() {
		// An empty array means this action declares no named parameters.
		return new String[0];
	}

}
