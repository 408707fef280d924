/*
 * Sends printf-style messages to android.util.Log under a tag prefixed with one application-wide
 * tag: after setApplicationTag("App"), the tag "Home" is logged as "App/Home". The five level
 * methods differ only in the priority they hand to println.
 */
package com.velrelor.util;

/**
 * Logging with an application-wide tag prefix and printf-style messages. A message is formatted
 * only when arguments are given, so a plain message may hold '%'.
 */
public final class Log {
    /**
     * Shared by every caller; while it is null, that is before setApplicationTag runs or after it
     * is given null, tags are logged unchanged.
     */
    private static String sApplicationTag;

    private Log() {
    }

    public static void setApplicationTag(String tag) {
        sApplicationTag = tag;
    }

    public static void v(String tag, String format, Object... args) {
        println(android.util.Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        println(android.util.Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        println(android.util.Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        println(android.util.Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        println(android.util.Log.ERROR, tag, format, args);
    }

    private static void println(int priority, String tag, String format, Object... args) {
        // A null args array, from a caller passing null explicitly, also counts as no arguments.
        String msg = (args == null || args.length == 0) ? format : String.format(format, args);
        String fullTag = sApplicationTag == null ? tag : sApplicationTag + "/" + tag;
        // String.valueOf makes a null format print as the text "null" instead of passing null on.
        android.util.Log.println(priority, fullTag, String.valueOf(msg));
    }
}
