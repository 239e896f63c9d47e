/*
 * Reports the player's role data to the UC SDK. The constructor keeps the raw params. action reads
 * six positional values: role id, role name, level, creation time, zone id and zone name. It
 * parses the level and creation time as long, puts all six into SDKParams, calls submitRoleData
 * and then logs them. Nothing is reported to the listener here.
 */
package com.jallalin.action;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;
import com.hodo.reportsdk.utils.LogUtils;

public class UCSubmitData extends Action {
    /**
     * Resolved once at class load from the action manager's SDK context.
     */
    static Activity me
            = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
    String[] mParams;

	public UCSubmitData(ISDK sdkEntity, String[] params,IAction.ActionListener listener,Object invoke) {
		super(sdkEntity, params,listener,invoke);
        mParams=params;
	}

	@Override
	public void action() throws Exception {		
		String roleId = mParams[0];
		String roleName = mParams[1];
		// Example: "12" parses to 12L. A value that is not a number throws NumberFormatException
		// before anything is submitted.
		long roleLevel = Long.parseLong(mParams[2]);
		long roleCtime = Long.parseLong(mParams[3]);
		String zoneId = mParams[4];
		String zoneName = mParams[5];
		
	    SDKParams sdkParams = new SDKParams();
	    sdkParams.put("roleId", roleId);
	    sdkParams.put("roleName", roleName);
	    sdkParams.put("roleLevel", roleLevel);
	    // The SDK key is spelled "roleCTime", with a capital T.
	    sdkParams.put("roleCTime", roleCtime);
	    sdkParams.put("zoneId", zoneId);
	    sdkParams.put("zoneName", zoneName);
	 
	    UCGameSdk.defaultSdk().submitRoleData(me, sdkParams);	   
	    // Logged after submitting, so this line is skipped if submitRoleData throws.
	    LogUtils.logInfo(UCSubmitData.class, "上报的数据" + " -- roleId：" + roleId + ",roleName:" + roleName + ",roleLevel:"
	    		+ roleLevel + ",roleCtime:" + roleCtime + ",zoneId:" + zoneId + ",zoneName:" + zoneName);
	}

	@Override
	public String[] getParamNames() {
		return new String[0];
	}

}
