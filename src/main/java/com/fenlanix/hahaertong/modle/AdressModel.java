/*
 * Holds one region option: parseJson copies region_id, region_name and alias from a JSON object
 * through CommonUtil.getProString, and the getters return them unchanged. It does not implement
 * JsonParser, so callers invoke parseJson on the concrete type.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选项
 */
public class AdressModel {

	private String region_id;
	private String region_name;
	private String alias;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setRegion_id(CommonUtil.getProString(jsonObject, "region_id"));
		setRegion_name(CommonUtil.getProString(jsonObject, "region_name"));
		setAlias(CommonUtil.getProString(jsonObject, "alias"));
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
