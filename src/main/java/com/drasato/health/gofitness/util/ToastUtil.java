/*
 * Shows a toast only while debugging is on, which it is not at first; show returns whether the
 * duration is this class's LONG or SHORT, whether or not a toast appeared.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static boolean DEBUG = false;

	private static final boolean DEBUG_ON = true;
	private static final boolean DEBUG_OFF = false;

	/**
	 * Codes of this class that show maps to Toast's lengths; Toast.LENGTH_SHORT (0) passed here
	 * would mean LONG.
	 */
	public static int LONG = 0;
	public static int SHORT = 1;

	public static void turnDebugOff() {
		DEBUG = DEBUG_OFF;
	}

	public static void turnDebugOn() {
		DEBUG = DEBUG_ON;
	}

	public static boolean show(Context c, String text, int duration) {
		boolean isKnownDuration = false;
		if ((LONG == duration) || (SHORT == duration)) {
			isKnownDuration = true;
			if (DEBUG) {
				if (LONG == duration) {
					Toast.makeText(c, text, Toast.LENGTH_LONG).show();
				} else if (SHORT == duration) {
					Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
				}
			}
		}
		return isKnownDuration;
	}
}
