package request;

import net.RequestType;

import java.util.LinkedHashMap;

/**
 * The parameters of one API request. put takes the value first and the key second.
 */
public final class RequestParams {
    public final RequestType type;

    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public RequestParams(RequestType type) {
        this.type = type;
    }

    /**
     * A repeated key overwrites the value but keeps its first position.
     */
    public void put(Object value, String key) {
        params.put(key, value);
    }
}
