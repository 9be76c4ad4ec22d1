/*
 * Builds one coupon record from a JSON response. The constructor's flag selects between two
 * layouts: one splits the data into nested "coupon" and "memberCoupon" objects, the other keeps
 * every key at the top level. Each field that its layout reads becomes "" (text), 0 (numbers) or
 * an empty array (condition products) when the key is absent. Fields the chosen layout never reads
 * stay null. Callers then read the values through getters, or fill an empty instance through
 * setters.
 */
package com.fenlemex.dootamall.model.payco;


import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

/**
 * Instances can be Java-serialized, but conditionProducts is transient and so is not carried over.
 * After deserialization it is null, and getConditionProducts then returns "".
 */
public class ResponseCouponInfo implements Serializable {
    private String couponId;              // 쿠폰ID
    private String issueTypeCode;         // 쿠폰발행구분코드
    private String couponName;            // 사용자쿠폰타입명
    private String couponUseTypeCode;     // 쿠폰사용구분코드
    private String giftPossibleYn;        // 선물가능 여부
    private String passwordUseYn;         // 비밀번호 사용여부
    private String conditionProductYn;    // 구매조건 상품 여부
    /**
     * Holds the raw array of condition product entries. Only getConditionProducts reads it, and it
     * exposes just the joined product names, not the array.
     */
    private transient JSONArray conditionProducts;      // 쿠폰 구매조건
    private String conditionProductClassCode;    // 쿠폰 수혜 상품분류코드
    private String conditionProductCode;         // 쿠폰 수혜 상품 코드
    private String conditionAmountYn;            // 구매조건 금액 여부
    private String conditionAmountTypeCode;      // 쿠폰 수혜 금액분류코드
    /**
     * This field and the other Integer fields, rateValue and maxRateAmount, are 0 when their key
     * is absent in a layout that reads them. They are null when the layout skips them or parsing
     * stopped early.
     */
    private Integer conditionAmount;                  // 구매조건 금액
    private String direction;             // 혜택설명
    private String couponNo;              // 사용자쿠폰코드
    private String validStartDate;        // 유효기간 시작
    private String validEndDate;          // 유효기간 종료
    private String couponUseYn;           // 사용여부
    private String couponUseYmdt;         // 쿠폰사용일시
    private String couponExpiredYn;       // 쿠폰만료여부
    private String tradeMerchantCode;     // 거래업체코드
    private String tradeMerchantName;     // 거래업체명
    private String serviceOrderNo;        // 주문번호
    private String issueReason;           // 발급사유
    private String couponGiftYn;          // 쿠폰선물YN
    private String couponHistoryDate;     // 쿠폰사용내역 상세조회시 혜택 등록일시
    private String statusCode;            // 쿠폰상태코드
    private String expiredYn;             // 기간만료여부
    private String benefitTypeCode;       // 적용부문 코드
    private String rateTypeCode;          // 혜택구분코드
    private Integer rateValue;                 // 혜택율
    private Integer maxRateAmount;             // 최대혜택금액
    private String giftApplicationType;   // 선물 적용 구분
    private String giftProductClassCode;  // 선물 상품분류코드
    private String giftProductCode;       // 선물 상품코드

    /**
     * Leaves every field null. Values are supplied afterwards through the setters.
     */
    public ResponseCouponInfo() {}

    /**
     * is_mydata true reads the nested layout; false reads the flat layout used for each element of
     * a coupon list. Any JSONException ends parsing where it happens and is swallowed. Fields
     * assigned before that point keep their values, the rest stay null, and the caller gets an
     * object rather than an exception.
     */
    public ResponseCouponInfo(JSONObject json, boolean is_mydata) {
        try {
            if (is_mydata) {
                // org.json's getJSONObject throws when "coupon" is missing or is not an object.
                // The catch at the end then skips both this block and the memberCoupon block, so
                // every field stays null.
                JSONObject coupon = json.getJSONObject("coupon");
                if (!CommonUtil.isEmpty(coupon)) {
                    coupon.toString();

                    // Each key is checked with has() before it is read, so an absent key gives ""
                    // here rather than an exception. A key that is present can still throw if its
                    // value cannot be read with the getter used.
                    couponId = coupon.has("couponId")? coupon.getString("couponId") : "";
                    // The nested layout uses the key "issueType", while the flat layout uses
                    // "issueTypeCode". Both fill the same field.
                    issueTypeCode = coupon.has("issueType")? coupon.getString("issueType") : "";
                    couponName = coupon.has("couponName")? coupon.getString("couponName") : "";
                    couponUseTypeCode =
                            coupon.has("couponUseTypeCode")? coupon.getString("couponUseTypeCode") : "";
                    giftPossibleYn =
                            coupon.has("giftPossibleYn")? coupon.getString("giftPossibleYn") : "";
                    passwordUseYn =
                            coupon.has("passwordUseYn")? coupon.getString("passwordUseYn") : "";
                    conditionProductYn =
                            coupon.has("conditionProductYn")? coupon.getString("conditionProductYn") : "";
                    // The nested layout names this array "conditionProductList"; the flat layout
                    // names it "conditionProducts".
                    conditionProducts =
                            coupon.has("conditionProductList")?
                                    coupon.getJSONArray("conditionProductList") : new JSONArray();
                    conditionAmountYn =
                            coupon.has("conditionAmountYn")? coupon.getString("conditionAmountYn") : "";
                    conditionAmount =
                            coupon.has("conditionAmount")? coupon.getInt("conditionAmount") : 0;
                    direction = coupon.has("direction")? coupon.getString("direction") : "";
                }

                // This lookup runs only if everything in the coupon block succeeded. A missing
                // "memberCoupon" throws here, after the coupon fields are already set.
                JSONObject member_coupon = json.getJSONObject("memberCoupon");
                if (!CommonUtil.isEmpty(member_coupon)) {
                    // Only the nested layout fills tradeMerchantCode, tradeMerchantName,
                    // couponUseYmdt and serviceOrderNo. In turn it never sets statusCode,
                    // expiredYn, the rate and gift fields, couponGiftYn or couponHistoryDate,
                    // which stay null.
                    couponNo = member_coupon.has("couponNo")? member_coupon.getString("couponNo") : "";
                    validStartDate =
                            member_coupon.has("validStartDate")? member_coupon.getString("validStartDate") : "";
                    validEndDate =
                            member_coupon.has("validEndDate")? member_coupon.getString("validEndDate") : "";
                    couponUseYn =
                            member_coupon.has("couponUseYn")? member_coupon.getString("couponUseYn") : "";
                    couponUseYmdt =
                            member_coupon.has("couponUseYmdt")? member_coupon.getString("couponUseYmdt") : "";
                    couponExpiredYn =
                            member_coupon.has("couponExpiredYn")? member_coupon.getString("couponExpiredYn") : "";
                    tradeMerchantCode =
                            member_coupon.has("tradeMerchantCode")? member_coupon.getString("tradeMerchantCode") : "";
                    tradeMerchantName =
                            member_coupon.has("tradeMerchantName")? member_coupon.getString("tradeMerchantName") : "";
                    serviceOrderNo =
                            member_coupon.has("serviceOrderNo")? member_coupon.getString("serviceOrderNo") : "";
                    issueReason =
                            member_coupon.has("issueReason")? member_coupon.getString("issueReason") : "";
                }
            } else {
                // In the flat layout every key sits at the top level of json.
                issueTypeCode =
                        json.has("issueTypeCode")? json.getString("issueTypeCode") : "";
                couponNo = json.has("couponNo")? json.getString("couponNo") : "";
                couponId = json.has("couponId")? json.getString("couponId") : "";
                couponName = json.has("couponName")? json.getString("couponName") : "";
                couponExpiredYn =
                        json.has("couponExpiredYn")? json.getString("couponExpiredYn") : "";
                couponUseYn = json.has("couponUseYn")? json.getString("couponUseYn") : "";
                couponUseTypeCode =
                        json.has("couponUseTypeCode")? json.getString("couponUseTypeCode") : "";
                passwordUseYn =
                        json.has("passwordUseYn")? json.getString("passwordUseYn") : "";
                // The value comes from the key "couponGiftSendYn". This is the only place
                // couponGiftYn is set from JSON.
                couponGiftYn =
                        json.has("couponGiftSendYn")? json.getString("couponGiftSendYn") : "";
                validStartDate =
                        json.has("validStartDate")? json.getString("validStartDate") : "";
                // Falls back to "issueStartDate" when CommonUtil.isEmpty reports the value read
                // above as empty. For example, given {"issueStartDate":"X"} with no
                // "validStartDate", the field ends up "X".
                if (CommonUtil.isEmpty(validStartDate) && json.has("issueStartDate")) {
                    validStartDate = json.getString("issueStartDate");
                }

                validEndDate = json.has("validEndDate")? json.getString("validEndDate") : "";
                // Applies the same fallback to the end date, using "issueEndDate" when
                // "validEndDate" yields an empty value.
                if (CommonUtil.isEmpty(validEndDate) && json.has("issueEndDate")) {
                    validEndDate = json.getString("issueEndDate");
                }

                couponHistoryDate =
                        json.has("couponHistoryDate")? json.getString("couponHistoryDate") : "";
                statusCode =
                        json.has("statusCode")? json.getString("statusCode") : "";
                expiredYn =
                        json.has("expiredYn")? json.getString("expiredYn") : "";
                issueReason =
                        json.has("issueReason")? json.getString("issueReason") : "";
                benefitTypeCode =
                        json.has("benefitTypeCode")? json.getString("benefitTypeCode") : "";
                conditionProductYn =
                        json.has("conditionProductYn")? json.getString("conditionProductYn") : "";
                conditionProductClassCode =
                        json.has("conditionProductClassCode")? json.getString("conditionProductClassCode") : "";
                conditionProductCode =
                        json.has("conditionProductCode")? json.getString("conditionProductCode") : "";
                conditionAmountYn =
                        json.has("conditionAmountYn")? json.getString("conditionAmountYn") : "";
                conditionAmountTypeCode =
                        json.has("conditionAmountTypeCode")? json.getString("conditionAmountTypeCode") : "";
                // Like the other numeric fields in this layout, this one uses getInt and defaults
                // to 0 when the key is missing.
                conditionAmount =
                        json.has("conditionAmount")? json.getInt("conditionAmount") : 0;
                rateTypeCode =
                        json.has("rateTypeCode")? json.getString("rateTypeCode") : "";
                rateValue = json.has("rateValue")? json.getInt("rateValue") : 0;
                maxRateAmount = json.has("maxRateAmount")? json.getInt("maxRateAmount") : 0;
                giftApplicationType =
                        json.has("giftApplicationType")? json.getString("giftApplicationType") : "";
                giftProductCode =
                        json.has("giftProductCode")? json.getString("giftProductCode") : "";
                giftProductClassCode =
                        json.has("giftProductClassCode")? json.getString("giftProductClassCode") : "";
                giftPossibleYn =
                        json.has("giftPossibleYn")? json.getString("giftPossibleYn") : "";
                // A missing array becomes an empty JSONArray, so getConditionProducts returns ""
                // for it.
                conditionProducts =
                        json.has("conditionProducts")? json.getJSONArray("conditionProducts") : new JSONArray();
                // The flat layout takes the benefit description from the key "couponInfo", not
                // "direction".
                direction =
                        json.has("couponInfo")? json.getString("couponInfo") : "";
            }
        } catch (JSONException ignored) {}
    }

    /**
     * Returns the productName of each entry, joined with ", ", instead of the stored array. For
     * example, [{"productName":"A"},{"code":1},{"productName":"B"}] gives "A, B". When the array
     * is null (no-arg constructor, null setter, deserialized instance) or empty, the result is "".
     */
    public String getConditionProducts() {
        String products = "";
        if (conditionProducts != null && conditionProducts.length() > 0) {
            for (int i = 0; i < conditionProducts.length(); i++) {
                try {
                    // Entries that are not objects, or that lack "productName", are skipped by the
                    // catch below. The name is read before the separator is appended, so a skipped
                    // entry leaves no ", " in the result.
                    String productName = conditionProducts.getJSONObject(i).getString("productName");
                    if (!CommonUtil.isEmpty(products)) {
                        products += ", ";
                    }
                    products += productName;
                } catch (JSONException e) {
                    // The exception is discarded, so a bad entry only drops its own name and the
                    // loop goes on to the next index.
                    e.getMessage();
                }
            }
        }
        return products;
    }

    public String getBenefitTypeCode() {
        return benefitTypeCode;
    }

    public Integer getConditionAmount() {
        return conditionAmount;
    }

    public String getConditionAmountTypeCode() {
        return conditionAmountTypeCode;
    }

    public String getConditionAmountYn() {
        return conditionAmountYn;
    }

    public String getConditionProductClassCode() {
        return conditionProductClassCode;
    }

    public String getConditionProductCode() {
        return conditionProductCode;
    }

    public String getConditionProductYn() {
        return conditionProductYn;
    }

    public String getCouponExpiredYn() {
        return couponExpiredYn;
    }

    public String getCouponGiftYn() {
        return couponGiftYn;
    }

    public String getCouponHistoryDate() {
        return couponHistoryDate;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponUseTypeCode() {
        return couponUseTypeCode;
    }

    public String getCouponUseYmdt() {
        return couponUseYmdt;
    }

    public String getCouponUseYn() {
        return couponUseYn;
    }

    public String getDirection() {
        return direction;
    }

    public String getExpiredYn() {
        return expiredYn;
    }

    public String getGiftApplicationType() {
        return giftApplicationType;
    }

    public String getGiftPossibleYn() {
        return giftPossibleYn;
    }

    public String getGiftProductClassCode() {
        return giftProductClassCode;
    }

    public String getGiftProductCode() {
        return giftProductCode;
    }

    public String getIssueReason() {
        return issueReason;
    }

    public String getIssueTypeCode() {
        return issueTypeCode;
    }

    public Integer getMaxRateAmount() {
        return maxRateAmount;
    }

    public String getPasswordUseYn() {
        return passwordUseYn;
    }

    public String getRateTypeCode() {
        return rateTypeCode;
    }

    public Integer getRateValue() {
        return rateValue;
    }

    public String getServiceOrderNo() {
        return serviceOrderNo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTradeMerchantCode() {
        return tradeMerchantCode;
    }

    public String getTradeMerchantName() {
        return tradeMerchantName;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setBenefitTypeCode(String benefitTypeCode) {
        this.benefitTypeCode = benefitTypeCode;
    }

    public void setConditionAmount(Integer conditionAmount) {
        this.conditionAmount = conditionAmount;
    }

    public void setConditionAmountTypeCode(String conditionAmountTypeCode) {
        this.conditionAmountTypeCode = conditionAmountTypeCode;
    }

    public void setConditionAmountYn(String conditionAmountYn) {
        this.conditionAmountYn = conditionAmountYn;
    }

    public void setConditionProductClassCode(String conditionProductClassCode) {
        this.conditionProductClassCode = conditionProductClassCode;
    }

    public void setConditionProductCode(String conditionProductCode) {
        this.conditionProductCode = conditionProductCode;
    }

    public void setConditionProductYn(String conditionProductYn) {
        this.conditionProductYn = conditionProductYn;
    }

    /**
     * The setter takes the raw array, while the matching getter returns the joined names. Passing
     * null makes getConditionProducts return "".
     */
    public void setConditionProducts(JSONArray conditionProducts) {
        this.conditionProducts = conditionProducts;
    }

    public void setCouponExpiredYn(String couponExpiredYn) {
        this.couponExpiredYn = couponExpiredYn;
    }

    public void setCouponGiftYn(String couponGiftYn) {
        this.couponGiftYn = couponGiftYn;
    }

    public void setCouponHistoryDate(String couponHistoryDate) {
        this.couponHistoryDate = couponHistoryDate;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponUseTypeCode(String couponUseTypeCode) {
        this.couponUseTypeCode = couponUseTypeCode;
    }

    public void setCouponUseYmdt(String couponUseYmdt) {
        this.couponUseYmdt = couponUseYmdt;
    }

    public void setCouponUseYn(String couponUseYn) {
        this.couponUseYn = couponUseYn;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExpiredYn(String expiredYn) {
        this.expiredYn = expiredYn;
    }

    public void setGiftApplicationType(String giftApplicationType) {
        this.giftApplicationType = giftApplicationType;
    }

    public void setGiftPossibleYn(String giftPossibleYn) {
        this.giftPossibleYn = giftPossibleYn;
    }

    public void setGiftProductClassCode(String giftProductClassCode) {
        this.giftProductClassCode = giftProductClassCode;
    }

    public void setGiftProductCode(String giftProductCode) {
        this.giftProductCode = giftProductCode;
    }

    public void setIssueReason(String issueReason) {
        this.issueReason = issueReason;
    }

    public void setIssueTypeCode(String issueTypeCode) {
        this.issueTypeCode = issueTypeCode;
    }

    public void setMaxRateAmount(Integer maxRateAmount) {
        this.maxRateAmount = maxRateAmount;
    }

    public void setPasswordUseYn(String passwordUseYn) {
        this.passwordUseYn = passwordUseYn;
    }

    public void setRateTypeCode(String rateTypeCode) {
        this.rateTypeCode = rateTypeCode;
    }

    public void setRateValue(Integer rateValue) {
        this.rateValue = rateValue;
    }

    public void setServiceOrderNo(String serviceOrderNo) {
        this.serviceOrderNo = serviceOrderNo;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTradeMerchantCode(String tradeMerchantCode) {
        this.tradeMerchantCode = tradeMerchantCode;
    }

    public void setTradeMerchantName(String tradeMerchantName) {
        this.tradeMerchantName = tradeMerchantName;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }
}
