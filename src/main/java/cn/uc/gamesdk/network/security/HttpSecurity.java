/*
 * Wraps outgoing bodies in an encrypted envelope and unwraps replies. The caller's AES key spec
 * encrypts the body, and the AES key and IV are each RSA-encrypted with the configured public key.
 * The three results are encoded to strings and written as JSON together with the key version.
 * Replies are parsed as JSON with fields c and d; a missing c counts as failure, otherwise d is
 * decoded and AES-decrypted with the key spec passed to decrypt. One shared instance holds the
 * ciphers and the public key spec, read once from KeyConfig when the instance is built.
 */
package cn.uc.gamesdk.network.security;

import android.text.TextUtils;

import cn.uc.gamesdk.util.CodecUtils;
import cn.uc.gamesdk.util.JsonUtils;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.security.keyspec.AesKeySpec;
import cn.uc.gamesdk.network.security.keyspec.RsaKeySpec;

import java.security.spec.KeySpec;

import org.json.JSONObject;

public class HttpSecurity implements Security {

	final private static String TAG = "HttpSecurity";

	final private static HttpSecurity INSTANCE = new HttpSecurity();

	private SecurityPayloadCodec payloadCodec;

	private AesCipher aesCipher;

	private RsaCipher rsaCipher;

	private RsaKeySpec keyPair;

	/**
	 * 单例模式
	 */
	private HttpSecurity() {
		payloadCodec = new SecurityPayloadCodec();
		aesCipher = new AesCipher();
		rsaCipher = new RsaCipher();
		// The public key and its version are read only here, when the single instance is built at
		// class load, so KeyConfig values that change later are not picked up.
		keyPair = new RsaKeySpec(KeyConfig.getInstance().getPublicKey(), KeyConfig.getInstance().getKeyVersion());
	}

	public final static HttpSecurity getInstance() {
		return INSTANCE;
	}

	@Override
	public byte[] encrypt(byte[] contentByte, KeySpec keySpec) throws Exception {
		// Only AES specs are accepted; null also fails this test, since instanceof is false for
		// null, so nothing is encrypted before the throw.
		if (!(keySpec instanceof AesKeySpec)) {
			throw new SecurityException("加密失败，keyspec错误");
		}

		AesKeySpec aesKeySpec = (AesKeySpec) keySpec;
		String key = encryptAesKey(aesKeySpec);
		String data = encryptBody(contentByte, aesKeySpec);
		String iv = encryptIv(aesKeySpec);

		Request request = new Request();
		request.data = data;
		request.encryptedKey = key;
		request.iv = iv;
		// The RSA spec's version travels in v next to k and i, recording which public key produced
		// them.
		request.version = keyPair.getVersion();

		// String.getBytes() with no charset uses the platform default encoding.
		return request.toString().getBytes();
	}

	@Override
	public byte[] decrypt(byte[] contentByte, KeySpec keySpec) throws Exception {
		Response response = new Response(contentByte);
		// Any code other than -1 passes, so only a missing or unparsable c field, or an empty
		// body, is rejected here.
		if (!response.isSuccess()) {
			throw new SecurityException("HttpSecurity 解密失败");
		}

		// 解码
		byte[] dataByte = CodecUtils.decode(response.data);

		// 解密
		return aesCipher.decrypt(dataByte, keySpec);
	}

	public AesKeySpec getAesSpec() {
		return payloadCodec.createAesKeySpec();
	}

	private String encryptAesKey(AesKeySpec aesKeySpec) throws Exception {
		// The raw AES key bytes are RSA-encrypted with the public key spec, so only the holder of
		// the matching private key can recover them.
		byte[] keyByte = rsaCipher.encrypt(aesKeySpec.getKey(), keyPair);

		// 加密过后的密钥进行编码
		return CodecUtils.encode(keyByte);
	}

	private String encryptBody(byte[] bodyByte, AesKeySpec aesKeySpec) throws Exception {
		// 加密
		byte[] dataByte = aesCipher.encrypt(bodyByte, aesKeySpec);

		// 编码
		return CodecUtils.encode(dataByte);
	}

	private String encryptIv(AesKeySpec aesKeySpec) throws Exception {
		// The IV goes through the same RSA step as the key, not the AES one.
		byte[] keyByte = rsaCipher.encrypt(aesKeySpec.getIv(), keyPair);

		// 加密过后的密钥进行编码
		return CodecUtils.encode(keyByte);
	}

	private static class Request extends Params {
		@Key("k")
		String encryptedKey;

		@Key("i")
		String iv;

		@Key("d")
		String data;

		@Key("v")
		int version;

		@Override
		public String toString() {
			JSONObject jsonObject = toJsonObject();
			return jsonObject.toString();
		}

	}

	private static class Response extends Params {

		/**
		 * The defaults -1 and "" stand whenever the body is empty, cannot be parsed, or lacks
		 * these fields.
		 */
		@Key("c")
		int code = -1;

		@Key("d")
		String data = "";

		public Response(String str) {
			// TextUtils.isEmpty is true for both null and "", so neither is parsed; if
			// JsonUtils.parse returns null, the defaults are kept as well.
			if (!TextUtils.isEmpty(str)) {
				JSONObject jsonObject = JsonUtils.parse(str);

				if (jsonObject != null) {
					code = jsonObject.optInt("c", -1);
					data = jsonObject.optString("d", "");
				}
			}
		}

		public Response(byte[] data) {
			this(new String(data));
		}

		public boolean isSuccess() {
			return code != -1;
		}
	}

}
