/*
 * Contract of the SDK object. It holds the Context, listeners keyed by name, and two string maps,
 * the global values and the app values, each with a save method. JALLALINTest shows that saved
 * values are read back by a new SDK object. action runs a named action with string parameters for
 * a listener.
 */
package com.jallalin.base;

import android.content.Context;

import com.jallalin.SDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK实体控制器
 */
public interface ISDK {
	Context getContext();

	void setContext(Context context);

	HashMap<String, SDKListener> getSDKListeners();

	void addSDKListener(String key, SDKListener value);

	SDKListener getSDKListener(String key);

	void addSDKListeners(HashMap<String, SDKListener> sdkListeners);

	void removeSDKListeners(String key);

	boolean hasSDKListeners(String key);

	Map<String, String> getGlobalValues();

	void addGlobalValue(String key, String value);

	String getGlobalValue(String key);

	void addGlobalValues(Map<String, String> globalValues);

	void removeGlobalValue(String key);

	boolean hasGlobalValue(String key);

	void saveGlobalValues();

	Map<String, String> getAppValues();

	void addAppValue(String key, String value);

	String getAppValue(String key);

	void addAppValues(Map<String, String> appValues);

	void removeAppValue(String key);

	boolean hasAppValue(String key);

	void saveAppValues();

	/**
	 * Directory of the global values; the tests read the file d.dat from it.
	 */
	String getStorageState();

	String getGlobalStorageState();

	void action(Object activity, String name, String[] params, IAction.ActionListener listener);
}
