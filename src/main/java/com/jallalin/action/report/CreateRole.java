/*
 * Reports the creation of a game role. action() reads player_id, server_id, server_name and
 * player_name from JSON in the first parameter. It adds route "create", the stored access token
 * and the device value, then sends the URL through HttpUtils_2.requestJson and logs the reply. As
 * in the other report actions, the constructor passes parameters to action() only through a static
 * field.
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

public class CreateRole extends Action {


    /**
     * Resolved when the class first loads, not per instance, so every instance shares this one
     * Activity.
     */
    public static Activity me = (Activity) UtilsManager.getContext();
    public static String[] params = null;
    public CreateRole(ISDK sdk, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdk, params, listener, invoke);
        CreateRole.params = params;

    }

    @Override
    public void action() throws Exception {

        // Throws JSONException when params[0] is not JSON or lacks any of the four keys below; an
        // empty params array fails earlier with ArrayIndexOutOfBoundsException.
        JSONObject roleInfo = new JSONObject(params[0]);

        String route = "create";
        String player_id = roleInfo.getString("player_id");
        String server_id = roleInfo.getString("server_id");
        String server_name = roleInfo.getString("server_name");
        String player_name = roleInfo.getString("player_name");
        String access_token = SpUtils.getString(me, "userAccess_token", "userAccess_token");
        String imei = DeviceUtils.getTelImei(me);

        // Unlike the rename and login reports, this URL also carries server_name; encoding turns a
        // name "S 1" into "S+1".
        String url = "https://api.sdk.example/index.php?" +
                "r=pay/upGradeGameUserRoles" +
                "&access_token="+ URLEncoder.encode(access_token,"utf-8")+
                "&route="+ URLEncoder.encode(route,"utf-8")+
                "&player_id="+URLEncoder.encode(player_id,"utf-8")+
                "&server_id="+URLEncoder.encode(server_id,"utf-8")+
                "&server_name="+URLEncoder.encode(server_name,"utf-8")+
                "&player_name="+URLEncoder.encode(player_name,"utf-8")+
                "&device_id="+URLEncoder.encode(imei,"utf-8");

        // The callback only logs the result; action() itself does not call the listener given to
        // the constructor.
        HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtils.logInfo(CreateRole.class,"创建角色上报结果：" + jsonObject);
            }
        });


    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }
}
