/*
 * Parses a hold list response. It reads the total count, the query date and the raw "holdList"
 * array, then converts each element into a ResponseStampHold, collected in arrStamp. holdList is
 * transient, so only arrStamp and the scalar fields are kept by Java serialization.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHoldList implements Serializable {
    private Integer totalCount;                 // 총 건수
    private String queryDate;                   // 조회일시
    private transient JSONArray holdList;               // 적립관리정보 list
    private ArrayList<ResponseStampHold> arrStamp;        // 도장 list

    public ResponseHoldList(JSONObject json) {
        try {
            // The count defaults to 0 when absent. If the key holds a value getInt cannot read,
            // the exception leaves every field null, including arrStamp.
            totalCount = json.has("totalCount")? json.getInt("totalCount") : 0;
            queryDate = json.has("queryDate")? json.getString("queryDate") : "";
            holdList = json.has("holdList")? json.getJSONArray("holdList") : new JSONArray();

            arrStamp = new ArrayList<>();
            // holdList needs no null check here, because the line above either assigns an array or
            // throws before reaching this point.
            if (holdList.length() > 0) {
                for (int i = 0; i < holdList.length(); i++) {
                    // A failure on one element ends the loop through the catch, and arrStamp keeps
                    // the entries added before it.
                    arrStamp.add(new ResponseStampHold(holdList.getJSONObject(i)));
                }
            }
        } catch (JSONException ignored) {}
    }

    public ArrayList<ResponseStampHold> getArrStamp() {
        return arrStamp;
    }

    public JSONArray getHoldList() {
        return holdList;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setArrStamp(ArrayList<ResponseStampHold> arrStamp) {
        this.arrStamp = arrStamp;
    }

    public void setHoldList(JSONArray holdList) {
        this.holdList = holdList;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
