/*
 * Callback through which the SDK hands each result to the game as one JSON object.
 */
package com.jallalin;

import org.json.JSONObject;

/**
 * SDK回调监听
 */
public interface SDKListener {
	void onComplete(JSONObject json);
}
