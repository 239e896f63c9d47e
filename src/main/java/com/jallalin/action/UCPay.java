/*
 * Runs a purchase as a chain of backend requests. First it creates an order from the game's JSON
 * parameters, then it fetches a signature for that order, then it opens UC payment with the signed
 * parameters. When the pay window closes, it checks the order status on the backend. Data passes
 * between the steps through static fields: the constructor sets the order params, listener and
 * instance, ucPay sets amount and access_token, and signPayParams sets hdOrderId, which ucPaySucc
 * reads later. Each step continues inside the previous request's callback. Parse errors and a
 * non-"1" code in the handled responses go to errorCallback.
 */
package com.jallalin.action;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.log.LogRecorder;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.cyrpt.DES;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.WaitingDialog;
import com.hodo.reportsdk.utils.HttpUtils_2;
import com.hodo.reportsdk.utils.LogUtils;
import com.hodo.reportsdk.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPay extends Action {
	static Activity me = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
	public static IAction.ActionListener listener = null;
	public static UCPay ucPay = null;
	public static String[] order = null;
	static LogRecorder log = LogRecorder.createInstance(me, "TAG", "UCSDK");
	/**
	 * Bound to the class-load Activity. Shown in ucPay, it stays up until dismissed just before
	 * pay or cancelled in errorCallback.
	 */
	private static WaitingDialog mWaitingDialog = new WaitingDialog(me);

	public UCPay(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
		ucPay = this;
		UCPay.listener = listener;
        // Only params[0] is read: a JSON string with keys Amount, NotifyUrl, Code, Player, Server,
        // Description, Name and Ext.
        UCPay.order = params;
	}

	@Override
	public void action() throws Exception {
		ucPay();
	}



	public static void ucPay() throws JSONException, UnsupportedEncodingException {
		mWaitingDialog.show();
		JSONObject payInfo = new JSONObject(order[0]);
		// Kept static because signPayParams saves it and then formats it after the second request.
		amount = payInfo.getString("Amount"); //支付金额
		String notifyurl = payInfo.getString("NotifyUrl"); //订单回调地址
		String exorderno = payInfo.getString("Code");  //交易订单号
		String player = payInfo.getString("Player");  //角色ID
		String server = payInfo.getString("Server");  //游戏服务器标识
		String desc = payInfo.getString("Description");  //支付描述
		String remark = payInfo.getString("Name");  //支付备注（包含道具名称）
		String extend_info = payInfo.getString("Ext");  //扩展信息
		
		// Kept static so the later sign and check requests and hideToken can use the same token.
		access_token = SpUtils.getString(me, "userAccess_token", "userAccess_token");
		
	  LogUtils.logInfo(UCPay.class, "加密的信息:" + BaseInfo.getAttributesString());  
	  // The DES-encrypted BaseInfo attributes go in the s parameter, and every query value is
	  // URL-encoded as UTF-8.
	  String s = DES.encryptDES(BaseInfo.getAttributesString());
	  // Example: a Description of "100 gems" is sent as desc=100+gems, because URLEncoder turns a
	  // space into "+".
	  String url = "https://api.game-platform.example/index.php?r=order/create&s="+URLEncoder.encode(s, "utf-8")+"&access_token="+URLEncoder.encode(access_token, "utf-8")+"&amount="+URLEncoder.encode(amount, "utf-8")+"&notifyurl="+URLEncoder.encode(notifyurl, "utf-8")+"&exorderno="+URLEncoder.encode(exorderno, "utf-8")+"&player="+URLEncoder.encode(player, "utf-8")+"&server="+URLEncoder.encode(server, "utf-8")+"&remark="+URLEncoder.encode(remark, "utf-8")+"&desc="+URLEncoder.encode(desc, "utf-8")+"&extend_info="+URLEncoder.encode(extend_info, "utf-8");
	  LogUtils.logInfo(UCPay.class, "创建订单的url : " + hideToken(url));  
	  log.i("TAG","TAG", "创建订单的url ：" + hideToken(url));  
	    HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                  try {
  					signPayParams(json);
  				} catch (JSONException | UnsupportedEncodingException e) {
  					// A response without a "result" object makes signPayParams throw
  					// JSONException, which ends up here.
  					errorCallback(json);
  				}
              }
		});
	 }

	/**
	 * 错误回调：先关闭等待框
	 */
	private static void errorCallback(JSONObject json){
		mWaitingDialog.cancel();
		JSONObject result = new JSONObject();
		try {
			// Every failure path gives the listener the same literal string "{}" as its message.
			result.put("message", "{}");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		listener.callback(result, ucPay);
	}

	/**
	 * 日志中隐藏access_token
	 */
	private static String hideToken(String url) {
		// Returns the URL unchanged when there is no token, since String.replace cannot take a
		// null target.
		if (access_token == null || access_token.length() == 0) {
			return url;
		}
		return url.replace(access_token, "***");
	}
	
	
	/**
	 * Set by signPayParams from the backend's order_no, and read later by ucPaySucc for the order
	 * check.
	 */
	static String hdOrderId;
	 static String amount;
	 static String access_token;
	/**
	 * 配置签名参数
	 * @param json
	 * @throws JSONException 
	 */
	private static void signPayParams(JSONObject json) throws JSONException, UnsupportedEncodingException {
	    	// Without order_no in result the waiting dialog closes and the listener gets the error.
	    	if(json.getJSONObject("result").has("order_no")){
		        //获取订单号
		        hdOrderId = json.getJSONObject("result").getString("order_no");
		        // Also stored in SpUtils, so the order number and amount are kept outside these
		        // static fields.
		        SpUtils.putString(me, "OrderNo", hdOrderId);
		        SpUtils.putString(me, "Amount", amount);
		        // This account ID goes both to the sign request and into the pay parameters.
		        final String accountId = SpUtils.getString(me, "accountId", "accountId");
		        // order_no is added unencoded, and game_id comes from the UCGameId meta-data
		        // through UCSDKConfig.
		        final String url = "https://api.game-platform.example/index.php?r=order/payLinkforUc&order_no=" + hdOrderId + "&ACCOUNT_ID=" +
                        URLEncoder.encode(accountId, "utf-8") + "&game_id=" + UCSDKConfig.gameId + "&access_token=" + URLEncoder.encode(access_token, "utf-8");
                LogUtils.logInfo(UCPay.class, "去后台加密参数的url : " + hideToken(url));
                log.i("TAG","TAG", "去后台加密参数的url ：" + hideToken(url));
                HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						LogUtils.logInfo(UCPay.class, "去后台加密后返回的结果  : " + json);
						log.i("TAG","TAG", "去后台加密后返回的结果 ：" + json); 
						try {
							// Example: an amount of "6" is sent as "6.00", and "12.5" as "12.50".
							ucCreateOrder(json, accountId, hdOrderId, dealWithAmount(amount));
						} catch (JSONException e) {
							errorCallback(json);
						}												
					}
				});
	    	} else {
	    		errorCallback(json);
	    	}
	}
	/**
	 * 用后台返回的签名调起UC支付
	 * @throws JSONException 
	 */
	 private static void ucCreateOrder(JSONObject json, String accountId, String hdOrderId, String amountString) throws JSONException {
		 // Here "result" holds the sign string itself, while in the order-create response it was
		 // an object.
		 if(json.getString("code").equals("1")){//成功
			  String sign = json.getString("result");
				LogUtils.logInfo(UCPay.class, "后台返回的sign : " + sign);
				log.i("TAG","TAG", "后台返回的sign ：" + sign);
			  
			  // A fixed notify URL is used here, not the NotifyUrl taken from the order params.
			  String notifyUrl = "http://api.game-platform.example/notifys/aligamenotify.php";  //回调地址
		        
		        SDKParams sdkParams = new SDKParams();
		        
				try {
					sdkParams.put("amount", amountString); //价格(单位：元)
			        sdkParams.put("accountId", accountId);// 生成订单和下单的account保持一致
			        sdkParams.put("notifyUrl", notifyUrl); //回调地址
			        sdkParams.put("cpOrderId", hdOrderId); //订单号
			        sdkParams.put("signType", "MD5"); //加密方式md5
					sdkParams.put("sign", sign); //签名
					                
			        LogUtils.logInfo(UCPay.class, "UC要开始去支付了");  
			        log.i("TAG","TAG", "UC要开始去支付了");  

			        // After this point no listener callback comes from this chain; the pay outcome
			        // arrives as event 8 through ucPaySucc.
			        mWaitingDialog.dismiss();
			        UCGameSdk.defaultSdk().pay(me, sdkParams); //调用支付
				} catch (AliNotInitException e) {
					e.printStackTrace();
					errorCallback(json);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					errorCallback(json);
				}
		 }else{
			 errorCallback(json);
		 }		
	 }
	 
		/**
		 * 商品价格处理 -- 2位小数
		 */
		private static String dealWithAmount(String amount) {
			DecimalFormat df = new DecimalFormat("0.00");

			// DecimalFormat rounds to two places, so "9.999" becomes "10.00".
			return df.format(Double.parseDouble(amount));
		}

	public static void ucPaySucc(OrderInfo orderInfo) {
		// A null orderInfo sends nothing to the listener.
		if( orderInfo != null ) {
						   
			JSONObject result = new JSONObject();
			try {
				//验证订单是否是成功状态的订单.
				final String url = "https://api.game-platform.example/index.php?r=order/check&order_no=" + hdOrderId + "&access_token=" + URLEncoder.encode(access_token, "utf-8");
				LogUtils.logInfo(UCPay.class, "检查订单返回的url  : " + hideToken(url));				  
			    log.i("TAG","TAG", "检查订单返回的url ：" + hideToken(url));
				HttpUtils_2.requestJson(me, url, null, new HttpUtils_2.Callback<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						LogUtils.logInfo(UCPay.class, "检查订单返回的数据  : " + json);
						log.i("TAG","TAG", "检查订单返回的数据 ：" + json);
						try {
							if (json.getString("code").equals("1")) {
								// The result object is built before the request and filled in only
								// when the check returns code "1".
								result.put("message", "success");
								listener.callback(result, ucPay);
							} else {
								errorCallback(json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							errorCallback(json);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 

	@Override
	public String[] getParamNames() {
		// An empty array means this action declares no named parameters.
		return new String[0];
	}
	
	
}
