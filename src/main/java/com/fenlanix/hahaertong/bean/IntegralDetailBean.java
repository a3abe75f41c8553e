/*
 * One line of the points history: types, add_time, status and marks, all kept as the strings that
 * parseJson reads under those exact keys.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralDetailBean {

	private String types;
	private String add_time;
	private String status;
	private String marks;

	/**
	 * Every field is set on each call, so a reused instance is overwritten rather than merged.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setTypes(CommonUtil.getProString(jsonObject, "types"));
		setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
		setStatus(CommonUtil.getProString(jsonObject, "status"));
		setMarks(CommonUtil.getProString(jsonObject, "marks"));
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}
}
