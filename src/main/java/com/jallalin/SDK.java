/*
 * Keeps listener callbacks by key and two string maps of settings, and runs named actions. The
 * global map is loaded lazily from an encrypted d.dat file and written back only by
 * saveGlobalValues. The app map comes from and returns to the INIT_PARAMS config entry. action
 * gets an IAction from SDKActionManager and runs it, and most names need a network. Constructing
 * an instance also sends a launch report.
 */
package com.jallalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.cyrpt.DES;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.APNUtil;
import com.jallalin.utils.AppUtils;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.JSONUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.HttpUtils_2;
import com.hodo.reportsdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK implements ISDK {
	private static ISDK sdk = null;
	private Context context = null;
	private SDKActionManager actionManager = null;
	private HashMap<String, SDKListener> sdkListeners = null;
	private Map<String, String> globalValues = null;
	private Map<String, String> appValues = null;

	/**
	 * The order matters. The context is set before UtilsManager is initialized with this instance.
	 * ReportData runs after that because it sends with UtilsManager.getContext(), and the action
	 * manager is created last.
	 */
	public SDK(Context context) {
		setContext(context);
		UtilsManager.init(this);
		ReportData();// 上报启动
		actionManager = new SDKActionManager(this);
		sdk = this;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The map is created on first access, so all listener methods share one map. Putting an
	 * existing key replaces the earlier listener.
	 */
	@Override
	public HashMap<String, SDKListener> getSDKListeners() {
		if (sdkListeners == null) {
			sdkListeners = new HashMap<String, SDKListener>();
		}
		return sdkListeners;
	}

	@Override
	public void addSDKListener(String key, SDKListener value) {
		getSDKListeners().put(key, value);
	}

	@Override
	public SDKListener getSDKListener(String key) {
		return getSDKListeners().get(key);
	}

	@Override
	public void addSDKListeners(HashMap<String, SDKListener> sdkListeners) {
		getSDKListeners().putAll(sdkListeners);
	}

	@Override
	public void removeSDKListeners(String key) {
		getSDKListeners().remove(key);
	}

	@Override
	public boolean hasSDKListeners(String key) {
		return getSDKListeners().containsKey(key);
	}

	@Override
	public Map<String, String> getGlobalValues() {
		// The map is loaded once and then cached. Edits through the add and remove methods stay in
		// memory until saveGlobalValues writes them.
		if (globalValues == null) {
			String globalStorageDir = getGlobalStorageState();
			File file = new File(globalStorageDir + "/d.dat");
			BufferedReader reader = null;
			String s = "";
			try {
				reader = new BufferedReader(new FileReader(file));
				String json = reader.readLine();
				// Lines are joined without separators to rebuild the encrypted text as one string.
				// A missing or unreadable file is ignored, keeping whatever was read so far.
				while (json != null) {
					s += json;
					json = reader.readLine();
				}
				reader.close();
			} catch (FileNotFoundException e) {

			} catch (IOException e) {

			}
			// If JSONUtils.toMap yields null, an empty map is used, so this method never returns
			// null.
			globalValues = JSONUtils.toMap(DES.decryptDES(s));
			if (globalValues == null) {
				globalValues = new HashMap<String, String>();
			}
		}
		return globalValues;
	}

	@Override
	public void addGlobalValue(String key, String value) {
		getGlobalValues().put(key, value);
	}

	@Override
	public String getGlobalValue(String key) {
		return getGlobalValues().get(key);
	}

	@Override
	public void addGlobalValues(Map<String, String> globalValues) {
		getGlobalValues().putAll(globalValues);
	}

	@Override
	public void removeGlobalValue(String key) {
		getGlobalValues().remove(key);
	}

	@Override
	public boolean hasGlobalValue(String key) {
		return getGlobalValues().containsKey(key);
	}

	@Override
	public void saveGlobalValues() {
		// Serializes the whole map, encrypts it and overwrites d.dat in the same directory
		// getGlobalValues reads. The directory is created first if absent, and write errors are
		// ignored.
		String s = JSONUtils.toJSONString(getGlobalValues());
		mkdirs(getGlobalStorageState());
		File file = new File(getGlobalStorageState() + "/d.dat");
		BufferedWriter w = null;
		try {
			w = new BufferedWriter(new FileWriter(file));
			s = DES.encryptDES(s);
			w.write(s);
			w.flush();
			w.close();
		} catch (IOException e) {
		}
	}

	@Override
	public Map<String, String> getAppValues() {
		if (appValues == null) {
			try {
				// Passes "{}" as the default. Text that is not valid JSON is ignored, and the map
				// falls back to empty.
				String temp = AppUtils.getConfig("INIT_PARAMS", "{}", "SDK_");
				JSONObject json = new JSONObject(temp);
				appValues = JSONUtils.toMap(json);
			} catch (JSONException ignored) {
			}

			if (appValues == null) {
				appValues = new HashMap<String, String>();
			}
		}
		return appValues;
	}

	@Override
	public void addAppValue(String key, String value) {
		getAppValues().put(key, value);
	}

	@Override
	public String getAppValue(String key) {
		return getAppValues().get(key);
	}

	@Override
	public void addAppValues(Map<String, String> appValues) {
		getAppValues().putAll(appValues);
	}

	@Override
	public void removeAppValue(String key) {
		getAppValues().remove(key);
	}

	@Override
	public boolean hasAppValue(String key) {
		return getAppValues().containsKey(key);
	}

	@Override
	public void saveAppValues() {
		JSONObject json = new JSONObject(getAppValues());
		// Uses the same key and prefix as getAppValues, so the next lazy load reads what is saved
		// here.
		AppUtils.saveConfig("INIT_PARAMS", json.toString(), "SDK_");
	}

	@Override
	public String getStorageState() {
		String storageDir;
		// Uses the app's external files directory only when storage is mounted and
		// WRITE_EXTERNAL_STORAGE is granted, and the internal files directory otherwise.
		// Config.SDK_DIR and a trailing slash are appended, so base /x/files gives
		// /x/files/<SDK_DIR>/.
		boolean externalStorageAvailable = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		PackageManager pm = getContext().getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getContext()
						.getPackageName()));
		if (externalStorageAvailable && permission) {
			String path = getContext().getExternalFilesDir(null).getPath();
			storageDir = String.format("%s/%s/", path, Config.SDK_DIR);
		} else {
			storageDir = String.format("%s/%s/", getContext().getFilesDir().getPath(),
					Config.SDK_DIR);
		}
		return storageDir;
	}

	@Override
	public String getGlobalStorageState() {
		boolean externalStorageAvailable = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		PackageManager pm = getContext().getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getContext()
						.getPackageName()));
		// Applies the same test, but on success it uses the top-level external storage directory
		// instead of the app's own folder.
		if (externalStorageAvailable && permission) {
			return String.format("%s/%s/", Environment.getExternalStorageDirectory().getPath(),
					Config.SDK_DIR);
		} else {
			// When the test fails here, the same test in getStorageState normally fails too, which
			// yields the internal files directory.
			return getStorageState();
		}
	}

	/**
	 * Returns true only if the directory was missing and got created. The callers ignore the
	 * result.
	 */
	private boolean mkdirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return false;
	}

	@Override
	public void action(Object activity, String name, String[] params, IAction.ActionListener listener) {
		// Remove runs without any network check.
		if (name.equals("Remove")) {
			IAction action = actionManager.getAction(activity, name, params, listener);
			if (action != null) {
				action.run();
			}
		} else {
			// Exit is also allowed offline. Every other name needs a network, or a dialog offers
			// the settings screen instead. A null from getAction runs nothing.
			if (APNUtil.isNetworkAvailable(UtilsManager.getContext()) || name.equals("Exit")) {
				IAction action = actionManager.getAction(activity, name, params, listener);
				if (action != null) {
					action.run();
				}
			} else {
				AlertDialog.Builder ab = new AlertDialog.Builder(UtilsManager.getContext());
				ab.setMessage("网络未连接,请设置网络");
				ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.settings.SETTINGS");
						// This assumes UtilsManager's context is an Activity, because the settings
						// screen is started for a result with request code 0.
						Activity me = (Activity) UtilsManager.getContext();
						me.startActivityForResult(intent, 0);
					}
				});
				ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				ab.show();
			}

		}
	}

	/*
	 * 上报启动
	 */
	public static void ReportData() {
		String url = "http://api.gamesdk.example/index.php?r=log/log_treatment";
		// The result has the shape {LOGS: {"1": {Name, Params}}, BASEINFO: ...}. Every launch
		// parameter is "0" except issue_shop, which is "1".
		JSONObject report = new JSONObject();
		JSONObject launchLog = new JSONObject();
		JSONObject logs = new JSONObject();
		JSONObject launchParams = new JSONObject();
		try {
			launchParams.put("pNum", "0");
			launchParams.put("money", "0");
			launchParams.put("num", "0");
			launchParams.put("area", "0");
			launchParams.put("type", "0");
			launchParams.put("kind", "0");
			launchParams.put("cKind", "0");
			launchParams.put("roleid", "0");
			launchParams.put("rolename", "0");
			launchParams.put("rolelevel", "0");
			launchParams.put("career", "0");
			launchParams.put("issue_shop", "1");
			launchLog.put("Name", "启动");
			launchLog.put("Params", launchParams);
			logs.put("1", launchLog);
			report.put("LOGS", logs);
			report.put("BASEINFO", BaseInfo.getAttributesJson());
			Log.i("TAG", report.toString());
			JSONObject params = new JSONObject();
			// The server receives only the encrypted report text, in the single field s.
			// Exceptions are caught here, so none leave the SDK constructor.
			params.put("s", DES.encryptDES(report.toString()));
			SDK.RequestReport(url, params, new SDKListener() {
				@Override
				public void onComplete(JSONObject jsonObject) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
		}

	}

	public static void RequestReport(String url, JSONObject params, final SDKListener listener) {
		// The response is only logged.
		HttpUtils_2.requestJson(UtilsManager.getContext(), url, params, new HttpUtils_2.Callback<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtils.logInfo(SDK.class,"上报数据返回的："+jsonObject);
			}
		});
	}
	/*
	 * 上报启动结束
	 */
}
