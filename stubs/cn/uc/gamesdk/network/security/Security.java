/*
 * Replacement for the UC game SDK's payload codec interface, used by HttpSecurity.
 */
package cn.uc.gamesdk.network.security;

import java.security.spec.KeySpec;

public interface Security {
	byte[] encrypt(byte[] contentByte, KeySpec keySpec) throws Exception;

	byte[] decrypt(byte[] contentByte, KeySpec keySpec) throws Exception;
}
