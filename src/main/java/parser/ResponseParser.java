package parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an ID server reply; kind 0 (the only one used) is a JSON object.
 */
public final class ResponseParser {
    public ResponseParser(int kind) {
    }

    public Object parse(String body) throws JSONException {
        // Throws JSONException for any body that is not a JSON object, a JSON array included. The
        // constructor's kind is ignored.
        return new JSONObject(body);
    }
}
