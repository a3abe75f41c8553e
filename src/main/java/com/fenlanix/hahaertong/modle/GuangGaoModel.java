/*
 * Holds one advertisement picture value; parseJson, required by JsonParser, copies the picture key
 * into the only field.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播广告
 */
public class GuangGaoModel implements JsonParser {

	private String picture;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setPicture(CommonUtil.getProString(jsonObject, "picture"));
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
