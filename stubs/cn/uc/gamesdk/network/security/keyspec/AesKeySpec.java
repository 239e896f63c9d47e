/*
 * Replacement for the UC game SDK's AES key spec: the key and IV of one request.
 */
package cn.uc.gamesdk.network.security.keyspec;

import java.security.spec.KeySpec;

public class AesKeySpec implements KeySpec {
	private final byte[] key;
	private final byte[] iv;

	public AesKeySpec(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}
}
