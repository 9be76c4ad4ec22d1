/*
 * Holds one point-balance entry parsed from a JSON object: an account type code and name, a card
 * number and five integer point amounts. The constructor reads each key with an empty-string or
 * zero fallback. ResponsePointBalanceList builds one instance per element of its "pointList"
 * array.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePointBalanceInfo implements Serializable {

    /* 포인트 잔액 */

    private String accountTypeCode;   //포인트 관리 분류
    private String accountTypeName;   //포인트 관리 분류명
    private String cardNo;

    private int restPoint;    //현재 잔액
    private int accumulatedPlusPoint;   //누적 적립 포인트
    private int accumulatedUsePoint;    //누적 사용 포인트
    private int accumulatedExpirePoint;  //누적 만료 포인트
    private int extinctionExpectPoint;   //소멸예정 포인트 수량


    /**
     * Reads keys in declaration order inside one try block. A JSONException stops parsing, leaving
     * later strings null and later amounts 0. The exception is not passed on, so a list parse
     * carries on with the next element.
     */
    public ResponsePointBalanceInfo(JSONObject jsonObj) {
        try {
            accountTypeCode = (jsonObj.has("accountTypeCode")) ? jsonObj.getString("accountTypeCode") : "";
            accountTypeName = (jsonObj.has("accountTypeName")) ? jsonObj.getString("accountTypeName") : "";
            cardNo = (jsonObj.has("cardNo")) ? jsonObj.getString("cardNo") : "";
            // Absent and zero look the same afterwards: {"restPoint":0} and {} both give restPoint
            // 0.
            restPoint = (jsonObj.has("restPoint")) ? jsonObj.getInt("restPoint") : 0;
            accumulatedPlusPoint = (jsonObj.has("accumulatedPlusPoint")) ? jsonObj.getInt("accumulatedPlusPoint") : 0;
            accumulatedUsePoint = (jsonObj.has("accumulatedUsePoint")) ? jsonObj.getInt("accumulatedUsePoint") : 0;
            accumulatedExpirePoint = (jsonObj.has("accumulatedExpirePoint")) ? jsonObj.getInt("accumulatedExpirePoint") : 0;
            extinctionExpectPoint = (jsonObj.has("extinctionExpectPoint")) ? jsonObj.getInt("extinctionExpectPoint") : 0;
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public int getAccumulatedExpirePoint() {
        return accumulatedExpirePoint;
    }

    public int getAccumulatedPlusPoint() {
        return accumulatedPlusPoint;
    }

    public int getAccumulatedUsePoint() {
        return accumulatedUsePoint;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getExtinctionExpectPoint() {
        return extinctionExpectPoint;
    }

    /**
     * Nothing here computes restPoint or checks it against the accumulated plus, use and expire
     * amounts; each value is taken as sent.
     */
    public int getRestPoint() {
        return restPoint;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void setAccumulatedExpirePoint(int accumulatedExpirePoint) {
        this.accumulatedExpirePoint = accumulatedExpirePoint;
    }

    public void setAccumulatedPlusPoint(int accumulatedPlusPoint) {
        this.accumulatedPlusPoint = accumulatedPlusPoint;
    }

    public void setAccumulatedUsePoint(int accumulatedUsePoint) {
        this.accumulatedUsePoint = accumulatedUsePoint;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setExtinctionExpectPoint(int extinctionExpectPoint) {
        this.extinctionExpectPoint = extinctionExpectPoint;
    }

    public void setRestPoint(int restPoint) {
        this.restPoint = restPoint;
    }


}
