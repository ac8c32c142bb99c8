package com.fenvidor.library.util.log;

/**
 * The app's log front end over android.util.Log. Every method takes a tag and any number of parts;
 * the parts are joined into one message (a Throwable part is printed with its stack trace). The
 * is*() checks tell whether debug output is wanted: they follow the "fenvidor.debug" system property
 * (false unless set), so debug-only work is skipped in normal runs.
 */
public class Log {

    /**
     * Read once when the class loads; setting the property later changes nothing. The print
     * methods below don't consult it themselves.
     */
    private static final boolean DEBUG = Boolean.getBoolean("fenvidor.debug");

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isEnabled() {
        return DEBUG;
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static boolean isLoggable() {
        return DEBUG;
    }

    public static void d(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        android.util.Log.i(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        android.util.Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        android.util.Log.w(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        android.util.Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        android.util.Log.e(tag, join(parts));
    }

    public static void log(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void print(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void logMessage(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void logValues(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void logParts(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void printJoined(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    private static String join(Object... parts) {
        // Only a null array gives "null". A null element is appended as "null".
        if (parts == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        // Parts are joined with no separator: ("took ", 5, " ms") gives "took 5 ms". A Throwable
        // starts on a new line.
        for (Object part : parts) {
            if (part instanceof Throwable) {
                builder.append('\n').append(android.util.Log.getStackTraceString((Throwable) part));
            } else {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
