/*
 * Stand-in for the Baidu location service, which is the device's and not rebuilt here.
 * getLocation() answers the listeners on the main thread with the device's last known fix
 * (Android's LocationManager) and its address (Android's Geocoder), as
 * {"content": {"point": {"x": lon, "y": lat}, "addr": {"province", "city", "street"}}};
 * with no fix yet it answers null a second later. stop() ends the answers.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ReceiveListener> listeners = new ArrayList<ReceiveListener>();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void closeGPS() {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceMode(LocServiceMode mode) {
	}

	public void setAddrType(String addrType) {
	}

	public void addRecerveListener(ReceiveListener listener) {
		listeners.add(listener);
	}

	public void removeReceiveListeners() {
		listeners.clear();
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void getLocation() {
		final Location fix = lastKnownFix();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String result = fix == null ? null : toJson(fix);
				for (ReceiveListener listener : new ArrayList<ReceiveListener>(listeners)) {
					if (started) {
						listener.onReceive(result);
					}
				}
			}
		}, fix == null ? 1000 : 0);
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException ignored) {
		}
		return best;
	}

	private String toJson(Location fix) {
		try {
			JSONObject point = new JSONObject();
			point.put("x", fix.getLongitude());
			point.put("y", fix.getLatitude());
			JSONObject addr = new JSONObject();
			Address address = address(fix);
			addr.put("province", text(address.getAdminArea()));
			addr.put("city", text(address.getLocality()));
			addr.put("street", text(address.getThoroughfare()));
			JSONObject content = new JSONObject();
			content.put("point", point);
			content.put("addr", addr);
			return new JSONObject().put("content", content).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/** The fix's address, empty when the Geocoder has none. */
	private Address address(Location fix) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0);
			}
		} catch (IOException ignored) {
		}
		return new Address(null);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
