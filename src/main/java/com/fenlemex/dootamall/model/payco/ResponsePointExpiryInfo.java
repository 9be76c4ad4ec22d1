/*
 * Holds one upcoming point expiry, a date string and an integer amount, parsed from one element of
 * "pointExpiryList" with "" and 0 as fallbacks for missing keys. A JSONException leaves the unread
 * field null or 0.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePointExpiryInfo implements Serializable {

    /* 포인트 소멸예정 */
    private String date;    //포인트 소멸예정 일자
    private int point;  //소멸 예정 포인트 수량


    public ResponsePointExpiryInfo(JSONObject jsonObj){
        try {
            date = (jsonObj.has("date"))?jsonObj.getString("date"):"";
            point = (jsonObj.has("point"))?jsonObj.getInt("point"):0;
        }catch (JSONException e){
            e.getMessage();
        }
    }

    public String getDate() {
        return date;
    }

    public int getPoint() {
        return point;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
