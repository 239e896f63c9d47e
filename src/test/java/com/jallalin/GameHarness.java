package com.jallalin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.BackendServer;

import com.hodo.reportsdk.utils.HttpUtils_2;
import com.jallalin.action.UCPay;
import com.jallalin.utils.WaitingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK as a game does, each test as a new process: a game Activity, a connected network
 * and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected Activity game;
	protected BackendServer backend;
	protected final List<JSONObject> answers = new ArrayList<JSONObject>();
	protected final SDKListener listener = answers::add;
	private int heard = 0;

	@Before
	public void startGame() throws Exception {
		backend = BackendServer.start();
		System.setProperty(HttpUtils_2.SERVER_PROPERTY, backend.url());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		setNetwork(true);
		JALLALIN.mRepeatCreate = false;
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main thread until the condition holds, for ten seconds at most. */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out; answers so far: " + answers, condition.getAsBoolean());
	}

	/** The SDK's next answer to the listener. */
	protected JSONObject next() throws InterruptedException {
		until(() -> answers.size() > heard);
		return answers.get(heard++);
	}

	protected JSONObject init() throws Exception {
		JALLALIN.init(game, listener);
		// The actions keep the Activity in static fields, set when a process first loads them;
		// Robolectric keeps the classes from one test to the next, so they get this test's game.
		for (String action : new String[] { "UCAuth", "UCChangeAccount", "UCExit", "UCPay", "UCSubmitData",
				"report.CreateRole", "report.LoginReport", "report.UpGradeReport", "report.ChangePlayerName" }) {
			setStatic(Class.forName("com.jallalin.action." + action), "me", game);
		}
		setStatic(UCPay.class, "mWaitingDialog", new WaitingDialog(game));
		return next();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected JSONObject login() throws Exception {
		JALLALIN.Login(listener);
		return next();
	}

	/** Whether a log line of the tag holds the text. */
	protected static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}
}
