/*
 * Receives a token refresh's outcome: success, failure or error message.
 */
package refresh;

public interface RefreshCallback {

    void onRefreshSuccess();

    void onRefreshFailure(String message);

    void onRefreshError(String message);
}
