/*
 * Builds the main-screen banner data from a JSON object. The mainBannerUrl value becomes
 * bannerUrl, and each object in eventBannerList is wrapped in a ResponseBannerInfo and added to
 * arrBanner in array order.
 */
package com.fenlemex.dootamall.model.doota;


import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMainInfo implements Serializable {

	private String					bannerUrl;
	/**
	 * Transient, so Java serialization skips it: a deserialized copy has this null, while
	 * arrBanner and its Serializable elements survive.
	 */
	private transient JSONArray		mainBannerList;
	private ArrayList<ResponseBannerInfo>	arrBanner;

	public ResponseMainInfo(JSONObject object) {
		try {
			bannerUrl			= (object.has("mainBannerUrl"))		? object.getString("mainBannerUrl")		: "";
			mainBannerList		= (object.has("eventBannerList"))	? object.getJSONArray("eventBannerList")		: new JSONArray();

			// An absent list yields an empty JSONArray, so arrBanner ends up an empty list rather
			// than null. A non-object element makes getJSONObject throw, and arrBanner then keeps
			// only the banners added before it.
			arrBanner = new ArrayList<>();
			for (int i = 0; i < mainBannerList.length(); i++) {
				arrBanner.add(new ResponseBannerInfo(mainBannerList.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.getMessage();
		}
	}

	public ArrayList<ResponseBannerInfo> getArrBanner() {
		return arrBanner;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public JSONArray getMainBannerList() {
		return mainBannerList;
	}

	public void setArrBanner(ArrayList<ResponseBannerInfo> arrBanner) {
		this.arrBanner = arrBanner;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setMainBannerList(JSONArray mainBannerList) {
		this.mainBannerList = mainBannerList;
	}
}
