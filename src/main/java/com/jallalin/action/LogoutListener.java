/*
 * An action whose constructor stores itself and its listener in static fields, so the most
 * recently built one wins. Its action does nothing. logoutSucc later sends a message of logout
 * through the stored listener, passing the stored instance as the action.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销监听：保存最近注册的监听，帐号退出时通知
 */
public class LogoutListener extends Action {
	public static IAction.ActionListener listener = null;
	public static LogoutListener logoutListener = null;

	public LogoutListener(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
		logoutListener = this;
		LogoutListener.listener = listener;
	}

	@Override
	public void action() throws Exception {
	}

	public static void logoutSucc() {
		// Nothing is sent while no LogoutListener has been built.
		if (listener == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("message", "logout");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.callback(json, logoutListener);
	}

	@Override
	public String[] getParamNames() {
		return new String[0];
	}
}
