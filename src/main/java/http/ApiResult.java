package http;

/**
 * A reply of the login SDK's ID server: data is the parsed JSON object.
 */
public final class ApiResult {
    /**
     * HttpClient sets this off the main thread before the callback is posted.
     */
    public Object data;
}
