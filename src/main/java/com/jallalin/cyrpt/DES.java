/*
 * DES encryption in ECB mode with PKCS5 padding and a fixed key, with ciphertext carried as Base64
 * without line breaks. In both directions, any exception is caught and the result is an empty
 * string.
 */
package com.jallalin.cyrpt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密，密文为Base64文本（后台的s参数与d.dat均用此编码）
 */
public class DES {
	private static final byte[] KEY = "jallalin".getBytes(StandardCharsets.UTF_8);

	public static String encryptDES(String text) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 不是encryptDES得到的文本（包括空文本）解密为""
	 */
	public static String decryptDES(String text) {
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Cipher objects keep state, so each call builds and initialises its own.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		return cipher;
	}
}
