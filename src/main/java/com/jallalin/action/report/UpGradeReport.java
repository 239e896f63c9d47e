/*
 * Reports a role level-up. action() reads player_id, server_id and player_level from JSON in the
 * first parameter and adds route "levelup", the stored access token and the device value. It sends
 * the URL to HttpUtils_2.requestJson, and the callback only writes the reply to the log. The
 * parameters reach action() through a static field that each constructor overwrites.
 */
package com.jallalin.action.report;

import android.app.Activity;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.DeviceUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.HttpUtils_2;
import com.hodo.reportsdk.utils.LogUtils;
import com.hodo.reportsdk.utils.SpUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UpGradeReport extends Action {


    /**
     * Cast from the shared context once, when the class loads.
     */
    public static Activity me = (Activity) UtilsManager.getContext();
    public static String[] params = null;
    public UpGradeReport(ISDK sdk, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdk, params, listener, invoke);
        UpGradeReport.params = params;

    }

    @Override
    public void action() throws Exception {

        JSONObject roleInfo = new JSONObject(params[0]);

        String route = "levelup";
        String player_id = roleInfo.getString("player_id");
        String server_id = roleInfo.getString("server_id");
        // getString also accepts a numeric level, so a JSON value 12 is sent as "12".
        String player_level = roleInfo.getString("player_level");
        String access_token = SpUtils.getString(me, "userAccess_token", "userAccess_token");
        String imei = DeviceUtils.getTelImei(me);

        // Values are UTF-8 URL-encoded; a level string "10+" becomes "10%2B".
        String url = "https://api.sdk.example/index.php?" +
                "r=pay/upGradeGameUserRoles" +
                "&access_token="+ URLEncoder.encode(access_token,"utf-8")+
                "&route="+ URLEncoder.encode(route,"utf-8")+
                "&player_id="+URLEncoder.encode(player_id,"utf-8")+
                "&server_id="+URLEncoder.encode(server_id,"utf-8")+
                "&player_level="+URLEncoder.encode(player_level,"utf-8")+
                "&device_id="+URLEncoder.encode(imei,"utf-8");

        HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtils.logInfo(UpGradeReport.class,"角色升级上报结果：" + jsonObject);
            }
        });


    }

    @Override
    public String[] getParamNames() {
        // Returns an empty array even though action() reads params[0], so no parameter names are
        // declared here.
        return new String[0];
    }
}
