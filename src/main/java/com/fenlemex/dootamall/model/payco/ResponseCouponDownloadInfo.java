/*
 * Holds one downloadable coupon read from JSON: its id, its name and the issue start and end
 * dates, kept as the strings received. The no-argument constructor leaves all four fields null so
 * they can be filled with the setters.
 */
package com.fenlemex.dootamall.model.payco;


import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

public class ResponseCouponDownloadInfo implements Serializable {

	private String	couponId, couponName, issueStartDate, issueEndDate;

	public ResponseCouponDownloadInfo() {}

	public ResponseCouponDownloadInfo(JSONObject object) {
		try {
			// When CommonUtil.isEmpty reports the object empty, the constructor returns with all
			// four fields still null, not empty strings.
			if (CommonUtil.isEmpty(object)) return;

			// This statement has no effect on the parsed fields.
			Objects.toString(object);

			// Absent keys become empty strings. A JSONException from one getter is swallowed and
			// leaves that field and the ones after it null.
			couponId		= (object.has("couponId"))		? object.getString("couponId")			: "";
			couponName		= (object.has("couponName"))	? object.getString("couponName")		: "";
			issueStartDate	= (object.has("issueStartDate"))? object.getString("issueStartDate")	: "";
			issueEndDate	= (object.has("issueEndDate"))	? object.getString("issueEndDate")		: "";
		} catch (JSONException e) {
		}
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getIssueEndDate() {
		return issueEndDate;
	}

	public String getIssueStartDate() {
		return issueStartDate;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setIssueEndDate(String issueEndDate) {
		this.issueEndDate = issueEndDate;
	}

	public void setIssueStartDate(String issueStartDate) {
		this.issueStartDate = issueStartDate;
	}
}
