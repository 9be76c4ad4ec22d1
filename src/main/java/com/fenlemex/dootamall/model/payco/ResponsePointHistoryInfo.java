/*
 * Holds one point transaction record parsed from a JSON object. The record covers the trade date,
 * account type, card number, numeric trade number, descriptive trade names, the traded amount, the
 * total balance after the trade, a validity window and merchant details. The constructor reads
 * every key once, in declaration order, with "" for a missing text key and 0 for a missing numeric
 * one. The getters and setters then give plain field access.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePointHistoryInfo implements Serializable {

    private String tradeDate;    //포인트 거래 일자
    private String accountType; //포인트 관리 분류
    private String accountTypeName; //포인트 관리 분류명
    private String cardNo;
    /**
     * Read with getInt, unlike serviceTradeNo, which is kept as text; a non-numeric value here
     * throws and halts parsing.
     */
    private int pointTradeNo;   //포인트 거래 번호

    private String pointTradeMark; //일반포인트 거래 발생 구분
    private String pointTradeTypeName;    //포인트 거래 발생 구분
    private String detailTradeReasonName; //포인트 거래 사유 구분

    private int tradePoint;  //거래 포인트
    private int snapshotTotalRestPoint;  //거래 발생 후 총 잔여 포인트

    private String validStartDate; //유효 시작 일자
    private String validEndDate; //유효 만료 일자

    private String tradeCompanyCode; //거래 발생 회사
    private String tradeMerchantCode; //거래 발생 가맹점
    private String tradeMerchantName; //거래 발생 가맹점 이름
    private String merchantTypeName; //가맹점 타입명
    private String serviceTradeNo;  //서비스 고유 거래번호


    /**
     * A JSONException from any key is caught below, so the object comes back with earlier fields
     * parsed and later ones at Java defaults. For example, a "tradePoint" of "abc" makes getInt
     * throw, leaving tradePoint and snapshotTotalRestPoint at 0 and the validity, company and
     * merchant strings null, while tradeDate through detailTradeReasonName hold their values.
     */
    public ResponsePointHistoryInfo(JSONObject jsonObj) {
        try {
            tradeDate = (jsonObj.has("tradeDate")) ? jsonObj.getString("tradeDate") : "";
            accountType = (jsonObj.has("accountType")) ? jsonObj.getString("accountType") : "";
            accountTypeName = (jsonObj.has("accountTypeName")) ? jsonObj.getString("accountTypeName") : "";
            cardNo = (jsonObj.has("cardNo")) ? jsonObj.getString("cardNo") : "";
            pointTradeNo = (jsonObj.has("pointTradeNo")) ? jsonObj.getInt("pointTradeNo") : 0;

            pointTradeMark = (jsonObj.has("pointTradeMark")) ? jsonObj.getString("pointTradeMark") : "";
            pointTradeTypeName = (jsonObj.has("pointTradeTypeName")) ? jsonObj.getString("pointTradeTypeName") : "";
            detailTradeReasonName = (jsonObj.has("detailTradeReasonName")) ? jsonObj.getString("detailTradeReasonName") : "";

            // Both amounts fall back to 0 when absent, so a record without "tradePoint" cannot be
            // told apart from a zero-point trade.
            tradePoint = (jsonObj.has("tradePoint")) ? jsonObj.getInt("tradePoint") : 0;
            snapshotTotalRestPoint = (jsonObj.has("snapshotTotalRestPoint")) ? jsonObj.getInt("snapshotTotalRestPoint") : 0;

            // Dates are stored exactly as sent, with no parsing and no check that the start comes
            // before the end.
            validStartDate = (jsonObj.has("validStartDate")) ? jsonObj.getString("validStartDate") : "";
            validEndDate = (jsonObj.has("validEndDate")) ? jsonObj.getString("validEndDate") : "";

            tradeCompanyCode = (jsonObj.has("tradeCompanyCode")) ? jsonObj.getString("tradeCompanyCode") : "";
            tradeMerchantCode = (jsonObj.has("tradeMerchantCode")) ? jsonObj.getString("tradeMerchantCode") : "";
            tradeMerchantName = (jsonObj.has("tradeMerchantName")) ? jsonObj.getString("tradeMerchantName") : "";
            merchantTypeName = (jsonObj.has("merchantTypeName")) ? jsonObj.getString("merchantTypeName") : "";
            // Kept as text, so non-numeric identifiers survive; an absent key gives "".
            serviceTradeNo = (jsonObj.has("serviceTradeNo")) ? jsonObj.getString("serviceTradeNo") : "";


        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDetailTradeReasonName() {
        return detailTradeReasonName;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public String getPointTradeMark() {
        return pointTradeMark;
    }

    public int getPointTradeNo() {
        return pointTradeNo;
    }

    public String getPointTradeTypeName() {
        return pointTradeTypeName;
    }

    public String getServiceTradeNo() {
        return serviceTradeNo;
    }

    /**
     * Taken as sent; nothing checks it against tradePoint or against any other record.
     */
    public int getSnapshotTotalRestPoint() {
        return snapshotTotalRestPoint;
    }

    public String getTradeCompanyCode() {
        return tradeCompanyCode;
    }

    /**
     * tradeDate is read first, so it is null only when that very key fails, and every other field
     * is then null or 0 as well.
     */
    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMerchantCode() {
        return tradeMerchantCode;
    }

    public String getTradeMerchantName() {
        return tradeMerchantName;
    }

    public int getTradePoint() {
        return tradePoint;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDetailTradeReasonName(String detailTradeReasonName) {
        this.detailTradeReasonName = detailTradeReasonName;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public void setPointTradeMark(String pointTradeMark) {
        this.pointTradeMark = pointTradeMark;
    }

    public void setPointTradeNo(int pointTradeNo) {
        this.pointTradeNo = pointTradeNo;
    }

    public void setPointTradeTypeName(String pointTradeTypeName) {
        this.pointTradeTypeName = pointTradeTypeName;
    }

    public void setServiceTradeNo(String serviceTradeNo) {
        this.serviceTradeNo = serviceTradeNo;
    }

    public void setSnapshotTotalRestPoint(int snapshotTotalRestPoint) {
        this.snapshotTotalRestPoint = snapshotTotalRestPoint;
    }

    public void setTradeCompanyCode(String tradeCompanyCode) {
        this.tradeCompanyCode = tradeCompanyCode;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeMerchantCode(String tradeMerchantCode) {
        this.tradeMerchantCode = tradeMerchantCode;
    }

    public void setTradeMerchantName(String tradeMerchantName) {
        this.tradeMerchantName = tradeMerchantName;
    }

    public void setTradePoint(int tradePoint) {
        this.tradePoint = tradePoint;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }
}
