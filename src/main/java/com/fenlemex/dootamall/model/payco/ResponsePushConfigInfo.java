/*
 * Carries three push receive settings (general, advertising and night) as strings. One constructor
 * takes the values directly; the other reads them from a JSON object, with an empty string for any
 * absent key.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePushConfigInfo implements Serializable {
    private String adReceiveYn;
    private String nightReceiveYn;
    private String pushReceiveYn;

    /**
     * Stores the arguments as given, with no checks, so null values pass through unchanged.
     */
    public ResponsePushConfigInfo(String pushReceiveYn, String adReceiveYn, String nightReceiveYn) {
        this.pushReceiveYn = pushReceiveYn;
        this.adReceiveYn = adReceiveYn;
        this.nightReceiveYn = nightReceiveYn;
    }

    /**
     * If a getString call throws JSONException, it is caught and the fields after it stay null.
     * With {"pushReceiveYn":"Y"} the three fields become "Y", "" and "".
     */
    public ResponsePushConfigInfo(JSONObject object) {
        try {
            this.pushReceiveYn = object.has("pushReceiveYn") ? object.getString("pushReceiveYn") : "";
            this.adReceiveYn = object.has("adReceiveYn") ? object.getString("adReceiveYn") : "";
            this.nightReceiveYn = object.has("nightReceiveYn") ? object.getString("nightReceiveYn") : "";
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public String getAdReceiveYn() {
        return this.adReceiveYn;
    }

    public String getNightReceiveYn() {
        return this.nightReceiveYn;
    }

    public String getPushReceiveYn() {
        return this.pushReceiveYn;
    }

    public void setAdReceiveYn(String adReceiveYn) {
        this.adReceiveYn = adReceiveYn;
    }

    public void setNightReceiveYn(String nightReceiveYn) {
        this.nightReceiveYn = nightReceiveYn;
    }

    public void setPushReceiveYn(String pushReceiveYn) {
        this.pushReceiveYn = pushReceiveYn;
    }
}
