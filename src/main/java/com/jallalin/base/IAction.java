/*
 * Runnable SDK action whose listener receives either a JSON result or an error message, each
 * together with the action.
 */
package com.jallalin.base;

import org.json.JSONObject;

/**
 * SDK动作
 */
public interface IAction {
	void run();

	interface ActionListener {
		void callback(JSONObject object, IAction action);

		void error(String message, IAction action);
	}
}
