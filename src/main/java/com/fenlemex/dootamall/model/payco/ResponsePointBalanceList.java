/*
 * Parses a point-balance response into a query date plus two typed lists, one of balances and one
 * of upcoming expiries. The lists are built element by element from the "pointList" and
 * "pointExpiryList" arrays. The raw arrays are kept in transient fields beside the lists, so after
 * deserialization only the typed lists and the date remain.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePointBalanceList implements Serializable {

    /**
     * Initialized at declaration, so both lists are non-null even if the constructor fails before
     * reassigning them, for example when "pointList" is not an array.
     */
    private ArrayList<ResponsePointBalanceInfo> arrPoint = new ArrayList<>();
    private ArrayList<ResponsePointExpiryInfo> arrPointExpiry = new ArrayList<>();

    private transient JSONArray pointArr;
    private transient JSONArray pointExpiryArr;

    private String queryDate;

    public ResponsePointBalanceList(JSONObject jsonObj) {
        try {
            // A missing array key becomes an empty JSONArray, so the loop below adds nothing for
            // it.
            queryDate = (jsonObj.has("queryDate")) ? jsonObj.getString("queryDate") : "";
            pointArr = (jsonObj.has("pointList")) ? jsonObj.getJSONArray("pointList") : new JSONArray();
            pointExpiryArr = (jsonObj.has("pointExpiryList")) ? jsonObj.getJSONArray("pointExpiryList") : new JSONArray();

            // The balance list is built before the expiry list; if one element throws, the
            // exception skips the expiry list, which then stays empty.
            arrPoint = new ArrayList<>();
            if (pointArr.length() > 0) {
                // Each element constructor catches its own JSONExceptions, so only getJSONObject
                // throwing on a non-object element reaches the catch here; elements before that
                // one stay in arrPoint.
                for (int i = 0; i < pointArr.length(); i++)
                    arrPoint.add(new ResponsePointBalanceInfo(pointArr.getJSONObject(i)));
            }

            arrPointExpiry = new ArrayList<>();
            if (pointExpiryArr.length() > 0) {
                for (int i = 0; i < pointExpiryArr.length(); i++)
                    arrPointExpiry.add(new ResponsePointExpiryInfo(pointExpiryArr.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Returns the live list, so a caller's changes affect this object.
     */
    public ArrayList<ResponsePointBalanceInfo> getArrPoint() {
        return arrPoint;
    }

    public ArrayList<ResponsePointExpiryInfo> getArrPointExpiry() {
        return arrPointExpiry;
    }

    public JSONArray getPointArr() {
        return pointArr;
    }

    public JSONArray getPointExpiryArr() {
        return pointExpiryArr;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setArrPoint(ArrayList<ResponsePointBalanceInfo> arrPoint) {
        this.arrPoint = arrPoint;
    }

    public void setArrPointExpiry(ArrayList<ResponsePointExpiryInfo> arrPointExpiry) {
        this.arrPointExpiry = arrPointExpiry;
    }

    public void setPointArr(JSONArray pointArr) {
        this.pointArr = pointArr;
    }

    public void setPointExpiryArr(JSONArray pointExpiryArr) {
        this.pointExpiryArr = pointExpiryArr;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
