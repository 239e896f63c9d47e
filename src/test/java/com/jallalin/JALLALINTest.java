/*
 * Tests each public JALLALIN job as a game calls it, on top of GameHarness, which per test starts
 * the backend, a game Activity and a network and collects listener answers in order. Most tests
 * call init first and read answers with next. Results are checked against the backend's recorded
 * tables, log lines under fixed tags, toasts and dialogs. The ids 1001 and 2001 that several tests
 * expect are read from manifest meta-data.
 */
package com.jallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import cn.uc.gamesdk.open.OrderInfo;

import com.jallalin.action.UCPay;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** One test a job, through JALLALIN as a game calls it. */
public class JALLALINTest extends GameHarness {
	@Test
	public void initStartsTheChannelAndReportsTheLaunch() throws Exception {
		assertEquals("success", init().getString("message"));
		// The launch report is sent separately from the init answer, so the test waits until the
		// backend has exactly one.
		until(() -> backend.launchLogs.size() == 1);
		assertTrue(backend.launchLogs.get(0), backend.launchLogs.get(0).contains("\"appid\":\"1001\""));
		assertTrue(logged("HodoTrack", "init appKey=sample-report-key"));
	}

	@Test
	public void loginRegistersANewAccount() throws Exception {
		init();
		JSONObject result = login();
		assertEquals("success", result.getString("message"));
		assertEquals("1", result.getString("is_new"));
		assertEquals("2001", result.getString("HDChannelId"));
		// Both returned tokens must map, in the backend's tables, to the user id and the channel
		// account id returned beside them.
		assertEquals(backend.tokens.get(result.getString("access_token")), result.getString("gameuserid"));
		assertEquals(backend.accounts.get(result.getString("UCSID")), result.getString("UCAccountId"));
		assertTrue(logged("TrackingIO", "register " + result.getString("gameuserid")));
	}

	@Test
	public void changeAccountLogsTheNextAccountInAndTellsTheLogoutListener() throws Exception {
		init();
		JSONObject first = login();
		List<JSONObject> logouts = new ArrayList<JSONObject>();
		// Registered before the switch; the test expects the switch to send this listener a
		// message of logout.
		JALLALIN.LogoutListener(logouts::add);
		JALLALIN.ChangeAccount(listener);
		JSONObject second = next();
		assertEquals("success", second.getString("message"));
		assertNotEquals(first.getString("UCAccountId"), second.getString("UCAccountId"));
		assertEquals("logout", logouts.get(0).getString("message"));
	}

	@Test
	public void paidOrderSucceedsAndIsReportedOnce() throws Exception {
		init();
		login();
		JALLALIN.Order(6, "gem", "60 gems", "cp-1", "http://game.example/notify", "s1", "p1", null, listener);
		// The channel's pay notice would mark the order paid before the SDK checks it.
		for (int i = 0; i < 500 && backend.orders.isEmpty(); i++) {
			Thread.sleep(10);
		}
		// The loop above waits up to 500 rounds of 10 ms for the order to appear; since it is the
		// only order, the first key is its number.
		String orderNo = backend.orders.keySet().iterator().next();
		backend.markPaid(orderNo);
		assertEquals("success", next().getString("message"));
		// The integer amount 6 is logged as 6.0, so the report takes it as a floating-point
		// number.
		assertTrue(logged("HodoTrack", "payment amount=6.0 orderNo=" + orderNo));
		assertTrue(logged("TrackingIO", "payment " + orderNo));
		// The channel tells of the same order again: not reported twice.
		UCPay.ucPaySucc(new OrderInfo("uc-1", orderNo, 6f));
		// The repeated notice still answers success; only the report is skipped, as the JALLALIN
		// tag line shows.
		assertEquals("success", next().getString("message"));
		assertTrue(logged("JALLALIN", "热云重复上报"));
	}

	@Test
	public void exitConfirmedFinishesTheGame() throws Exception {
		init();
		JALLALIN.Exit(listener);
		// The positive button confirms the exit; bounced false and a finishing Activity show that
		// the game was closed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JSONObject answer = next();
		assertEquals("exit", answer.getString("message"));
		assertEquals("false", answer.getString("bounced"));
		assertTrue(logged("TrackingIO", "exit"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void submitDataHandsTheRoleToTheChannel() throws Exception {
		init();
		// Level 12 and the zone name must reach the channel SDK, which logs them under its own
		// tag.
		JALLALIN.SubmitData("r1", "Hero", 12, 1700000000L, "z1", "Zone 1");
		assertTrue(logged("UCGameSdk", "roleLevel=12"));
		assertTrue(logged("UCGameSdk", "zoneName=Zone 1"));
	}

	@Test
	public void roleReportsReachTheBackend() throws Exception {
		init();
		JSONObject account = login();
		JALLALIN.CreateRoleReport("p1", "s1", "Server 1", "Hero");
		JALLALIN.LoginReport("p1", "s1");
		JALLALIN.UpGradeReport("p1", "s1", "12");
		JALLALIN.ChangePlayerName("p1", "s1", "Hero 2");
		// Each report logs the backend's reply under its own tag; the test waits until all four
		// tags hold a reply with code 1.
		until(() -> Stream.of("CreateRole", "LoginReport", "UpGradeReport", "ChangePlayerName")
				.allMatch(tag -> logged(tag, "\"code\":\"1\"")));
		// The backend keys roles by access token, server id and role id; the server name and level
		// 12 show that the create and upgrade reports both landed.
		Map<String, String> role = backend.roles.get(account.getString("access_token") + "/s1/p1");
		assertEquals("Server 1", role.get("server_name"));
		assertEquals("12", role.get("player_level"));
	}

	@Test
	public void createNewRoleOnlyLogs() {
		// Called without init: this job only writes a log line.
		JALLALIN.CreateNewRole("a1", "r1", "Hero");
		assertTrue(logged("JALLALIN", "上报新增游戏角色接口"));
	}

	@Test
	public void callRunsAnActionByNameAndToastsItsError() throws Exception {
		init();
		// Call runs an action named by text; Login with null params answers success as a direct
		// Login call does.
		JALLALIN.Call("Login", null, listener);
		assertEquals("success", next().getString("message"));
		// Submit with a single parameter throws on a missing array element; the failure surfaces
		// as a toast holding the exception message.
		JALLALIN.Call("Submit", new String[] { "r1" }, listener);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("out of bounds"));
	}

	@Test
	public void registeredListenersAreKeptBySDK() throws Exception {
		init();
		JALLALIN.RegisterListener("pay", listener);
		// RegisterListener must store the very same listener in the SDK object under its key.
		assertSame(listener, SDKActionManager.getActionManager().getSDK().getSDKListener("pay"));
	}

	@Test
	public void appAndGlobalValuesOutliveTheSDK() throws Exception {
		init();
		// setData stores an app value through the running SDK; SDK objects built later on the same
		// game must read it back.
		JALLALIN.setData("server", "s1");
		ISDK sdk = new SDK(game);
		sdk.addGlobalValue("uid", "42");
		sdk.saveGlobalValues();
		ISDK again = new SDK(game);
		assertEquals("s1", again.getAppValue("server"));
		assertTrue(again.hasAppValue("server"));
		assertEquals("42", again.getGlobalValue("uid"));
		assertTrue(again.hasGlobalValue("uid"));
		// d.dat holds the global values encrypted, so the plain key text never appears in the
		// file.
		assertFalse(new String(Files.readAllBytes(Paths.get(again.getGlobalStorageState(), "d.dat"))).contains("uid"));
	}

	@Test
	public void factsComeFromTheManifest() throws Exception {
		init();
		assertEquals("1.0", JALLALIN.Version());
		assertEquals("1001", JALLALIN.AppID());
		assertEquals("2001", JALLALIN.ChannelID());
	}

	@Test
	public void destroyUnregistersTheChannelReceiver() throws Exception {
		init();
		JALLALIN.Destroy();
		JALLALIN.Exit(listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> true);
		// Only init's answer is expected; the exit click after Destroy adds none.
		assertEquals(1, answers.size());
	}
}
