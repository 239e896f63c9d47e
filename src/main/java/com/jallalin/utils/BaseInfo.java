/*
 * Builds the appid and channel_id pair from the manifest meta-data HDAppId and HDChannelId. It is
 * offered as a map, a JSON object or the object's text, and a missing entry becomes a null map
 * value.
 */
package com.jallalin.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报与授权用的基本信息
 */
public class BaseInfo {
	public static Map<String, String> getAttributesMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDAppId"));
		map.put("channel_id", MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDChannelId"));
		return map;
	}

	public static JSONObject getAttributesJson() {
		return new JSONObject(getAttributesMap());
	}

	public static String getAttributesString() {
		return getAttributesJson().toString();
	}
}
