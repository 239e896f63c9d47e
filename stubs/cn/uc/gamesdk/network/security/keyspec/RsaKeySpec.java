/*
 * Replacement for the UC game SDK's RSA key spec: the server's public key and its version.
 */
package cn.uc.gamesdk.network.security.keyspec;

import java.security.PublicKey;
import java.security.spec.KeySpec;

public class RsaKeySpec implements KeySpec {
	private final PublicKey publicKey;
	private final int version;

	public RsaKeySpec(PublicKey publicKey, int version) {
		this.publicKey = publicKey;
		this.version = version;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public int getVersion() {
		return version;
	}
}
