/*
 * Stand-in for the UC game SDK's log recorder: writes to the Android log.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.util.Log;

public class LogRecorder {
	private final String tag;

	private LogRecorder(String tag) {
		this.tag = tag;
	}

	/** The context may be null. */
	public static LogRecorder createInstance(Context context, String tag, String module) {
		return new LogRecorder(module + "/" + tag);
	}

	public void i(String tag, String subTag, String message) {
		Log.i(this.tag, tag + "/" + subTag + ": " + message);
	}
}
