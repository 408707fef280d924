/*
 * Passes each message to android.util.Log unchanged, under the given tag, at info, debug, warning
 * or error level.
 */
package com.solrelix.ads.util;

import android.util.Log;

/**
 * Log calls of the ad library.
 */
public class LogHelper {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
