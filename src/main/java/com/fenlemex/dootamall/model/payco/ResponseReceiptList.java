/*
 * Parses an order history response. queryDate and totalCount are copied, orderHistory keeps the
 * raw array, and arrReceipt gets one ResponseReceipt per element in array order. totalCount is
 * taken from the response rather than counted, so it need not equal arrReceipt.size(), which
 * counts only the elements present in this response.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseReceiptList implements Serializable {
    private ArrayList<ResponseReceipt> arrReceipt;
    /**
     * Transient: not serialized, so it is null after deserialization, while arrReceipt, queryDate
     * and totalCount remain.
     */
    private transient JSONArray orderHistory;
    private String queryDate;
    private int totalCount;

    public ResponseReceiptList(JSONObject object) {
        try {
            this.queryDate = object.has("queryDate") ? object.getString("queryDate") : "";
            this.totalCount = object.has("totalCount") ? object.getInt("totalCount") : 0;
            this.orderHistory = object.has("orderHistory") ? object.getJSONArray("orderHistory") : new JSONArray();
            this.arrReceipt = new ArrayList<>();
            // When the key is absent, the empty array skips the loop and arrReceipt stays an empty
            // list, not null. If getJSONObject throws on an element that is not an object, the
            // catch keeps the receipts already added.
            if (this.orderHistory.length() > 0) {
                for (int i = 0; i < this.orderHistory.length(); i++) {
                    this.arrReceipt.add(new ResponseReceipt(this.orderHistory.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public ArrayList<ResponseReceipt> getArrReceipt() {
        return this.arrReceipt;
    }

    public JSONArray getOrderHistory() {
        return this.orderHistory;
    }

    public String getQueryDate() {
        return this.queryDate;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setArrReceipt(ArrayList<ResponseReceipt> arrReceipt) {
        this.arrReceipt = arrReceipt;
    }

    public void setOrderHistory(JSONArray orderHistory) {
        this.orderHistory = orderHistory;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
