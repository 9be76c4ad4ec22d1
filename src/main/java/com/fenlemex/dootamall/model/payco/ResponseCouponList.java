/*
 * Turns a coupon list response into ResponseCouponInfo objects. It reads the total count, the
 * query date and the raw "couponList" array, then parses each array element with the flat layout
 * (is_mydata false) into arrCoupon. couponList is transient, so only arrCoupon and the two scalar
 * fields survive Java serialization.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCouponList implements Serializable {
    private int totalCouponCount;               // 총 쿠폰수
    private String queryDate;                   // 조회일시
    private transient JSONArray couponList;     // 쿠폰목록
    private ArrayList<ResponseCouponInfo> arrCoupon;      // 쿠폰 list

    public ResponseCouponList(JSONObject json) {
        try {
            // The count comes from the response itself, not from arrCoupon.size(), so the two can
            // differ.
            totalCouponCount =
                    json.has("totalCouponCount")? json.getInt("totalCouponCount") : 0;
            queryDate =
                    json.has("queryDate")? json.getString("queryDate") : "";
            couponList =
                    json.has("couponList")? json.getJSONArray("couponList") : new JSONArray();

            // The list is created only after the three reads above succeed. If one of them throws,
            // for example because "couponList" is not an array, arrCoupon stays null.
            arrCoupon = new ArrayList<>();
            if (couponList != null && couponList.length() > 0) {
                for (int i = 0; i < couponList.length(); i++) {
                    // An element that is not an object throws, which ends the loop. arrCoupon then
                    // keeps only the elements parsed before it.
                    arrCoupon.add(new ResponseCouponInfo(couponList.getJSONObject(i), false));
                }
            }
        } catch (JSONException ignored) {}
    }

    public ArrayList<ResponseCouponInfo> getArrCoupon() {
        return arrCoupon;
    }

    public JSONArray getCouponList() {
        return couponList;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public int getTotalCouponCount() {
        return totalCouponCount;
    }

    public void setArrCoupon(ArrayList<ResponseCouponInfo> arrCoupon) {
        this.arrCoupon = arrCoupon;
    }

    public void setCouponList(JSONArray couponList) {
        this.couponList = couponList;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setTotalCouponCount(int totalCouponCount) {
        this.totalCouponCount = totalCouponCount;
    }
}
