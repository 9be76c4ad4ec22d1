/*
 * Parses a paged push message list. totalCount and totalPage come from the JSON object, resultList
 * keeps the raw array, and arrPush gets one ResponsePush per element. getPushInfo offers a second
 * path that re-parses a single element of resultList on demand, so it returns a new object
 * distinct from the one stored in arrPush.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePushList implements Serializable {
    private ArrayList<ResponsePush> arrPush;
    /**
     * Transient, so it is not serialized and is null after deserialization; getPushInfo needs it
     * to be non-null, while arrPush is part of the serialized form.
     */
    private transient JSONArray resultList;
    private long totalCount;
    private int totalPage;

    public ResponsePushList(JSONObject object) {
        try {
            // totalCount is a long but is read with getInt; the 0L default makes the whole
            // conditional a long expression.
            this.totalCount = object.has("totalCount") ? object.getInt("totalCount") : 0L;
            this.totalPage = object.has("totalPage") ? object.getInt("totalPage") : 0;
            this.resultList = object.has("resultList") ? object.getJSONArray("resultList") : new JSONArray();
            this.arrPush = new ArrayList<>();
            for (int i = 0; i < this.resultList.length(); i++) {
                this.arrPush.add(new ResponsePush(this.resultList.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * i is a zero-based index into resultList. An out-of-range index or a non-object element makes
     * getJSONObject throw JSONException, and the method then returns null; for example, i = 3 on a
     * three-element list gives null.
     */
    public ResponsePush getPushInfo(int i) {
        try {
            return new ResponsePush(this.resultList.getJSONObject(i));
        } catch (JSONException e) {
            return null;
        }
    }

    public ArrayList<ResponsePush> getArrPush() {
        return this.arrPush;
    }

    public JSONArray getResultList() {
        return this.resultList;
    }

    public long getTotalCount() {
        return this.totalCount;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setArrPush(ArrayList<ResponsePush> arrPush) {
        this.arrPush = arrPush;
    }

    public void setResultList(JSONArray resultList) {
        this.resultList = resultList;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
