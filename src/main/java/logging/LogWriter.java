/*
 * Writes OAuthSessionManager's messages to the debug log under the SDK prefix.
 */
package logging;

public final class LogWriter {
    public static void write(String message) {
        Logger.debug("OAuthSessionManager", message);
    }
}
