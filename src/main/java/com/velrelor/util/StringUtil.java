package com.velrelor.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, "" and a string of whitespace only. */
    public static boolean isNullOrWhitespaces(String s) {
        return s == null || s.trim().length() == 0;
    }
}
