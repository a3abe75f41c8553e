/*
 * Holds one store summary: parseJson copies store_id, store_name and store_logo from a JSON object
 * via CommonUtil.getProString, and the getters return them as strings. It does not implement
 * JsonParser, so callers use the concrete parseJson.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员机构
 */
public class NearbyModel {

	private String store_id;
	private String store_name;
	private String store_logo;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setStore_id(CommonUtil.getProString(jsonObject, "store_id"));
		setStore_name(CommonUtil.getProString(jsonObject, "store_name"));
		setStore_logo(CommonUtil.getProString(jsonObject, "store_logo"));
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}
}
