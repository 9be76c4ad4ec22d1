package state;

/**
 * The right menu's state; WithdrawActivity reads it into an unused local (a stripped log line).
 */
public final class AppState {
    /**
     * Static, so it returns to 0 whenever the process restarts.
     */
    public static int menuState;
}
