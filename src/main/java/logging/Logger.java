package logging;

import android.util.Log;

import org.json.JSONObject;

/**
 * The login SDK's log: short SDK tags ("g", "d", "w", "a") are written under one Android tag prefix.
 */
public final class Logger {
    private static final String[] LEVELS = { "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR" };

    public static String tag(String tag) {
        // For example, SDK tag "g" becomes "PaycoLogin-g".
        return "PaycoLogin-" + tag;
    }

    public static String label(int level) {
        // 0 is VERBOSE through 4 ERROR. Any other level throws ArrayIndexOutOfBoundsException.
        return LEVELS[level];
    }

    public static void debug(String tag, String message) {
        // String.valueOf writes a null message as the text "null".
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag(tag), String.valueOf(message), e);
    }

    /**
     * An API reply that was not a success, with the reply itself.
     */
    public static void logFailure(String tag, JSONObject reply, String message) {
        // The reply's text follows the message with no separator.
        warn(tag, message + reply);
    }
}
