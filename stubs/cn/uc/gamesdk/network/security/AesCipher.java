/*
 * Replacement for the UC game SDK's AES cipher: AES/CBC/PKCS5Padding with the spec's key and IV.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.keyspec.AesKeySpec;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, (AesKeySpec) keySpec).doFinal(data);
	}

	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, (AesKeySpec) keySpec).doFinal(data);
	}

	private static Cipher cipher(int mode, AesKeySpec spec) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(spec.getKey(), "AES"), new IvParameterSpec(spec.getIv()));
		return cipher;
	}
}
