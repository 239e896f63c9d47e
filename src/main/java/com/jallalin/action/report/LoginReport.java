/*
 * Reports a role login. action() parses JSON from the first parameter and takes only player_id and
 * server_id from it. It sends them with route "login", the access token from SpUtils and the
 * device value to the same query endpoint. The JSON reply is only logged.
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

public class LoginReport extends Action {


    public static Activity me = (Activity) UtilsManager.getContext();
    /**
     * Shared by every instance: each constructor overwrites it, so calling action() on an older
     * instance uses the newest instance's parameters.
     */
    public static String[] params = null;
    public LoginReport(ISDK sdk, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdk, params, listener, invoke);
        LoginReport.params = params;

    }

    @Override
    public void action() throws Exception {

        // Needs player_id and server_id in params[0]; a missing key throws JSONException before
        // any request is made.
        JSONObject roleInfo = new JSONObject(params[0]);

        String route = "login";
        String player_id = roleInfo.getString("player_id");
        String server_id = roleInfo.getString("server_id");
        String access_token = SpUtils.getString(me, "userAccess_token", "userAccess_token");
        String imei = DeviceUtils.getTelImei(me);

        // Same endpoint and r value as the other report actions; the route value is what tells
        // this login report apart from create, rename and levelup.
        String url = "https://api.sdk.example/index.php?" +
                "r=pay/upGradeGameUserRoles" +
                "&access_token="+ URLEncoder.encode(access_token,"utf-8")+
                "&route="+ URLEncoder.encode(route,"utf-8")+
                "&player_id="+URLEncoder.encode(player_id,"utf-8")+
                "&server_id="+URLEncoder.encode(server_id,"utf-8")+
                "&device_id="+URLEncoder.encode(imei,"utf-8");

        HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtils.logInfo(LoginReport.class,"登录上报结果：" + jsonObject);
            }
        });


    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }
}
