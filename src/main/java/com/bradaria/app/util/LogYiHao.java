/*
 * Sends messages to the Android log under the tag yihao, at the level each method names, whenever
 * LOG_ENABLE is true.
 */
package com.bradaria.app.util;

import android.util.Log;

public class LogYiHao {
	public static final String LOG_TAG = "yihao";
	public static final boolean LOG_ENABLE = true;

	public static void i(String message) {
		if (LOG_ENABLE) {
			Log.i(LOG_TAG, message);
		}
	}

	public static void d(String message) {
		if (LOG_ENABLE) {
			Log.d(LOG_TAG, message);
		}
	}

	public static void w(String message) {
		if (LOG_ENABLE) {
			Log.w(LOG_TAG, message);
		}
	}

	public static void e(String message) {
		if (LOG_ENABLE) {
			Log.e(LOG_TAG, message);
		}
	}

	public static void e(String message, Throwable e) {
		if (LOG_ENABLE) {
			// Only the fixed text and the throwable's stack trace are written; the message
			// argument is not logged.
			Log.e(LOG_TAG, "crash log: ", e);
		}
	}
}
