/*
 * Drives the example game end to end as one Robolectric test. It starts the backend server, points
 * the HTTP utility at it through a system property, marks the device's network connected, then
 * builds ExampleGame, whose onCreate starts the SDK. It then calls the JALLALIN entry points in
 * order: login, role data and reports, an order, and exit. After each call that answers through
 * the listener, it pumps the main looper until the answer arrives. The listener and next share the
 * answer field: next clears it and waits for the listener to set it again, so only one call may be
 * awaited at a time.
 */
package com.jallalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.BackendServer;

import com.hodo.reportsdk.utils.HttpUtils_2;
import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Plays the host's part for the example game, with Robolectric as the device: starts the backend
 * stand-in, gives the device a network, opens the game, then logs in, submits role data, sends the
 * role reports, places an order, and exits, printing each answer of the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleDriver {
	/**
	 * Last JSON handed to the listener; next resets it to null before waiting for the next one.
	 */
	private JSONObject answer;
	private final SDKListener listener = new SDKListener() {
		@Override
		public void onComplete(JSONObject json) {
			answer = json;
		}
	};

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		BackendServer backend = BackendServer.start();
		// Set before the game is built because init already contacts the backend; JALLALINTest
		// checks the launch report it sends there.
		System.setProperty(HttpUtils_2.SERVER_PROPERTY, backend.url());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connected active network, init shows a dialog and never answers (see
		// SDKRulesTest), so the wait below would time out.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// setup drives create, start and resume, so onCreate calls JALLALIN.init before the other
		// lifecycle hooks run.
		ActivityController<ExampleGame> controller = Robolectric.buildActivity(ExampleGame.class).setup();
		ExampleGame game = controller.get();
		// Waits for init's callback to set initAnswer; every later call assumes the SDK is ready.
		run(() -> game.initAnswer != null);

		JALLALIN.Login(listener);
		// The login answer carries access_token, which is needed below to find the role the
		// backend stored.
		JSONObject account = next("Login");
		// The fourth argument is the current time in seconds, from milliseconds divided by 1000.
		JALLALIN.SubmitData("r1", "Hero", 1, System.currentTimeMillis() / 1000, "z1", "Zone 1");
		JALLALIN.CreateRoleReport("r1", "z1", "Zone 1", "Hero");
		JALLALIN.LoginReport("r1", "z1");
		JALLALIN.UpGradeReport("r1", "z1", "2");
		JALLALIN.ChangePlayerName("r1", "z1", "Hero II");
		// Tokens, zone z1 and role r1 are joined with slashes, matching the key the backend's role
		// table uses in the tests too.
		String role = account.getString("access_token") + "/z1/r1";
		// The role reports give no listener answer; they count as done once each report's log tag
		// has at least one line.
		run(() -> Stream.of("CreateRole", "LoginReport", "UpGradeReport", "ChangePlayerName")
				.allMatch(tag -> !ShadowLog.getLogsForTag(tag).isEmpty()));
		System.out.println("BACKEND role: " + backend.roles.get(role));

		// The order code carries the current milliseconds so that each run sends a new one.
		JALLALIN.Order(6, "60 gems", "a pouch of gems", "cp-" + System.currentTimeMillis(),
				"http://game.example/notify", "z1", "r1", null, listener);
		next("Order");

		JALLALIN.Exit(listener);
		// Exit first shows a confirm dialog; only clicking its positive button lets the exit
		// answer arrive.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next("Exit");
		// Runs the rest of the lifecycle so the SDK's Pause, Stop and Destroy hooks fire before
		// the backend is stopped.
		controller.pause().stop().destroy();
		backend.stop();
	}

	/**
	 * Clears the previous answer, waits for the listener's next one, and prints it tagged with the
	 * call name.
	 */
	private JSONObject next(String call) throws InterruptedException {
		answer = null;
		run(() -> answer != null);
		System.out.println("GAME <- " + call + ": " + answer);
		return answer;
	}

	/** Runs the device's main thread until the condition holds, for ten seconds at most. */
	private static void run(BooleanSupplier condition) throws InterruptedException {
		// The limit of 1000 rounds, each an idle plus a 10 ms sleep, gives the ten seconds; the
		// sleep leaves time for work off the main thread.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked once more so that a condition first met on the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the SDK did not answer in time");
		}
	}
}
