package api;

import net.RequestType;

/**
 * One API reply: the request it answers, the result code ("0" = success; null when no reply arrived), the server message
 * and the reply's data as JSON text.
 */
public final class ApiResult {
    public RequestType type;

    /**
     * Null when no reply or no JSON arrived. A reply without a code reads "9999".
     */
    public String code;

    public String message;

    public String resultData;
}
