/*
 * Tests location lookup with a shadowed Geocoder that returns one fixed address for any
 * coordinates. AdLocation gives no answer while no last known location exists. Once the network
 * provider has a fix, the answer joins the province, city and street with commas, and joins
 * latitude and longitude the same way.
 */
package com.jallalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jallalin.GameHarness;
import com.jallalin.SDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers the geocoder shadow for every test in this class.
 */
@Config(shadows = AdLocationTest.HangzhouGeocoder.class)
public class AdLocationTest extends GameHarness {
	/** The device's geocoder knows one address. */
	@Implements(Geocoder.class)
	public static class HangzhouGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("浙江省");
			address.setLocality("杭州市");
			address.setThoroughfare("文三路");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void locationWaitsForAFixThenAnswersItsPlace() throws Exception {
		new SDK(game);
		AdLocation.getLocation(answers::add);
		// Three seconds of looper time with no known location must pass without an answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(answers.isEmpty());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2);
		fix.setLongitude(120.1);
		// After the network provider is given a last known location, the next second of looper
		// time must produce the answer.
		shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		JSONObject place = next();
		assertEquals("浙江省,杭州市,文三路", place.getString("position"));
		// The latitude and longitude of the fix are joined with a comma, in that order.
		assertEquals("30.2,120.1", place.getString("latlong"));
	}
}
