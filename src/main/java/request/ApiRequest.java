package request;

import java.util.LinkedHashMap;

/**
 * A request of the login SDK to its ID server: method, path under the server and form parameters.
 */
public final class ApiRequest {
    public final String method;

    public String path;

    /**
     * Insertion order is kept. A repeated key keeps its first position and takes its last value.
     */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public ApiRequest(String method) {
        this.method = method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns this same instance, not a copy.
     */
    public ApiRequest build() {
        return this;
    }
}
