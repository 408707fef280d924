/*
 * Forwards info, error and warning messages to android.util.Log under the caller's tag. statue
 * instead logs the caller's own stack frame under the fixed tag LogUtil.
 */
package com.drasato.health.gofitness.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void i(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null" before it is logged.
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Logs the method that called it, with its file and line.
	 */
	public static void statue() {
		// Index 0 is statue itself, so index 1 is the method that called it; the length check
		// skips logging when the trace has no caller frame.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 1) {
			Log.i(TAG, "at " + trace[1].toString());
		}
	}
}
