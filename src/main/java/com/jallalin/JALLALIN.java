/*
 * Static entry point for the game. Two-argument init stores the activity, starts the HodoTrack and
 * TrackingIO trackers, builds the SDK entity and runs Initialize. Most public methods then pack
 * their arguments into a named action ("Login", "Order", "Submit", …) sent through entity.action,
 * and results reach the caller's SDKListener. Action errors are wrapped in a JSONObject under
 * "Message" and delivered through the same onComplete; Call shows a toast instead. Login and
 * account-switch results pass through loginAndRegReport, which sets gameUserId for the later order
 * and payment reports. When init sees FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes the activity and
 * sets mRepeatCreate, after which the lifecycle hooks only log and Destroy sends nothing.
 */
package com.jallalin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jallalin.action.Initialize;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.sdk.HodoTrack;
import com.hodo.reportsdk.utils.LogUtils;
import com.hodo.reportsdk.utils.SpUtils;
import com.reyun.sdk.TrackingIO;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的主入口
 */
public class JALLALIN {
	/**
	 *
	 * SDK实体控制器
	 */
	private static ISDK entity;
	/**
	 * <p>
	 * 防止SDK重复创建
	 */
	public static boolean mRepeatCreate = false;
	/**
	 * <p>
	 * activity对象
	 */
	private static Activity mActivity;
	/**
	 * <p>
	 * gameUserId  hd
	 */
	private static String gameUserId;

	/**
	 * 根据上下文创建SDK实例对象
	 * 
	 * @param ac
	 */
	public static void init(Activity ac) {
		// This overload only builds the entity: it starts no trackers, does not run Initialize,
		// and does not set mActivity, which Exit relies on to finish the activity.
		entity = new SDK(ac);
	}

	/**
	 * 应用程序入口初始化操作
	 * 
	 * @param ac
	 * @param listener
	 */
	public static void init(final Activity ac, final SDKListener listener) {
		mActivity = ac;
		// The trackers start before the repeat check, so they are initialized even for an activity
		// that is about to be finished.
		initReport(ac);
		// A non-zero result of the bitmask test means the flag is set on the launching intent. In
		// that case no new entity is built and whatever entity already exists is kept.
		if ((ac.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LogUtils.logInfo(JALLALIN.class, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			ac.finish();
		} else {

			// Order matters: the entity must exist before any action call, and Initialize.init
			// runs before sdkInit, whose JSON is forwarded to the caller unchanged.
			entity = new SDK(ac);
			Initialize.init(ac);

			Initialize.sdkInit(new SDKListener() {
				@Override
				public void onComplete(JSONObject json) {
					listener.onComplete(json);
				}
			});
		}

	}

	/**
	 * 切换帐号 回调数据
	 * 
	 * @param listener
	 */
	public static void ChangeAccount(final SDKListener listener) {
		entity.action(null, "ChangeAccount", null, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				try {
					// loginAndRegReport throws JSONException when "gameuserid" is absent; catching
					// it here keeps the caller's listener from being skipped.
					loginAndRegReport(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.logInfo(JALLALIN.class, "切换帐号回调：" + object);
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					// The error result carries only the Message key, so callers tell failure apart
					// from success by the shape of the JSON.
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 登陆SDK
	 * 
	 * @param listener
	 */
	public static void Login(final SDKListener listener) {
		entity.action(null, "Login", null, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				try {
					loginAndRegReport(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.logInfo(JALLALIN.class, "登录回调：" + object);
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 注销监听
	 * 
	 * @param listener
	 */
	public static void LogoutListener(final SDKListener listener) {
		entity.action(null, "Logout", null, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				// Logout results are forwarded with no tracker reporting and gameUserId left as
				// is.
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 关闭SDK，用户确认退出后结束主应用界面
	 * 
	 * @param listener
	 */
	public static void Exit(final SDKListener listener) {
		entity.action(null, "Exit", null, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				try {
					// exitReport and the check below both read "message"; if it is missing,
					// getString throws, the activity is not finished, and the listener is still
					// called after the catch.
					exitReport(object);
					// 退出游戏成功，关闭主应用界面
					if(object.getString("message").equals("exit")){
						// mActivity is set only by the two-argument init.
						mActivity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 
	 * 启动支付
	 * 
	 * @param listener
	 */
	public static void Order(double amount, String name, String description, String code, String notifyUrl, String server, String player,
			Map<String, String> other_params, final SDKListener listener) {
		JSONObject payInfo = new JSONObject();
		try {
			// Concatenating with "" turns the double into its Java string form, e.g. 6 becomes
			// "6.0" and 0.1 becomes "0.1".
			payInfo.put("Amount", amount + "");
			payInfo.put("Name", name);
			// Android's JSONObject.put removes the key when the value is null, so any null string
			// argument is simply left out of payInfo.
			payInfo.put("Description", description);
			payInfo.put("Code", code);
			payInfo.put("NotifyUrl", notifyUrl);
			payInfo.put("Server", server);
			payInfo.put("Player", player);
			if (other_params != null) {
				// The extra parameters are nested as a JSON string, not an object; with no map,
				// the literal text "null" is stored.
				payInfo.put("Ext", new JSONObject(other_params).toString());
			} else {
				payInfo.put("Ext", "null");
			}
			// The order start is reported before the order action is sent, so it is reported
			// whether or not the order later succeeds; a put failure above skips it.
			startReport(amount, code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole order travels as one JSON string in a one-element argument array.
		entity.action(null, "Order", new String[] { payInfo.toString() }, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				try {
					// Only "success" triggers the payment report. If "message" is missing, the
					// exception jumps past onComplete, so the listener gets no call.
					if (object.getString("message").equals("success")) {
						paymentReport();
					}
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 通知SDK玩家选择了某个区服并且成功进入游戏方法
	 * 
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param roleCtime
	 * @param zoneId
	 * @param zoneName
	 */
	public static void SubmitData(String roleId, String roleName, long roleLevel, long roleCtime, String zoneId, String zoneName) {
		LogUtils.logInfo(JALLALIN.class, "传递过来的数据 -- roleId：" + roleId + ",roleName:" + roleName + ",roleLevel:" + roleLevel + ",roleCtime:" + roleCtime
				+ ",zoneId:" + zoneId + ",zoneName:" + zoneName);
		// The argument order is the contract with the Submit action; the two numbers are sent as
		// decimal strings, e.g. roleLevel 30 becomes "30".
		String[] args = { roleId, roleName, String.valueOf(roleLevel), String.valueOf(roleCtime), zoneId, zoneName };
		// A null listener makes this fire-and-forget; no result or error reaches the game.
		entity.action(null, "Submit", args, null);
	}

	/**
	 * 数据眼-->上报新增游戏角色接口，目前只输出日志
	 */
	public static void CreateNewRole(String accountId, String roleId, String roleName) {
		// Only logs; no action is sent and no tracker is called.
		LogUtils.logInfo(JALLALIN.class, "数据眼 -- 上报新增游戏角色接口");
	}

	/**
	 * 创建角色上报 create角色
	 * @param player_id
	 * @param server_id
	 * @param server_name
	 * @param player_name
	 */
	public static void CreateRoleReport(String player_id, String server_id, String server_name, String player_name) {
		try {
			JSONObject roleInfo = new JSONObject();
			roleInfo.put("player_id", player_id);
			roleInfo.put("server_id", server_id);
			roleInfo.put("server_name", server_name);
			roleInfo.put("player_name", player_name);
			// Like the other role reports, the fields are sent as one JSON string with no
			// listener.
			entity.action(null, "CreateRole", new String[] { roleInfo.toString() }, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色登录上报 login
	 * 
	 * @param player_id
	 * @param server_id
	 */
	public static void LoginReport(String player_id, String server_id) {
		try {
			JSONObject roleInfo = new JSONObject();
			roleInfo.put("player_id", player_id);
			roleInfo.put("server_id", server_id);
			entity.action(null, "LoginReport", new String[] { roleInfo.toString() }, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色升级接口
	 * 
	 * @param player_id
	 * @param server_id
	 */
	public static void UpGradeReport(String player_id, String server_id, String player_level) {
		try {
			JSONObject roleInfo = new JSONObject();
			roleInfo.put("player_id", player_id);
			roleInfo.put("server_id", server_id);
			roleInfo.put("player_level", player_level);
			// The level arrives already as a string and is passed through unchanged.
			entity.action(null, "UpGradeReport", new String[] { roleInfo.toString() }, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色改名接口
	 * 
	 * @param player_id
	 * @param server_id
	 * @param player_name
	 */
	public static void ChangePlayerName(String player_id, String server_id, String player_name) {
		try {
			JSONObject roleInfo = new JSONObject();
			roleInfo.put("player_id", player_id);
			roleInfo.put("server_id", server_id);
			roleInfo.put("player_name", player_name);
			entity.action(null, "ChangePlayerName", new String[] { roleInfo.toString() }, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用第三方接口
	 */
	public static void UserCenter(final SDKListener listener) {
		entity.action(null, "UserCenter", null, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				try {
					JSONObject object = new JSONObject();
					object.put("Message", message);
					listener.onComplete(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 向SDK添加监听
	 * 
	 * @param name
	 * @param listener
	 */
	public static void RegisterListener(String name, SDKListener listener) {
		// The listener is registered on the entity current at call time, so it must come after
		// init or setData.
		entity.addSDKListener(name, listener);
	}

	/**
	 * 对SDK进行统一调用
	 * 
	 * @param name
	 * @param args
	 * @param listener
	 */
	public static void Call(String name, String[] args, final SDKListener listener) {
		entity.action(null, name, args, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject object, IAction action) {
				listener.onComplete(object);
			}

			@Override
			public void error(String message, IAction action) {
				// Unlike the other wrappers, errors here become a long toast, and the caller's
				// listener is never called on failure.
				Toast.makeText(entity.getContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * SDK版本号
	 * 
	 * @return
	 */
	public static String Version() {
		return Config.VERSION;
	}

	/**
	 * SDK appID
	 * 
	 * @return
	 */
	public static String AppID() {
		// Map.get returns null for a missing "appid", and toString on it then throws
		// NullPointerException; ChannelID behaves the same for "channel_id".
		return BaseInfo.getAttributesMap().get("appid").toString();
	}

	/**
	 * 方便第三方设置值得方法
	 * 
	 * @param key
	 *            app.ext key
	 * @param value
	 *            app.ext value
	 */
	public static void setData(String key, String value) {
		// Each call replaces the shared entity with a new SDK built from UtilsManager's context,
		// then stores and saves the single key/value pair.
		entity = new SDK(UtilsManager.getContext());
		entity.addAppValue(key, value);
		entity.saveAppValues();
	}

	/**
	 * SDK ChannelID
	 * 
	 * @return
	 */
	public static String ChannelID() {
		return BaseInfo.getAttributesMap().get("channel_id").toString();
	}

	public static void Pause() {
		// The lifecycle hooks below do nothing but log, and only after a repeat launch.
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "onPause is repeat activity!");
		}
	}

	public static void Resume() {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "onResume is repeat activity!");
		}
	}

	/**
	 * Activity的onDestroy里调用
	 */
	public static void Destroy() {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "UCSDK重复创建，onDestroy is repeat activity!");
		} else {
			// Destroy is sent only for the activity that actually built the entity.
			entity.action(null, "Destroy", null, null);
		}
	}

	public static void Start() {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "onStart is repeat activity!");
		}
	}

	public static void ReStart() {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "onRestart is repeat activity!");
		}
	}

	public static void Stop() {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "onStop is repeat activity!");
		}
	}

	public static void NewInstance(Intent ac) {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "UCSDK重复创建，onNewIntent is repeat activity!");
		}
	}

	public static void ActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRepeatCreate) {
			LogUtils.logInfo(JALLALIN.class, "UCSDK重复创建，onActivityResult is repeat activity!");
		}
	}

	/**
	 * 浩动统计与热云初始化方法
	 * 
	 * @param ctx
	 */
	private static void initReport(Activity ctx) {
		// 热云appKey
		String ryAppKey = MetaDataUtils.getStringMetaData(ctx, "RYAppkey");
		// 浩动关键字
		String app_key = MetaDataUtils.getStringMetaData(ctx, "ReportAppKey");
		// 从meta-data获取渠道号
		String packageId = MetaDataUtils.getStringMetaData(ctx, "HDChannelId");
		// A null or empty ReportAppKey skips both trackers, even when RYAppkey is set.
		if (app_key == null || app_key.equals("")) {
			return;
		}
		// 初始化浩动统计
		LogUtils.logInfo(JALLALIN.class, "浩动统计初始化开始");
		HodoTrack.initReport(ctx, app_key, packageId);
		LogUtils.logInfo(JALLALIN.class, "浩动统计初始化结束");
		// 热云开始
		LogUtils.logInfo(JALLALIN.class, "热云初始化开始");
		// TrackingIO is started with no channel ID; HDChannelId is passed only to HodoTrack.
		TrackingIO.initWithKeyAndChannelId(ctx, ryAppKey, null);
		LogUtils.logInfo(JALLALIN.class, "热云初始化结束");
	}

	/**
	 * 浩动与热云上报注册或登陆
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private static void loginAndRegReport(JSONObject jsonObject) throws JSONException {
		// 获取游戏用户ID
		gameUserId = jsonObject.getString("gameuserid");
		// 用本地存储的值和本次请求的值 比较来确定是否是登陆请求
		String cacheGameUserId = SpUtils.getString(UtilsManager.getContext(), "hdgameUserId", "hdgameUserId");
		// A differing cached id means a new registration may be reported; a cache miss returns the
		// default "hdgameUserId". Example: cached "123" with incoming "123" gives false, while
		// cached "123" with incoming "456" gives true.
		boolean isLoginOrReg = false;
		if (cacheGameUserId.equals(gameUserId) && cacheGameUserId != "hdgameUserId") {
			isLoginOrReg = false;
		} else {
			isLoginOrReg = true;

		}
		// Without is_new, nothing is reported and the cached id is not updated.
		if (jsonObject.has("is_new")) {
			LogUtils.logInfo(JALLALIN.class, "isNew:" + jsonObject.getString("is_new"));
			// 注册上报
			if ("1".equals(jsonObject.getString("is_new")) && isLoginOrReg) {
				// Registration is reported only when is_new is "1" and the id differs from the
				// cached one. For example, is_new "1" with the id already cached falls to the
				// login branch, so a repeated callback is not counted twice.
				LogUtils.logInfo(JALLALIN.class, "是注册用户，gameUserId是 ： " + gameUserId);
				// 热云注册
				LogUtils.logInfo(JALLALIN.class, "热云上报注册开始");
				TrackingIO.setRegisterWithAccountID(gameUserId);
				LogUtils.logInfo(JALLALIN.class, "热云上报注册结束");
				// 浩动上报注册
				LogUtils.logInfo(JALLALIN.class, "浩动统计上报注册开始");
				// The cast requires UtilsManager's context to be an Activity; any other context
				// throws ClassCastException.
				HodoTrack.resgisterReport((Activity) UtilsManager.getContext());
				LogUtils.logInfo(JALLALIN.class, "浩动统计上报注册结束");
				// 设置注册时候，对应的gameuserid
				SpUtils.putString(UtilsManager.getContext(), "hdgameUserId", gameUserId);
			} else {
				LogUtils.logInfo(JALLALIN.class, "是登录用户");
				LogUtils.logInfo(JALLALIN.class, "热云上报登录开始");
				TrackingIO.setLoginSuccessBusiness(gameUserId);
				LogUtils.logInfo(JALLALIN.class, "热云上报登录结束");
				// 浩动上报登陆
				LogUtils.logInfo(JALLALIN.class, "浩动统计上报登录开始");
				HodoTrack.loginReport((Activity) UtilsManager.getContext());
				LogUtils.logInfo(JALLALIN.class, "浩动统计上报登录结束");
				// Both branches store the id, so the next callback with the same id compares
				// equal.
				SpUtils.putString(UtilsManager.getContext(), "hdgameUserId", gameUserId);
			}
		}

	}

	/**
	 * 下单上报
	 * 
	 * @param amount
	 * @param code
	 */
	private static void startReport(double amount, String code) {
		// 热云上报下单
		LogUtils.logInfo(JALLALIN.class, "热云上报下单开始");
		// The amount is narrowed to float, and the payment type and currency are fixed literals
		// for every order.
		TrackingIO.setPaymentStart(code, "alipay", "CNY", (float) amount);
		LogUtils.logInfo(JALLALIN.class, "热云上报下单结束");
		// 浩动上报下单
		LogUtils.logInfo(JALLALIN.class, "浩动统计上报下单开始");
		// gameUserId comes from the last login or account-switch callback and is null if neither
		// has run.
		HodoTrack.startpayReport((Activity) UtilsManager.getContext(), String.valueOf(amount), null, gameUserId);
		LogUtils.logInfo(JALLALIN.class, "浩动统计上报下单结束");
	}

	/**
	 * 浩动上报payment，成功后热云上报payment
	 * 
	 * @throws JSONException
	 */
	private static void paymentReport() throws JSONException {
		// Both values come from shared preferences; when nothing is stored, the default is the key
		// name itself.
		String payAmount = SpUtils.getString(UtilsManager.getContext(), "Amount", "Amount");
		String orderNo = SpUtils.getString(UtilsManager.getContext(), "OrderNo", "OrderNo");
		LogUtils.logInfo(JALLALIN.class, "浩动统计上报payment开始");
		boolean result = HodoTrack.paymentReport((Activity) UtilsManager.getContext(), payAmount, orderNo, gameUserId);
		LogUtils.logInfo(JALLALIN.class, "浩动统计上报payment结束");
		// TrackingIO receives the payment only when HodoTrack.paymentReport returns true; false is
		// logged as a repeated report.
		if (result) {
			LogUtils.logInfo(JALLALIN.class, "热云上报payment开始");
			TrackingIO.setPayment(orderNo, "alipay", "CNY", Float.parseFloat(payAmount));
			LogUtils.logInfo(JALLALIN.class, "热云上报payment结束");
		} else {
			LogUtils.logInfo(JALLALIN.class, "热云重复上报");
		}
	}

	/**
	 * 退出统计
	 * 
	 * @param object
	 * @throws JSONException
	 */
	private static void exitReport(JSONObject object) throws JSONException {
		// 退出游戏成功，关闭主应用界面
		if (object.getString("message").equals("exit")) {
			// The SDK tracking exits only on the same "exit" message that makes Exit finish the
			// activity.
			TrackingIO.exitSdk();
		}
	}
}
