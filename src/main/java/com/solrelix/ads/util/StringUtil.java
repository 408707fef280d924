/*
 * Treats null and the zero-length string alike; a string of only whitespace still counts as
 * content.
 */
package com.solrelix.ads.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
