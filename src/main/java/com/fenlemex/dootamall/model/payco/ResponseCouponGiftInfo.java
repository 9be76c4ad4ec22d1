/*
 * Represents one coupon gift record parsed from a JSON object into eighteen string fields. These
 * are the coupon id and number, the receiver's and sender's names and phone numbers, the sender's
 * member status code, the gift and coupon status codes, the send, receive, cancel and validity
 * dates, a title, content, and the cancelableYn and expireYn flags. Values are stored exactly as
 * received, with no date parsing or flag conversion, and each field has a plain getter and setter.
 * Only the JSON constructor exists, so every instance starts from a response object.
 */
package com.fenlemex.dootamall.model.payco;


import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCouponGiftInfo implements Serializable {

	/**
	 * Every field stays a String, including the dates and the Yn flags, so callers compare or
	 * parse the raw text themselves.
	 */
	private String	couponId, couponNo, receiverPhoneNo, receiverName, giftStatusCode, sendDate, senderPhoneNo,
					senderName, senderMemberStatusCd, receiveDate, title, content, cancelDate,
					cancelableYn, couponStatusCode, expireYn, validStartDate, validEndDate;

	/**
	 * A null object throws NullPointerException at the first has call, which this catch does not
	 * handle.
	 */
	public ResponseCouponGiftInfo(JSONObject object) {
		try {
			// Each line uses an empty string for an absent key, so after a clean parse no field is
			// null.
			couponId = (object.has("couponId")) ? object.getString("couponId") : "";
			couponNo = (object.has("couponNo")) ? object.getString("couponNo") : "";
			receiverPhoneNo = (object.has("receiverPhoneNo")) ? object.getString("receiverPhoneNo") : "";
			receiverName = (object.has("receiverName")) ? object.getString("receiverName") : "";
			// Fields are filled in this order. If a getter throws JSONException, for example at
			// giftStatusCode, the catch swallows it: giftStatusCode and the thirteen fields after
			// it stay null, while the four before it keep their values.
			giftStatusCode = (object.has("giftStatusCode")) ? object.getString("giftStatusCode") : "";
			sendDate = (object.has("sendDate")) ? object.getString("sendDate") : "";
			senderPhoneNo = (object.has("senderPhoneNo")) ? object.getString("senderPhoneNo") : "";
			senderName = (object.has("senderName")) ? object.getString("senderName") : "";
			senderMemberStatusCd = (object.has("senderMemberStatusCd")) ? object.getString("senderMemberStatusCd") : "";
			receiveDate = (object.has("receiveDate")) ? object.getString("receiveDate") : "";
			title = (object.has("title")) ? object.getString("title") : "";
			content = (object.has("content")) ? object.getString("content") : "";
			cancelDate = (object.has("cancelDate")) ? object.getString("cancelDate") : "";
			// cancelableYn and expireYn are read with getString like the rest, so their text is
			// kept as the server sent it.
			cancelableYn = (object.has("cancelableYn")) ? object.getString("cancelableYn") : "";
			couponStatusCode = (object.has("couponStatusCode")) ? object.getString("couponStatusCode") : "";
			expireYn = (object.has("expireYn")) ? object.getString("expireYn") : "";
			// The validity window is stored as two separate strings, and their relative order is
			// not checked here.
			validStartDate = (object.has("validStartDate")) ? object.getString("validStartDate") : "";
			validEndDate = (object.has("validEndDate")) ? object.getString("validEndDate") : "";
		} catch (JSONException e) {
			e.getMessage();
		}
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public String getCancelableYn() {
		return cancelableYn;
	}

	public String getContent() {
		return content;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public String getCouponStatusCode() {
		return couponStatusCode;
	}

	public String getExpireYn() {
		return expireYn;
	}

	public String getGiftStatusCode() {
		return giftStatusCode;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhoneNo() {
		return receiverPhoneNo;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSenderMemberStatusCd() {
		return senderMemberStatusCd;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderPhoneNo() {
		return senderPhoneNo;
	}

	public String getTitle() {
		return title;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCancelableYn(String cancelableYn) {
		this.cancelableYn = cancelableYn;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public void setCouponStatusCode(String couponStatusCode) {
		this.couponStatusCode = couponStatusCode;
	}

	public void setExpireYn(String expireYn) {
		this.expireYn = expireYn;
	}

	public void setGiftStatusCode(String giftStatusCode) {
		this.giftStatusCode = giftStatusCode;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverPhoneNo(String receiverPhoneNo) {
		this.receiverPhoneNo = receiverPhoneNo;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSenderMemberStatusCd(String senderMemberStatusCd) {
		this.senderMemberStatusCd = senderMemberStatusCd;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderPhoneNo(String senderPhoneNo) {
		this.senderPhoneNo = senderPhoneNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}
}
