/*
 * Turns a JSON response object into a point history list. It copies the query date and total
 * count, keeps the raw tradeList array, and builds one ResponsePointHistoryInfo per array element
 * into arrPoint, in array order. A missing key falls back to an empty string, zero or an empty
 * array, so a response with no trades yields an empty list rather than null.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePointHistoryList implements Serializable {
    private String queryDate;
    private int totalCount;
    /**
     * Transient, so it is left out of serialization and is null after an object is read back;
     * arrPoint holds the parsed form.
     */
    private transient JSONArray tradeList;
    private ArrayList<ResponsePointHistoryInfo> arrPoint;

    public ResponsePointHistoryList(JSONObject object) {
        try {
            // If a read throws JSONException, the catch ends the constructor early and every field
            // not yet assigned keeps its default; for example, a failing tradeList read leaves
            // arrPoint null.
            this.totalCount = object.has("totalCount") ? object.getInt("totalCount") : 0;
            this.queryDate = object.has("queryDate") ? object.getString("queryDate") : "";
            this.tradeList = object.has("tradeList") ? object.getJSONArray("tradeList") : new JSONArray();
            this.arrPoint = new ArrayList<>();
            for (int i = 0; i < this.tradeList.length(); i++) {
                this.arrPoint.add(new ResponsePointHistoryInfo(this.tradeList.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public ArrayList<ResponsePointHistoryInfo> getArrPoint() {
        return this.arrPoint;
    }

    public String getQueryDate() {
        return this.queryDate;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public JSONArray getTradeList() {
        return this.tradeList;
    }

    public void setArrPoint(ArrayList<ResponsePointHistoryInfo> arrPoint) {
        this.arrPoint = arrPoint;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTradeList(JSONArray tradeList) {
        this.tradeList = tradeList;
    }
}
