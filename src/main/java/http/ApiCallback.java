package http;

/**
 * Answer of a login SDK call to the ID server, run on the main thread.
 */
public interface ApiCallback {
    /**
     * data holds the parsed reply, and parse errors come to onFailure instead.
     */
    void onSuccess(ApiResult apiResult);

    void onFailure(Exception e);
}
