/*
 * Holds one push message parsed from JSON. The JSONObject constructor copies six string keys into
 * fields, using an empty string for any absent key. The no-argument constructor leaves every field
 * null, for callers that fill it through the setters. ResponsePushList creates one instance per
 * element of its resultList, and creates another on each getPushInfo call.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePush implements Serializable {
    private String adYn;
    private String completeYmdt;
    private String content;
    private String pushContentTypeCd;
    private String referenceValue;
    private String title;

    public String getAdYn() {
        return this.adYn;
    }

    public String getCompleteYmdt() {
        return this.completeYmdt;
    }

    public String getContent() {
        return this.content;
    }

    public String getPushContentTypeCd() {
        return this.pushContentTypeCd;
    }

    public String getReferenceValue() {
        return this.referenceValue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAdYn(String adYn) {
        this.adYn = adYn;
    }

    public void setCompleteYmdt(String completeYmdt) {
        this.completeYmdt = completeYmdt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPushContentTypeCd(String pushContentTypeCd) {
        this.pushContentTypeCd = pushContentTypeCd;
    }

    public void setReferenceValue(String referenceValue) {
        this.referenceValue = referenceValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fields are read in the order below, and the empty catch stops the remaining reads at the
     * first JSONException. Fields after the failing key stay null, while earlier ones keep their
     * values. A missing key is not an error: {"title":"Hi"} gives title "Hi" and "" for the other
     * five.
     */
    public ResponsePush(JSONObject object) {
        try {
            this.completeYmdt = object.has("completeYmdt") ? object.getString("completeYmdt") : "";
            this.pushContentTypeCd = object.has("pushContentTypeCd") ? object.getString("pushContentTypeCd") : "";
            this.adYn = object.has("adYn") ? object.getString("adYn") : "";
            this.title = object.has("title") ? object.getString("title") : "";
            this.content = object.has("content") ? object.getString("content") : "";
            this.referenceValue = object.has("referenceValue") ? object.getString("referenceValue") : "";
        } catch (JSONException e) {
        }
    }

    public ResponsePush() {
    }
}
