/*
 * Holds one stamp card record parsed from JSON: id, name, several counters, promotion start and
 * end dates, descriptive info and coupon conditions. Counters are kept as boxed Integer values and
 * default to 0 when their keys are absent; strings default to "" and couponConditions to an empty
 * array. The coupon conditions are not parsed further, so callers receive the raw JSONArray
 * through getCouponConditions. There is no other constructor, so every instance comes from a
 * response object.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStampHold implements Serializable {
    /**
     * Boxed Integer, so it can be null when the constructor stops before reaching it, whereas an
     * int field would read 0. Unboxing a null value, as in int n = getAccumulatedStampCount(),
     * throws NullPointerException.
     */
    private Integer accumulatedStampCount;
    /**
     * Transient, so it is left out of serialization and is null after an object is read back, even
     * though a constructor that completes never leaves it null.
     */
    private transient JSONArray couponConditions;
    private Integer couponIssueCount;
    private String promotionEndDate;
    private String promotionStartDate;
    private Integer stampCompletedCount;
    private Integer stampCount;
    private Integer stampFinishCount;
    private String stampId;
    private String stampInfo;
    private String stampName;

    /**
     * Keys are read in the order below, and the empty catch ends the reads at the first
     * JSONException, leaving every later field null. For example,
     * {"stampId":"S1","stampCount":2,"stampFinishCount":10} gives stampId "S1", stampCount 2,
     * stampFinishCount 10, the other counters 0, the strings "" and an empty couponConditions
     * array.
     */
    public ResponseStampHold(JSONObject object) {
        try {
            this.stampId = object.has("stampId") ? object.getString("stampId") : "";
            this.stampName = object.has("stampName") ? object.getString("stampName") : "";
            // Integer.valueOf boxes the int chosen by the conditional. Small values such as 0 come
            // from the Integer cache while values outside it give distinct objects, so compare
            // these fields with equals rather than ==.
            this.stampCount = Integer.valueOf(object.has("stampCount") ? object.getInt("stampCount") : 0);
            this.accumulatedStampCount = Integer.valueOf(object.has("accumulatedStampCount") ? object.getInt("accumulatedStampCount") : 0);
            this.couponIssueCount = Integer.valueOf(object.has("couponIssueCount") ? object.getInt("couponIssueCount") : 0);
            this.stampCompletedCount = Integer.valueOf(object.has("stampCompletedCount") ? object.getInt("stampCompletedCount") : 0);
            this.stampFinishCount = Integer.valueOf(object.has("stampFinishCount") ? object.getInt("stampFinishCount") : 0);
            this.promotionStartDate = object.has("promotionStartDate") ? object.getString("promotionStartDate") : "";
            this.promotionEndDate = object.has("promotionEndDate") ? object.getString("promotionEndDate") : "";
            // Only the presence of the key is checked. A present value that is not an array makes
            // getJSONArray throw, which leaves couponConditions and stampInfo null.
            this.couponConditions = object.has("couponConditions") ? object.getJSONArray("couponConditions") : new JSONArray();
            this.stampInfo = object.has("stampInfo") ? object.getString("stampInfo") : "";
        } catch (JSONException e) {
        }
    }

    public Integer getAccumulatedStampCount() {
        return this.accumulatedStampCount;
    }

    public JSONArray getCouponConditions() {
        return this.couponConditions;
    }

    public Integer getCouponIssueCount() {
        return this.couponIssueCount;
    }

    public String getPromotionEndDate() {
        return this.promotionEndDate;
    }

    public String getPromotionStartDate() {
        return this.promotionStartDate;
    }

    public Integer getStampCompletedCount() {
        return this.stampCompletedCount;
    }

    public Integer getStampCount() {
        return this.stampCount;
    }

    public Integer getStampFinishCount() {
        return this.stampFinishCount;
    }

    public String getStampId() {
        return this.stampId;
    }

    public String getStampInfo() {
        return this.stampInfo;
    }

    public String getStampName() {
        return this.stampName;
    }

    public void setAccumulatedStampCount(Integer accumulatedStampCount) {
        this.accumulatedStampCount = accumulatedStampCount;
    }

    public void setCouponConditions(JSONArray couponConditions) {
        this.couponConditions = couponConditions;
    }

    public void setCouponIssueCount(Integer couponIssueCount) {
        this.couponIssueCount = couponIssueCount;
    }

    public void setPromotionEndDate(String promotionEndDate) {
        this.promotionEndDate = promotionEndDate;
    }

    public void setPromotionStartDate(String promotionStartDate) {
        this.promotionStartDate = promotionStartDate;
    }

    public void setStampCompletedCount(Integer stampCompletedCount) {
        this.stampCompletedCount = stampCompletedCount;
    }

    public void setStampCount(Integer stampCount) {
        this.stampCount = stampCount;
    }

    public void setStampFinishCount(Integer stampFinishCount) {
        this.stampFinishCount = stampFinishCount;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public void setStampInfo(String stampInfo) {
        this.stampInfo = stampInfo;
    }

    public void setStampName(String stampName) {
        this.stampName = stampName;
    }
}
