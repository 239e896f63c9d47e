/*
 * Fetches one location result and turns it into a small JSON object for a callback. getLocation()
 * builds a new client, stores it in a static field, sets coordinate type, mode and address fields,
 * adds a receiver and starts it. The receiver parses the reply, passes position and coordinates to
 * the listener, then removes its receivers and stops the client.
 */
package com.jallalin.utils;

import android.util.Log;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.jallalin.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLocation {

	public interface  LocationListener{

		void onComplete(JSONObject result);
	}
	
	
	
	
	/**
	 * Overwritten by every getLocation() call, so it refers only to the newest client.
	 */
	public static LocationClient location;

	public static void getLocation(final LocationListener listener){

		final LocationClient client = new LocationClient(UtilsManager.getContext());
		location = client;
		ReceiveListener receiveListener = new ReceiveListener() {

			@Override
			public void onReceive(String result) {

				try {


					// Each nested level is read with getString and parsed again into a new
					// JSONObject.
					if(result != null){
						JSONObject allJson = new JSONObject(result);
						JSONObject content = new JSONObject(allJson.getString("content"));
						JSONObject point = new JSONObject(content.getString("point"));
						JSONObject addr = new JSONObject(content.getString("addr"));

						String lat = point.getString("y");
						String lon = point.getString("x");
						String province = addr.getString("province");
						String city = addr.getString("city");
						String street = addr.getString("street");
						String position = province+","+city+","+street;
						// y is latitude and x longitude, so y "39.9" and x "116.4" give
						// "39.9,116.4".
						String latlong = lat+","+lon;

						JSONObject data = new JSONObject();
						data.put("position",position);
						data.put("latlong",latlong);


						if(listener != null)
							listener.onComplete(data);

						if(client != null){
							client.removeReceiveListeners();
							client.stop();
						}

					}else{

						// A null result starts another request on the same client, with no limit
						// on retries.
						client.getLocation();

					}

				} catch (JSONException e) {

					// On a parse error the listener is never called and the client is not stopped.
					Log.e(Config.SDK_ERROR_TAG,"定位失败！");

				}


			}
		};

		location.closeGPS();
		location.setCoorType("bd09ll");
		location.setServiceMode(LocServiceMode.Immediat);
		location.setAddrType("province|city|street");
		location.addRecerveListener(receiveListener);
		location.start();
		location.getLocation();
	}

}
