/*
 * Reports a role rename to a remote endpoint. action() parses role JSON from the first parameter
 * and builds a query URL with route "rename", the access token read through SpUtils and the value
 * from DeviceUtils.getTelImei. It sends that URL with HttpUtils_2.requestJson and only logs the
 * JSON reply. The constructor hands its parameters to action() through a static field, so action()
 * reads what the most recently built instance stored.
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

public class ChangePlayerName extends Action {


    /**
     * Set once when the class loads, by casting the shared context to Activity; a context that is
     * not an Activity makes class initialization fail.
     */
    public static Activity me = (Activity) UtilsManager.getContext();
    public static String[] params = null;
    public ChangePlayerName(ISDK sdk, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdk, params, listener, invoke);
        ChangePlayerName.params = params;

    }

    @Override
    public void action() throws Exception {

        // params[0] must be a JSON object with player_id, server_id and player_name; a missing key
        // makes getString throw JSONException out of action().
        JSONObject roleInfo = new JSONObject(params[0]);

        String route = "rename";
        String player_id = roleInfo.getString("player_id");
        String server_id = roleInfo.getString("server_id");
        String player_name = roleInfo.getString("player_name");
        String access_token = SpUtils.getString(me, "userAccess_token", "userAccess_token");
        String imei = DeviceUtils.getTelImei(me);

        // Each value is UTF-8 URL-encoded, so a name "A B&C" is sent as "A+B%26C" and cannot split
        // the query; URLEncoder rejects a null value.
        String url = "https://api.sdk.example/index.php?" +
                "r=pay/upGradeGameUserRoles" +
                "&access_token="+ URLEncoder.encode(access_token,"utf-8")+
                "&route="+ URLEncoder.encode(route,"utf-8")+
                "&player_id="+URLEncoder.encode(player_id,"utf-8")+
                "&server_id="+URLEncoder.encode(server_id,"utf-8")+
                "&player_name="+URLEncoder.encode(player_name,"utf-8")+
                "&device_id="+URLEncoder.encode(imei,"utf-8");

        HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtils.logInfo(ChangePlayerName.class,"角色改名上报结果：" + jsonObject);
            }
        });


    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }
}
