/*
 * Turns one JSON member-profile object into a serializable holder of strings and Boolean flags.
 * The constructor reads it once, and plain getters and setters expose the result. Top-level keys
 * fill the identity and contact fields and four promotion consent flags. The
 * "additionalInformation" sub-object fills job and nation from its "extra1" and "extra2" keys, and
 * the "address" sub-object fills zip code, address and detail address. Keys are read in source
 * order inside one try block, so a JSONException on any key leaves every later field at its Java
 * default while earlier fields keep their parsed values.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

public class ResponseIDMemberInfo implements Serializable {

    private transient JSONObject addrObj;

    private String idNo;
    private String id;
    private String name;
    private String nickName;
    private String email;
    private String cellphoneNumber;
    private String birthday;
    private String gender;

    /**
     * The constructor never reads these four timestamps, so they stay null unless their setters
     * are called.
     */
    private String smsPromotionAllowanceYmdt;
    private String emailPromotionAllowanceYmdt;
    private String pushPromotionAllowanceYmdt;
    private String postalPromotionAllowanceYmdt;

    /**
     * These are boxed Booleans. The constructor sets each to false when its key is absent, but a
     * flag left unread after a JSONException stays null, so unboxing it can throw
     * NullPointerException.
     */
    private Boolean isAllowedSmsPromotion;
    private Boolean isAllowedEmailPromotion;
    private Boolean isAllowedPushPromotion;
    private Boolean isAllowedMailPromotion;

    private String job;
    private String nation;

    private String zipCode;
    private String address;
    private String detailAddress;

    /**
     * Expects a non-null object, and each field falls back to an empty string or false when its
     * key is missing; for example {"id":"abc"} yields id "abc", name "" and all four consent flags
     * false.
     */
    public ResponseIDMemberInfo(JSONObject jsonObj) {
        try {
            idNo = (jsonObj.has("idNo")) ? jsonObj.getString("idNo") : "";
            id = (jsonObj.has("id")) ? jsonObj.getString("id") : "";
            name = (jsonObj.has("name")) ? jsonObj.getString("name") : "";
            nickName = (jsonObj.has("nickName")) ? jsonObj.getString("nickName") : "";
            email = (jsonObj.has("email")) ? jsonObj.getString("email") : "";
            cellphoneNumber = (jsonObj.has("cellphoneNumber")) ? jsonObj.getString("cellphoneNumber") : "";
            birthday = (jsonObj.has("birthday")) ? jsonObj.getString("birthday") : "";
            gender = (jsonObj.has("gender")) ? jsonObj.getString("gender") : "";

            // has() is also true for a key that is present with JSON null, and getBoolean then
            // throws, which leaves this and every later field unset.
            isAllowedSmsPromotion = (jsonObj.has("isAllowedSmsPromotion")) ? jsonObj.getBoolean("isAllowedSmsPromotion") : false;
            isAllowedEmailPromotion = (jsonObj.has("isAllowedEmailPromotion")) ? jsonObj.getBoolean("isAllowedEmailPromotion") : false;
            isAllowedPushPromotion = (jsonObj.has("isAllowedPushPromotion")) ? jsonObj.getBoolean("isAllowedPushPromotion") : false;
            // The mail flag is read from the "isAllowedPostalPromotion" key, not from a key named
            // after the field.
            isAllowedMailPromotion = (jsonObj.has("isAllowedPostalPromotion")) ? jsonObj.getBoolean("isAllowedPostalPromotion") : false;

            // A missing "additionalInformation" becomes an empty JSONObject, so job and nation
            // fall back to "" instead of staying null.
            JSONObject tempAddtionObj;
            if (jsonObj.has("additionalInformation"))
                tempAddtionObj = jsonObj.getJSONObject("additionalInformation");
            else
                tempAddtionObj = new JSONObject();

            // When the sub-object reference is null or equal to JSONObject.NULL, job and nation
            // are set to "", matching the other fallbacks.
            if (tempAddtionObj != null && tempAddtionObj != JSONObject.NULL) {
                job = (tempAddtionObj.has("extra1")) ? tempAddtionObj.getString("extra1") : "";
                // Whenever CommonUtil.isEmpty reports the value as empty, the ternary stores "",
                // so after this line job is never null.
                job = CommonUtil.isEmpty(job) ? "" : job.toString();

                nation = (tempAddtionObj.has("extra2")) ? tempAddtionObj.getString("extra2") : "";
                nation = CommonUtil.isEmpty(nation) ? "" : nation.toString();
            } else {
                job = "";
                nation = "";
            }


            // addrObj keeps the parsed sub-object itself and is exposed by getAddrObj; when the
            // key is absent it is a fresh empty object, never null, unless parsing stopped
            // earlier. It is transient, as JSONObject is not Serializable, so it is null after
            // deserialization.
            if (jsonObj.has("address"))
                addrObj = jsonObj.getJSONObject("address");
            else
                addrObj = new JSONObject();

            // Uses the same fallback as the additional information: each of the three address
            // fields is "" when its key or the whole sub-object is missing.
            if (addrObj != null && addrObj != JSONObject.NULL) {
                zipCode = (addrObj.has("zipCode")) ? addrObj.getString("zipCode") : "";
                address = (addrObj.has("address")) ? addrObj.getString("address") : "";
                detailAddress = (addrObj.has("detailAddress")) ? addrObj.getString("detailAddress") : "";
            } else {
                zipCode = "";
                address = "";
                detailAddress = "";
            }
        } catch (JSONException e) {
            // The exception is caught here and not rethrown, so the constructor never throws
            // JSONException and callers may get a partly filled object; for example, a non-object
            // "address" value leaves zipCode, address and detailAddress null while job and nation
            // are already set.
            e.getMessage();
        }
    }


    /**
     * Returns the held reference itself, not a copy, so a caller's edits change this object's
     * address data. The three address strings are not refreshed from it.
     */
    public JSONObject getAddrObj() {
        return addrObj;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailPromotionAllowanceYmdt() {
        return emailPromotionAllowanceYmdt;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIdNo() {
        return idNo;
    }

    public Boolean getIsAllowedEmailPromotion() {
        return isAllowedEmailPromotion;
    }

    public Boolean getIsAllowedMailPromotion() {
        return isAllowedMailPromotion;
    }

    public Boolean getIsAllowedPushPromotion() {
        return isAllowedPushPromotion;
    }

    public Boolean getIsAllowedSmsPromotion() {
        return isAllowedSmsPromotion;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPostalPromotionAllowanceYmdt() {
        return postalPromotionAllowanceYmdt;
    }

    public String getPushPromotionAllowanceYmdt() {
        return pushPromotionAllowanceYmdt;
    }

    public String getSmsPromotionAllowanceYmdt() {
        return smsPromotionAllowanceYmdt;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Replacing the object does not update zipCode, address or detailAddress, which the
     * constructor copied out of the original once.
     */
    public void setAddrObj(JSONObject addrObj) {
        this.addrObj = addrObj;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailPromotionAllowanceYmdt(String emailPromotionAllowanceYmdt) {
        this.emailPromotionAllowanceYmdt = emailPromotionAllowanceYmdt;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIsAllowedEmailPromotion(Boolean isAllowedEmailPromotion) {
        this.isAllowedEmailPromotion = isAllowedEmailPromotion;
    }

    public void setIsAllowedMailPromotion(Boolean isAllowedMailPromotion) {
        this.isAllowedMailPromotion = isAllowedMailPromotion;
    }

    public void setIsAllowedPushPromotion(Boolean isAllowedPushPromotion) {
        this.isAllowedPushPromotion = isAllowedPushPromotion;
    }

    public void setIsAllowedSmsPromotion(Boolean isAllowedSmsPromotion) {
        this.isAllowedSmsPromotion = isAllowedSmsPromotion;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostalPromotionAllowanceYmdt(String postalPromotionAllowanceYmdt) {
        this.postalPromotionAllowanceYmdt = postalPromotionAllowanceYmdt;
    }

    public void setPushPromotionAllowanceYmdt(String pushPromotionAllowanceYmdt) {
        this.pushPromotionAllowanceYmdt = pushPromotionAllowanceYmdt;
    }

    public void setSmsPromotionAllowanceYmdt(String smsPromotionAllowanceYmdt) {
        this.smsPromotionAllowanceYmdt = smsPromotionAllowanceYmdt;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
