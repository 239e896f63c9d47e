/*
 * Switches accounts by logging out of UC. Once logout succeeds, it starts the Login action again
 * with the statically stored listener.
 */
package com.jallalin.action;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UCChangeAccount extends Action {
	public static UCChangeAccount ucChangeAccount;
	static Activity me = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
	public static IAction.ActionListener listener = null;

	public UCChangeAccount(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
		UCChangeAccount.listener = listener;
		ucChangeAccount = this;
	}

	@Override
	public void action() throws Exception {
		UCGameSdk.defaultSdk().logout(me, null);
	}

	@Override
	public String[] getParamNames() {
		return new String[0];
	}

	public static void changeAccountSucc() {
		LogoutListener.logoutSucc();
		// This goes through SDK.action, so the network check applies and the new login result
		// reaches the listener that started the switch.
		SDKActionManager.getActionManager().getSDK().action(null, "Login", null, listener);
	}

	public static void changeAccountFailed() {
		// Failure carries only {"message":"failed"}, with no description.
		JSONObject json = new JSONObject();
		try {
			json.put("message", "failed");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.callback(json, ucChangeAccount);
	}

}
