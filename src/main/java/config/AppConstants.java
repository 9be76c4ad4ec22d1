package config;

/**
 * App-wide constants.
 */
public final class AppConstants {
    /**
     * Log level of the stripped debug logging.
     */
    public static final int LOG_LEVEL = 0;
}
