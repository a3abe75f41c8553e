/*
 * One review record; parseJson copies user_name, totally_review, content and add_time into string
 * fields.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class ReviewBean implements JsonParser {

	private String username;
	private String totallyReview;
	private String content;
	private String addTime;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// The JSON key is user_name, but the field is username, without an underscore.
		setUsername(CommonUtil.getProString(jsonObject, "user_name"));
		// totally_review is stored as text, so any rating arithmetic must convert it first.
		setTotallyReview(CommonUtil.getProString(jsonObject, "totally_review"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
		setAddTime(CommonUtil.getProString(jsonObject, "add_time"));
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTotallyReview() {
		return totallyReview;
	}

	public void setTotallyReview(String totallyReview) {
		this.totallyReview = totallyReview;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
