/*
 * Replacement for the UC game SDK's JSON helper.
 */
package cn.uc.gamesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/** Null for text that isn't a JSON object. */
	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
