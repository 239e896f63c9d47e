/*
 * Replacement for the UC game SDK's codec helper: bytes as Base64 text.
 */
package cn.uc.gamesdk.util;

import android.util.Base64;

public class CodecUtils {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
