/*
 * Holds one order receipt row: order and cancel timestamps, order number, merchant code and name,
 * order status, and order amount. The JSON constructor is the only constructor, so every instance
 * starts from a response object. Strings default to "" and the amount to 0 when their keys are
 * absent. ResponseReceiptList builds one instance per element of its orderHistory array.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseReceipt implements Serializable {
    private String cancelYmdt;
    private String merchantCode;
    private String merchantName;
    /**
     * An int read with getInt; a response without the key gives 0, which cannot be told apart from
     * a real zero amount.
     */
    private int orderAmount;
    private String orderNo;
    private String orderStatus;
    private String orderYmdt;

    public String getCancelYmdt() {
        return this.cancelYmdt;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public int getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderYmdt() {
        return this.orderYmdt;
    }

    public void setCancelYmdt(String cancelYmdt) {
        this.cancelYmdt = cancelYmdt;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderYmdt(String orderYmdt) {
        this.orderYmdt = orderYmdt;
    }

    /**
     * orderAmount is read last. If any earlier getString throws JSONException, the catch skips the
     * rest: orderAmount stays 0 from the field default, and any later strings stay null. For
     * {"orderNo":"A1","orderAmount":1500} the result is orderNo "A1", orderAmount 1500 and "" for
     * the other five strings.
     */
    public ResponseReceipt(JSONObject object) {
        try {
            this.orderYmdt = object.has("orderYmdt") ? object.getString("orderYmdt") : "";
            this.cancelYmdt = object.has("cancelYmdt") ? object.getString("cancelYmdt") : "";
            this.orderNo = object.has("orderNo") ? object.getString("orderNo") : "";
            this.merchantCode = object.has("merchantCode") ? object.getString("merchantCode") : "";
            this.merchantName = object.has("merchantName") ? object.getString("merchantName") : "";
            this.orderStatus = object.has("orderStatus") ? object.getString("orderStatus") : "";
            this.orderAmount = object.has("orderAmount") ? object.getInt("orderAmount") : 0;
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
