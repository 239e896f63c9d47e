/*
 * Unregisters the SDK event receiver obtained from UCNotify, undoing the registration Initialize
 * makes before initSdk. The action takes no parameters.
 */
package com.jallalin.action;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

public class UCDestroy extends Action {

	public UCDestroy(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}

	@Override
	public void action() throws Exception {
		SDKEventReceiver sdkEventReceiver = UCNotify.getSDKEventReceiver();
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(sdkEventReceiver);
	}

	@Override
	public String[] getParamNames() {
		return new String[0];
	}
}
