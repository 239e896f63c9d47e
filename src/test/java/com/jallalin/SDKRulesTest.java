/*
 * Tests the rules and failure paths beneath the jobs, using GameHarness. Cases cover refused and
 * repeated logins; orders made before login, left unpaid, sent without a code or stopped by the
 * backend; cancelled exit; account change with nobody logged in; init without network; a repeated
 * launch Activity; and DES round trips. One test replaces the backend with a small HttpServer per
 * case by resetting the server property.
 */
package com.jallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hodo.reportsdk.utils.HttpUtils_2;
import com.jallalin.cyrpt.DES;
import com.jallalin.utils.JSONUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** The rules and error paths that the jobs rest on. */
public class SDKRulesTest extends GameHarness {
	@Test
	public void loginRefusedByTheBackendFails() throws Exception {
		init();
		JSONObject first = login();
		// The backend keys users by a prefix plus the channel account id; element 0 is the
		// password, and changing it makes the next login fail.
		backend.users.get("uc" + first.getString("UCAccountId"))[0] = "another password";
		JSONObject refused = login();
		assertEquals("failed", refused.getString("message"));
		assertTrue(refused.has("info"));
	}

	@Test
	public void sameAccountsSecondLoginIsReportedAsALogin() throws Exception {
		init();
		JSONObject first = login();
		JSONObject second = login();
		// is_new 0 and the same game user id show that the account was reused, so it is reported
		// as a login rather than a register.
		assertEquals("0", second.getString("is_new"));
		assertEquals(first.getString("gameuserid"), second.getString("gameuserid"));
		assertTrue(logged("TrackingIO", "login " + second.getString("gameuserid")));
	}

	@Test
	public void ordersBeforeLoginOrUnpaidAnswerEmpty() throws Exception {
		init();
		// Before login no order reaches the backend, and the answer's message is an empty JSON
		// text.
		order("cp-1");
		assertEquals("{}", next().getString("message"));
		assertTrue(backend.orders.isEmpty());
		login();
		order("cp-2");
		assertEquals("{}", next().getString("message"));
		// After login the order is created but stays unpaid, and the answer is still empty.
		assertEquals("false", backend.orders.values().iterator().next().get("paid"));
	}

	@Test
	public void orderWithoutCodeAnswersTheError() throws Exception {
		init();
		// A null order code answers an error under Message, with a capital M, that names Code.
		order(null);
		assertTrue(next().getString("Message").contains("Code"));
	}

	/** Backend answers that stop an order before the pay window: no order number, no code, a refused sign. */
	@Test
	public void stoppedOrderAnswersEmptyAndClosesTheWaitingDialog() throws Exception {
		init();
		String created = "{\"code\":\"1\",\"result\":{\"order_no\":\"HD1\"}}";
		// Each case pairs the reply to the create request with the reply to every other request:
		// the first case has no order number, the second has no code, and the third has code 0.
		String[][] cases = { { "{\"code\":\"1\",\"result\":{}}", "" }, { created, "{\"msg\":\"busy\"}" },
				{ created, "{\"code\":\"0\",\"msg\":\"unknown order\"}" } };
		for (String[] answer : cases) {
			// Port 0 lets the system pick a free port, which is read back for the property.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// Requests whose query holds r=order/create get the first reply of the pair; all
				// others get the second.
				byte[] body = answer[exchange.getRequestURI().getQuery().contains("r=order/create") ? 0 : 1].getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			System.setProperty(HttpUtils_2.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
			order("cp-1");
			assertEquals("{}", next().getString("message"));
			// The waiting dialog shown for the order must be closed again in each stopped case.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Stopped at once so that each case starts with a fresh server.
			server.stop(0);
		}
	}

	@Test
	public void cancelledExitLetsTheGameGoOn() throws Exception {
		init();
		JALLALIN.Exit(listener);
		// The negative button keeps the game going and answers with the continue message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("游戏继续", next().getString("message"));
	}

	@Test
	public void changeAccountWithNobodyLoggedInFails() throws Exception {
		init();
		// No one has logged in, so the switch has no account to leave and answers failed.
		JALLALIN.ChangeAccount(listener);
		assertEquals("failed", next().getString("message"));
	}

	@Test
	public void withoutNetworkInitShowsADialogAndSendsNothing() throws Exception {
		// The network is turned off before init: the SDK shows its no-network dialog, answers
		// nothing and sends no launch report.
		setNetwork(false);
		JALLALIN.init(game, listener);
		until(() -> true);
		assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(answers.isEmpty());
		assertTrue(backend.launchLogs.isEmpty());
	}

	@Test
	public void repeatActivityIsFinishedAndItsLifecycleOnlyLogged() {
		// A brought-to-front flag makes init treat the Activity as a repeat: it finishes the
		// Activity, sets mRepeatCreate (which GameHarness resets before each test), and later
		// lifecycle calls only log.
		Activity repeat = Robolectric.buildActivity(Activity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
		JALLALIN.init(repeat, listener);
		assertTrue(repeat.isFinishing());
		assertTrue(JALLALIN.mRepeatCreate);
		JALLALIN.Pause();
		JALLALIN.Destroy();
		assertTrue(logged("JALLALIN", "onPause is repeat activity!"));
		assertTrue(logged("JALLALIN", "onDestroy is repeat activity!"));
	}

	@Test
	public void desRoundTripsAndRefusesForeignText() {
		String plain = "{\"uid\":\"42\"}";
		String secret = DES.encryptDES(plain);
		assertNotEquals(plain, secret);
		assertEquals(plain, DES.decryptDES(secret));
		// Both an empty input and a Base64 string not made by encryptDES decrypt to text that is
		// not a JSON object, so toMap gives null.
		assertNull(JSONUtils.toMap(DES.decryptDES("")));
		assertNull(JSONUtils.toMap(DES.decryptDES("bm90IGRlcw==")));
	}

	/**
	 * Uses the same fixed arguments every time; only the order code varies.
	 */
	private void order(String code) {
		JALLALIN.Order(6, "gem", "60 gems", code, "http://game.example/notify", "s1", "p1", null, listener);
	}
}
