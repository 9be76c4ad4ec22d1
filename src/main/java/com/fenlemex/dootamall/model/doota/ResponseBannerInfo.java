/*
 * Maps one banner entry of a JSON response to a Serializable bean with a numeric index, a title,
 * image info and four link fields, all stored as the strings received. The JSON constructor fills
 * every field, using 0 or an empty string for absent keys. The no-argument constructor leaves the
 * fields to be filled through the setters.
 */
package com.fenlemex.dootamall.model.doota;


import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBannerInfo implements Serializable {

	private long	idx;
	private String	title, imgInfo, linkAppType, linkAppKind, linkAppKey, linkAppUrl;

	/**
	 * Fields are read top to bottom, so when a getter throws JSONException the fields after it
	 * keep their defaults: null for the strings and 0 for idx. For example, a failure on
	 * linkAppKind leaves linkAppKind, linkAppKey and linkAppUrl null, while idx through
	 * linkAppType keep their parsed values.
	 */
	public ResponseBannerInfo(JSONObject object) {
		try {
			idx				= (object.has("idx"))				? object.getLong("idx")					: 0;
			title			= (object.has("title"))				? object.getString("title")				: "";
			imgInfo			= (object.has("imgInfo"))			? object.getString("imgInfo")			: "";
			linkAppType		= (object.has("linkAppType"))		? object.getString("linkAppType")		: "";
			linkAppKind		= (object.has("linkAppKind"))		? object.getString("linkAppKind")		: "";
			linkAppKey		= (object.has("linkAppKey"))		? object.getString("linkAppKey")		: "";
			linkAppUrl		= (object.has("linkAppUrl"))		? object.getString("linkAppUrl")		: "";
		} catch (JSONException e) {
			// This statement has no effect; the exception is swallowed and the object keeps
			// whatever was parsed before it.
			e.getMessage();
		}
	}

	/**
	 * Leaves idx at 0 and every string null until a setter runs.
	 */
	public ResponseBannerInfo() {

	}

	public long getIdx() {
		return idx;
	}

	public String getImgInfo() {
		return imgInfo;
	}

	public String getLinkAppKey() {
		return linkAppKey;
	}

	public String getLinkAppKind() {
		return linkAppKind;
	}

	public String getLinkAppType() {
		return linkAppType;
	}

	public String getLinkAppUrl() {
		return linkAppUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public void setImgInfo(String imgInfo) {
		this.imgInfo = imgInfo;
	}

	public void setLinkAppKey(String linkAppKey) {
		this.linkAppKey = linkAppKey;
	}

	public void setLinkAppKind(String linkAppKind) {
		this.linkAppKind = linkAppKind;
	}

	public void setLinkAppType(String linkAppType) {
		this.linkAppType = linkAppType;
	}

	public void setLinkAppUrl(String linkAppUrl) {
		this.linkAppUrl = linkAppUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
