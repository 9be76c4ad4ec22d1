/*
 * Copies one JSON member summary into a serializable holder of profile strings, a dormant flag and
 * two integer counts. The constructor reads it once, and getters and setters expose the result. A
 * no-argument constructor leaves everything null or zero for callers that fill it through setters.
 */
package com.fenlemex.dootamall.model.payco;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMemberInfo implements Serializable {

    private String memberNo;
    private String name;
    private String nickname;
    private String email;
    private String birthday;
    private String phoneNo;

    private int savePointBalance;
    private int couponCount;
    private String gradeCode;
    private String gradeName;

    private Boolean dormant;

    private String joinYmdt;

    /**
     * Leaves every String and the dormant Boolean null and both counts 0.
     */
    public ResponseMemberInfo() {
    }

    /**
     * Missing string keys become "", missing counts become 0, and a missing "dormant" key becomes
     * true, so {"memberNo":"m1"} yields dormant true and couponCount 0.
     */
    public ResponseMemberInfo(JSONObject jsonObj) {
        try {
            memberNo = (jsonObj.has("memberNo")) ? jsonObj.getString("memberNo") : "";
            name = (jsonObj.has("name")) ? jsonObj.getString("name") : "";
            nickname = (jsonObj.has("nickname")) ? jsonObj.getString("nickname") : "";
            email = (jsonObj.has("email")) ? jsonObj.getString("email") : "";
            birthday = (jsonObj.has("birthday")) ? jsonObj.getString("birthday") : "";
            phoneNo = (jsonObj.has("phoneNo")) ? jsonObj.getString("phoneNo") : "";

            gradeCode = (jsonObj.has("gradeCode")) ? jsonObj.getString("gradeCode") : "";
            gradeName = (jsonObj.has("gradeName")) ? jsonObj.getString("gradeName") : "";

            // When the key is absent the member counts as dormant, unlike the false defaults that
            // ResponseIDMemberInfo uses for its consent flags.
            dormant = (jsonObj.has("dormant")) ? jsonObj.getBoolean("dormant") : true;

            joinYmdt = (jsonObj.has("joinYmdt")) ? jsonObj.getString("joinYmdt") : "";
            // getInt throws JSONException when the value cannot be read as a number. The empty
            // catch below then leaves couponCount and savePointBalance at 0, while all earlier
            // fields are already set.
            couponCount = (jsonObj.has("couponCount")) ? jsonObj.getInt("couponCount") : 0; 
            savePointBalance = (jsonObj.has("savePointBalance")) ? jsonObj.getInt("savePointBalance") : 0; 
        } catch (JSONException e) {
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCouponCount() {
        return couponCount;
    }

    /**
     * May return null when parsing stopped before the "dormant" key, so unboxing needs a null
     * check.
     */
    public Boolean getDormant() {
        return dormant;
    }

    public String getEmail() {
        return email;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getJoinYmdt() {
        return joinYmdt;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getSavePointBalance() {
        return savePointBalance;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setDormant(Boolean dormant) {
        this.dormant = dormant;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setJoinYmdt(String joinYmdt) {
        this.joinYmdt = joinYmdt;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSavePointBalance(int savePointBalance) {
        this.savePointBalance = savePointBalance;
    }


}
