/*
 * Example Activity that starts the SDK in onCreate and forwards each lifecycle callback, new
 * intent and activity result to the matching JALLALIN static method. initAnswer is set when init's
 * listener fires, so a driver can poll it to learn that the SDK is ready.
 */
package com.jallalin.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;

import org.json.JSONObject;

/**
 * The example game: starts the SDK in onCreate and hands its lifecycle to JALLALIN.
 */
public class ExampleGame extends Activity {
	/** The SDK's answer to init, once it has come. */
	public JSONObject initAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initAnswer stays null until this listener fires; ExampleDriver polls it to know init is
		// done.
		JALLALIN.init(this, new SDKListener() {
			@Override
			public void onComplete(JSONObject json) {
				System.out.println("GAME <- init: " + json);
				initAnswer = json;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		JALLALIN.Start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JALLALIN.ReStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JALLALIN.Resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JALLALIN.Pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JALLALIN.Stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JALLALIN.Destroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwarded so the SDK sees intents delivered to this Activity while it is already
		// running.
		JALLALIN.NewInstance(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JALLALIN.ActivityResult(requestCode, resultCode, data);
	}
}
