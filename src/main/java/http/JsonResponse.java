package http;

import org.json.JSONObject;

/**
 * The ID server's answer to the third-party (silent auth) option: "thirdPartyYn" is Y or N.
 */
public final class JsonResponse {
    public final JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json;
    }

    public String getYn() {
        // This returns null, not an empty string, when thirdPartyYn is absent.
        return json.optString("thirdPartyYn", null);
    }
}
