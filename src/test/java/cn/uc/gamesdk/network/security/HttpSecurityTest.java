/*
 * Tests the request encryption helper. An encrypted body is JSON with v set to 1 and non-empty k
 * and i fields. Its d field, placed in an answer with c set to 0, decrypts back to the plain text
 * with the same key spec. An answer without a c field is refused with a SecurityException.
 */
package cn.uc.gamesdk.network.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.network.security.keyspec.AesKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpSecurityTest {
	private final HttpSecurity security = HttpSecurity.getInstance();

	@Test
	public void encryptedBodyComesBackWholeFromTheAnswer() throws Exception {
		AesKeySpec spec = security.getAesSpec();
		JSONObject request = new JSONObject(new String(security.encrypt("{\"uid\":42}".getBytes(), spec)));
		assertEquals(1, request.getInt("v"));
		assertTrue(request.getString("k").length() > 0 && request.getString("i").length() > 0);
		JSONObject answer = new JSONObject().put("c", 0).put("d", request.getString("d"));
		assertEquals("{\"uid\":42}", new String(security.decrypt(answer.toString().getBytes(), spec)));
	}

	@Test(expected = SecurityException.class)
	public void answerWithoutCodeIsRefused() throws Exception {
		security.decrypt("{\"d\":\"\"}".getBytes(), security.getAesSpec());
	}
}
