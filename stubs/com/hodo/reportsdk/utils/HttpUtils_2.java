/*
 * Replacement for the report library's HTTP helper (no registry serves that library).
 * A request runs on a background thread: GET without params, a form POST of the params otherwise.
 * The callback hears, on the main thread, the JSON that the server sent, or a JSON object with
 * "error" when there is no network, the request fails or the body isn't JSON; never null.
 * The system property "jallalin.http.server" (such as http://127.0.0.1:8080) sends every request
 * to that server, keeping the path and query.
 */
package com.hodo.reportsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils_2 {
	public static final String SERVER_PROPERTY = "jallalin.http.server";

	public interface Callback<T> {
		void onResponse(T response);
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void requestJson(Context context, final String url, final JSONObject params,
			final Callback<JSONObject> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			answer(main, callback, error("network unavailable"));
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try {
					json = new JSONObject(request(url, params));
				} catch (Exception e) {
					json = error(e.toString());
				}
				answer(main, callback, json);
			}
		});
	}

	private static String request(String url, JSONObject params) throws Exception {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !server.isEmpty()) {
			URL original = new URL(url);
			url = server + original.getFile();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (params != null) {
				StringBuilder body = new StringBuilder();
				Iterator<String> keys = params.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "utf-8")).append('=')
							.append(URLEncoder.encode(params.optString(key), "utf-8"));
				}
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("utf-8"));
				out.close();
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("utf-8");
		} finally {
			connection.disconnect();
		}
	}

	private static JSONObject error(String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("error", message);
		} catch (JSONException ignored) {
		}
		return json;
	}

	private static void answer(Handler main, final Callback<JSONObject> callback, final JSONObject json) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(json);
			}
		});
	}
}
