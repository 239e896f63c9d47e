/*
 * Stand-in for the UC game SDK (the channel's sign-in and billing service), which is not rebuilt here.
 * It keeps one UC account at a time and answers each call by calling, on the main thread, the
 * receivers' methods marked @Subscribe with the event's number. It pays nothing: whether an order
 * is paid is the backend's word.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk INSTANCE = new UCGameSdk();

	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean initialized = false;
	private boolean loggedIn = false;
	/** The sid of the current UC account; a logout moves to another account. */
	private String sid = newSid();

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		GameParamInfo gameParams = (GameParamInfo) params.get("gameParams");
		if (gameParams == null || gameParams.getGameId() == 0) {
			post(2, "gameId is missing");
			return;
		}
		initialized = true;
		loggedIn = false;
		post(1);
	}

	public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		loggedIn = true;
		post(4, sid);
	}

	public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (loggedIn) {
			loggedIn = false;
			sid = newSid();
			post(13);
		} else {
			post(14);
		}
	}

	public void exit(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						post(15);
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						post(16);
					}
				}).show();
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		OrderInfo order = new OrderInfo("UC" + UUID.randomUUID().toString().replace("-", ""),
				String.valueOf(params.get("cpOrderId")), Float.parseFloat(String.valueOf(params.get("amount"))));
		post(7, order);
		// The pay window closes without a payment.
		post(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "submitRoleData: " + params);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!initialized) {
			throw new AliNotInitException();
		}
	}

	private static String newSid() {
		return "sid" + UUID.randomUUID().toString().replace("-", "");
	}

	private void post(final int event, final Object... args) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							invoke(receiver, method, args);
						}
					}
				}
			}
		});
	}

	private static void invoke(SDKEventReceiver receiver, Method method, Object[] args) {
		try {
			method.setAccessible(true);
			method.invoke(receiver, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
