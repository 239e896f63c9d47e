/*
 * Replacement for the UC game SDK's payload codec: makes a fresh random AES key and IV per request.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.keyspec.AesKeySpec;

import java.security.SecureRandom;

public class SecurityPayloadCodec {
	private final SecureRandom random = new SecureRandom();

	public AesKeySpec createAesKeySpec() {
		byte[] key = new byte[16];
		byte[] iv = new byte[16];
		random.nextBytes(key);
		random.nextBytes(iv);
		return new AesKeySpec(key, iv);
	}
}
