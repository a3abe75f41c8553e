/*
 * Holds a code and its sta value, which parseJson fills from the "code" and "sta" keys of one JSON
 * object.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖码
 */
public class CodeInfoBean {

	private String code;
	private String sta;

	/**
	 * Each call overwrites both fields.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setCode(CommonUtil.getProString(jsonObject, "code"));
		setSta(CommonUtil.getProString(jsonObject, "sta"));
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}
}
