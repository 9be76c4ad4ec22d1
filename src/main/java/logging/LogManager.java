package logging;

/**
 * The log's owner object; OAuthSessionManager.logMessage only checks that it exists.
 */
public final class LogManager {
    /**
     * Created with the class, so the existence check always passes.
     */
    public static final LogManager instance = new LogManager();
}
