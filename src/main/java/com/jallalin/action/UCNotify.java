/*
 * Routes UC SDK events to the static handlers of the action classes. The one receiver is kept in
 * mReceiver and returned by getSDKEventReceiver. Each @Subscribe method handles one event number,
 * logs through both LogRecorder and LogUtils, and forwards to Initialize, UCAuth, UCPay, UCExit or
 * UCChangeAccount. Only the order-created event stops at logging. UCPay and UCExit report to the
 * listener stored by their most recently constructed action, so that action must exist before its
 * event arrives.
 */
package com.jallalin.action;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.log.LogRecorder;
import cn.uc.gamesdk.open.OrderInfo;

import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.LogUtils;

public class UCNotify {
	/**
	 * Built at class load from UtilsManager's context, which must be available by the time
	 * UCNotify is first used.
	 */
	static LogRecorder log = LogRecorder.createInstance(UtilsManager.getContext(), "TAG", "UCSDK");

	public static SDKEventReceiver getSDKEventReceiver() {
		// Returns the same shared instance on every call, never a new receiver.
		return mReceiver;
	}

	public static SDKEventReceiver mReceiver = new SDKEventReceiver() {

		/**
		 * sdk初始化成功回调，通知游戏初始化成功
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {// sdk初始化成功
			log.i("TAG","TAG","UC初始化成功");
			LogUtils.logInfo(UCNotify.class, "UC初始化成功");

			Initialize.ucInitSucc();
		}		
		
		/**
		 * sdk初始化失败回调，通知游戏初始化失败
         *
         * @param msg sdk返回的错误信息
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {// sdk初始化失败
			log.i("TAG","TAG","UC初始化失败：" + msg);
			LogUtils.logInfo(UCNotify.class, "UC初始化失败：" + msg);

			Initialize.ucInitFailed(msg);
		}

		/**
		 * 登录成功回调，通知游戏当前登录成功的用户sid
         *
         * @param sid
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {// 登录成功回调			
			log.i("TAG","TAG","UC登录成功");
			LogUtils.logInfo(UCNotify.class, "UC登录成功");

			// The sid is passed on unchanged; this class does not check it.
			UCAuth.ucLoginSucc(sid);
		}
				
		/**
		 * 登录失败回调，通知游戏登录失败
         *
         * @param desc
		 */		
		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {// 登录失败回调			
			log.i("TAG","TAG","UC登录失败：" + desc);  
			LogUtils.logInfo(UCNotify.class, "UC登录失败：" + desc);

			UCAuth.ucLoginFailed(desc);
		}

		/**
		 * 支付行为回调，当SDK进行支付流程时触发此回调，返回参数OrderInfo为订单信息。
         *
         * @param orderInfo
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {// 支付行为回调
			// Creating an order only logs here; the result of a payment is handled on event 8.
			log.i("TAG","TAG","UC创建订单成功：" + orderInfo);
			LogUtils.logInfo(UCNotify.class, "UC创建订单成功：" + orderInfo);

		}

		/**
		 * 支付窗口关闭后的回调，参数OrderInfo为订单信息，随后去后台检查订单。
         *
         * @param orderInfo
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {// 支付窗口关闭后的回调
			// The four getters let the order be traced in the SDK log before the backend check
			// starts.
			log.i("TAG","TAG","UC支付窗口关闭,getOrderId：" + orderInfo.getOrderId());
			log.i("TAG","TAG","UC支付窗口关闭,getPayWayName：" + orderInfo.getPayWayName());
			log.i("TAG","TAG","UC支付窗口关闭,getPayWay：" + orderInfo.getPayWay());
			log.i("TAG","TAG","UC支付窗口关闭,getOrderAmount：" + orderInfo.getOrderAmount());
			LogUtils.logInfo(UCNotify.class, "UC支付窗口关闭：" + orderInfo);

			// Closing the pay window starts the backend order check in ucPaySucc, so success
			// depends on that check and not on this event.
			UCPay.ucPaySucc(orderInfo);
		}
		
		/**
		 * 成功退出游戏回调
		 */
		@Subscribe(event = 15)
		private void onExitSucc() {// 成功退出游戏回调
            log.i("TAG","TAG","UC退出游戏成功");
            LogUtils.logInfo(UCNotify.class, "UC退出游戏成功");

            UCExit.ucExitSucc();
		}
		
		/**
		 * 取消退出游戏回调，游戏继续
		 */
		@Subscribe(event = 16)
		private void onExitCancel() {// 取消退出游戏
			log.i("TAG","TAG","UC取消退出游戏");
			LogUtils.logInfo(UCNotify.class, "UC取消退出游戏");

			// Cancelling the exit is reported through ucExitFailed, with the message that the game
			// continues.
			UCExit.ucExitFailed();
		}
		
		/**
		 * 退出账号成功回调，通知切换账号成功
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {// 退出账号成功回调
			log.i("TAG","TAG","UC退出帐号成功");
			LogUtils.logInfo(UCNotify.class, "UC退出帐号成功");

			// A successful logout is reported as a successful account change.
			UCChangeAccount.changeAccountSucc();
		}
		
		/**
		 * 退出账号失败回调，通知切换账号失败
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {// 退出账号失败
			log.i("TAG","TAG","UC退出帐号失败");
			LogUtils.logInfo(UCNotify.class, "UC退出帐号失败");

			UCChangeAccount.changeAccountFailed();
		}
	};
}
