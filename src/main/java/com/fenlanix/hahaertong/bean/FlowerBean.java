/*
 * Holds the id of one user, read from the "user_id" key; each parseJson call overwrites it.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音的送花(点赞)用户
 */
public class FlowerBean {

	private String userId;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setUserId(CommonUtil.getProString(jsonObject, "user_id"));
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
