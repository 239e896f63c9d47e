package com.jallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** One test a job, through JALLALIN as a game calls it. */
public class JALLALINTest extends GameHarness {
	@Test
	public void initStartsTheChannelAndReportsTheLaunch() throws Exception {
		assertEquals("success", init().getString("message"));
		until(() -> backend.launchLogs.size() == 1);
		assertTrue(backend.launchLogs.get(0), backend.launchLogs.get(0).contains("\"appid\":\"1001\""));
		assertTrue(logged("HodoTrack", "init appKey=sample-report-key"));
	}

	@Test
	public void loginAnswersTheBackendsAccount() throws Exception {
		init();
		JSONObject result = login();
		assertEquals("success", result.getString("message"));
		assertEquals("2001", result.getString("HDChannelId"));
		assertEquals(backend.tokens.get(result.getString("access_token")), result.getString("gameuserid"));
		assertTrue(result.has("UCSID") && result.has("UCAccountId") && result.has("is_new"));
	}
}
