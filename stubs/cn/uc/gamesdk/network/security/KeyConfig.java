/*
 * Replacement for the UC game SDK's key configuration: the server's RSA public key (a key pair made
 * for this replacement; only its public half is kept here) and its version.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.util.CodecUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class KeyConfig {
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwZDHwCa4VNGvqLoPQSyhdvYqcL5iMvsN9QxYsGC2vVkIkK/6CjqZ1VOkq1IrDi2P4QRMtmayE5swWtVfXJIxv6bde7S6Vw0aIBia3tBl+SccVM3bwekpPpj/BzyWKE/edLZ3Gd8jn8H++lDQu0WvKR6WsMPkoGSj0aU9kduKdKM4nFFKbwCkWqOyhQ0D0O7a44L7SEETtAF3PHpSqRCq25nyebGb2x3GFCb368WyH7biUjxGQOwOtiuiArQDWoB/IlCOAudXA02SLCGlWzexHwWgIIGYf3g74L8QsBrzhAQ3KohGoqBaAUOr4emjLlnbdjg6ThE8ECP9/fqjTHP96wIDAQAB";
	private static final int KEY_VERSION = 1;
	private static final KeyConfig INSTANCE = new KeyConfig();

	public static KeyConfig getInstance() {
		return INSTANCE;
	}

	public PublicKey getPublicKey() {
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(CodecUtils.decode(PUBLIC_KEY)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int getKeyVersion() {
		return KEY_VERSION;
	}
}
