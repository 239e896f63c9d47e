/*
 * Replacement for the UC game SDK's RSA cipher: encrypts with the server's public key.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.keyspec.RsaKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
	public byte[] encrypt(byte[] data, RsaKeySpec keySpec) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec.getPublicKey());
		return cipher.doFinal(data);
	}
}
