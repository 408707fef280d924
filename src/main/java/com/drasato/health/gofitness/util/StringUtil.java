/*
 * Text helpers: one uppercases ASCII lowercase letters that start words after spaces, so "go  fit"
 * becomes "Go  Fit"; the other rejects any string with a single quote and throws on null.
 */
package com.drasato.health.gofitness.util;

public class StringUtil {
	public static String getCapitalizedTitleWords(String srcTitleString) {
		char[] src = srcTitleString.toCharArray();
		char[] dest = srcTitleString.toCharArray();
		boolean isNewWord = true;
		for (int i = 0; i < src.length; i++) {
			char c = src[i];
			if (isNewWord) {
				if (c >= 'a' && c <= 'z') {
					c -= 32;
				}
				isNewWord = (c == ' ');
			} else if (c == ' ') {
				isNewWord = true;
			}
			dest[i] = c;
		}
		return new String(dest);
	}

	public static boolean isStringLegal(String string) {
		boolean isLegal = true;
		if (string.contains("'")) {
			isLegal = false;
		}
		return isLegal;
	}
}
