/*
 * Maps an action name to a new action object. The constructor stores the ISDK and records itself
 * in a static field, which getActionManager() returns. getAction() compares the name in a fixed
 * order and returns a fresh instance built from the same sdk, params, listener and invoke, or null
 * when no name matches.
 */
package com.jallalin.manager;

import com.jallalin.action.LogoutListener;
import com.jallalin.action.UCAuth;
import com.jallalin.action.UCChangeAccount;
import com.jallalin.action.UCDestroy;
import com.jallalin.action.UCExit;
import com.jallalin.action.UCPay;
import com.jallalin.action.UCSubmitData;
import com.jallalin.action.report.ChangePlayerName;
import com.jallalin.action.report.CreateRole;
import com.jallalin.action.report.LoginReport;
import com.jallalin.action.report.UpGradeReport;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.base.ISDKActionManager;

public class SDKActionManager implements ISDKActionManager {
	/**
	 * Holds the instance built most recently; getActionManager() returns null until a constructor
	 * has run.
	 */
	private static SDKActionManager actionManager=null;
	private ISDK sdk = null;
	public SDKActionManager(ISDK sdk) {
		this.sdk = sdk;
		// Each construction replaces the static instance, so a later manager takes over what
		// getActionManager() returns.
		actionManager=this;
	}
	
	public static SDKActionManager getActionManager() {return actionManager;}
	
	@Override
	public ISDK getSDK() {
		return sdk;
	}

	@Override
	public IAction getAction(Object invoke, String name, String[] params, IAction.ActionListener listener) {
		if (name.equals("Login")) {
			return new UCAuth(sdk, params, listener, invoke);
		}
		if(name.equals("Order")){
			return new UCPay(sdk, params, listener, invoke);
		}
		if (name.equals("Exit")) {
			return new UCExit(sdk, params, listener, invoke);
		}
		if (name.equals("Destroy")) {
			return new UCDestroy(sdk, params, listener, invoke);
		}
		if (name.equals("ChangeAccount")) {
			return new UCChangeAccount(sdk, params, listener, invoke);
		}
		if (name.equals("Submit")) {
			return new UCSubmitData(sdk, params, listener, invoke);
		}
		if (name.equals("CreateRole")) {
			return new CreateRole(sdk, params, listener, invoke);
		}
		if (name.equals("LoginReport")) {
			return new LoginReport(sdk, params, listener, invoke);
		}
		if (name.equals("UpGradeReport")) {
			return new UpGradeReport(sdk, params, listener, invoke);
		}
		if (name.equals("ChangePlayerName")) {
			return new ChangePlayerName(sdk, params, listener, invoke);
		}
		if (name.equals("Logout")) {
			return new LogoutListener(sdk, params, listener, invoke);
		}
		// Callers get null for any unknown name and must check for it before use.
		return null;
	}

	
}
