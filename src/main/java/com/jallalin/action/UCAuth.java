/*
 * Runs UC login, then exchanges the UC session id for a game account through two chained HTTP
 * requests. action starts the UC login. ucLoginSucc receives the session id and verifies the user
 * to get an accountid, then authorizeLogin requests authorization and hands the enriched result to
 * the listener. Listener and instance are static, so callbacks go to the latest UCAuth, and every
 * failure path ends in ucLoginFailed.
 */
package com.jallalin.action;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.log.LogRecorder;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.cyrpt.DES;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;
import com.jallalin.utils.WaitingDialog;
import com.hodo.reportsdk.utils.HttpUtils_2;
import com.hodo.reportsdk.utils.LogUtils;
import com.hodo.reportsdk.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCAuth extends Action {
	public static IAction.ActionListener listener = null;
	/**
	 * Read once at class load from the SDK held by SDKActionManager. The action manager must
	 * therefore exist before this class is first used.
	 */
	static Activity me = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
	public static UCAuth ucAuth = null;
	/**
	 * Copied from UCSDKConfig at class load. Both values go into the query of the verification
	 * request.
	 */
	private static String debugMode = UCSDKConfig.debugMode;
	private static int gameID = UCSDKConfig.gameId;
	static LogRecorder log = LogRecorder.createInstance(me, "TAG", "UCSDK");

	// 构造
	public UCAuth(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
		ucAuth = this;
		UCAuth.listener = listener;
	}

	@Override
	public void action() throws Exception {
		try {
			UCGameSdk.defaultSdk().login(me, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			ucLoginFailed(e.toString());
		} catch (AliNotInitException e) {
			e.printStackTrace();
			ucLoginFailed(e.toString());
		}
	}

	@Override
	public String[] getParamNames() {
		return new String[0];
	}

	/*
	 * UC授权登录
	 */
	public static void ucLoginSucc(String sid) {
		getUserByHD(sid);
	}

	public static void ucLoginFailed(String desc) {
		JSONObject json = new JSONObject();
		LogUtils.logInfo(UCAuth.class, "UC登录失败的原因：" + desc);
		log.i("TAG", "TAG", "UC登录失败的原因 ：" + desc);
		try {
			json.put("info", desc);
			json.put("message", "failed");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.callback(json, ucAuth);
	}

	/*
	 * 校验用户
	 */
	private static void getUserByHD(final String sid) {
		String url = "http://api.gamesdk.example/index.php?r=user/getuserforandroid&type=UC" + "&sid=" + sid
				+ "&gameid=" + gameID + "&condition=" + debugMode;
		log.i("TAG", "TAG", "校验用户的URL ：" + url);
		LogUtils.logInfo(UCAuth.class, "校验用户的URL ：" + url);
		HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				log.i("TAG", "TAG", "校验用户返回的信息 ：" + json);
				LogUtils.logInfo(UCAuth.class, "校验用户返回的信息 ：" + json);
				try {
					authorizeLogin(json, sid);
				} catch (Exception e) {
					// Any failure while handling the response, such as a missing result or
					// accountid, reports the whole response text as the description.
					ucLoginFailed(json.toString());
				}

			}
		});
	}

	/*
	 * 授权登录
	 */
	private static void authorizeLogin(final JSONObject json, final String sid)
			throws JSONException, UnsupportedEncodingException {
		final String hdid = json.getJSONObject("result").getString("accountid");
		final WaitingDialog waitingDialog = new WaitingDialog(UtilsManager.getContext());
		waitingDialog.show();
		Map<String, String> baseInfo = BaseInfo.getAttributesMap();// 获取基本信息
		// The credentials derive from the account id, so accountid 123 gives username uc123.
		String username = "uc" + hdid;
		String password = "studio" + hdid + "ucgame";
		String s = DES.encryptDES(BaseInfo.getAttributesString());
		String game_id = baseInfo.get("appid");
		String package_id = baseInfo.get("channel_id");
		// Only sid and the encrypted base info are URL-encoded. The other values enter the query
		// unchanged.
		String url = "http://api.gamesdk.example/index.php?r=auth/Authorize" + "&username=" + username
				+ "&password=" + password
				+ "&game_id=" + game_id + "&package_id=" + package_id + "&disclose_value="
				+ URLEncoder.encode(sid, "utf-8") + "&auto_register=true&s="
				+ URLEncoder.encode(s, "utf-8");
		// 日志中不输出密码
		String logUrl = url.replace("&password=" + password, "&password=******");
		log.i("TAG", "TAG", "授权登录的url：" + logUrl);
		LogUtils.logInfo(UCAuth.class, "授权登录的url : " + logUrl);
		HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				LogUtils.logInfo(UCAuth.class, "授权登录返回的参数: " + json);
				log.i("TAG", "TAG", "授权登录返回的参数：" + json);
				try {
					// A missing result or access_token throws JSONException, which closes the
					// waiting dialog and reports failure.
					JSONObject result = json.getJSONObject("result");
					if (result != null) {
						result.put("UCSID", sid);
						result.put("UCAccountId", hdid);
						result.put("HDChannelId",
								MetaDataUtils.getStringMetaData(UtilsManager.getContext(),
										"HDChannelId"));
						result.put("is_new", json.getJSONObject("result").getString("is_new"));
						result.put("message", "success");
						// The listener gets the server result plus the UC session id, account id,
						// HDChannelId meta-data and message success. The access token and account
						// id are saved with SpUtils only after this callback returns.
						listener.callback(result, ucAuth);
						SpUtils.putString(me, "userAccess_token", result.get("access_token") + "");
						SpUtils.putString(me, "accountId", hdid);
						waitingDialog.cancel();
					}
				} catch (JSONException e) {
					waitingDialog.cancel();
					ucLoginFailed(e.toString());
				}
			}
		});
	}

}
