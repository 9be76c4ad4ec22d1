package api;

/**
 * Receives the replies of ApiClient.request on the main thread.
 */
public interface ResultListener {
    /**
     * Called exactly once per request, on the main thread. apiResult.code is null when no reply
     * arrived.
     */
    void handleTokenResponse(ApiResult apiResult);
}
