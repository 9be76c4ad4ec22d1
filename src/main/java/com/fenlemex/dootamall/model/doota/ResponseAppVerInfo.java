/*
 * Holds app version data read from a JSON object: a version code, a version name and a required
 * flag, each kept as the raw string, with an empty string for any absent key.
 */
package com.fenlemex.dootamall.model.doota;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAppVerInfo implements Serializable {

	private String	appVerCode, appVerName, requiredYn;

	/**
	 * Fields are read in the order code, name, flag, so a JSONException from one getter is
	 * swallowed and leaves that field and the ones after it null.
	 */
	public ResponseAppVerInfo(JSONObject object) {
		try {
			appVerCode	= (object.has("appVerCode"))	? object.getString("appVerCode")		: "";
			appVerName	= (object.has("appVerName"))	? object.getString("appVerName")		: "";
			requiredYn	= (object.has("requiredYn"))	? object.getString("requiredYn")		: "";
		} catch (JSONException e) {
		}
	}

	public String getAppVerCode() {
		return appVerCode;
	}

	public String getAppVerName() {
		return appVerName;
	}

	public String getRequiredYn() {
		return requiredYn;
	}

	public void setAppVerCode(String appVerCode) {
		this.appVerCode = appVerCode;
	}

	public void setAppVerName(String appVerName) {
		this.appVerName = appVerName;
	}

	public void setRequiredYn(String requiredYn) {
		this.requiredYn = requiredYn;
	}
}
