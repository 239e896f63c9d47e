/*
 * Converts between flat JSON objects and string maps. Every value is read with optString, so
 * numbers and nested objects become text, and input that does not parse as a JSON object gives
 * null.
 */
package com.jallalin.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON与Map互转
 */
public class JSONUtils {
	/**
	 * 不是JSON对象的文本返回null
	 */
	public static Map<String, String> toMap(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}

	public static String toJSONString(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
