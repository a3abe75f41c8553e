/*
 * Holds one voice activity record read from a JSON object: parseJson, the JsonParser method,
 * copies seven keys into string fields, and the getters return them. Every value, including
 * start_time, end_time and status, stays a string as CommonUtil.getProString returns it, so
 * callers convert dates or status codes themselves. Implementing Serializable lets instances go
 * through Java serialization.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音活动
 */
public class VoiceActivityBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version; stored instances written with a different value fail to
	 * deserialize, so change it only when the field set changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String activityId;
	private String title;
	private String defaultImage;
	private String description;
	private String start_time;
	private String end_time;
	private String status;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// Each call overwrites all seven fields, so parsing a second object into the same bean
		// replaces every value; JSON keys are snake_case while activityId and defaultImage are
		// camelCase.
		setActivityId(CommonUtil.getProString(jsonObject, "activity_id"));
		setTitle(CommonUtil.getProString(jsonObject, "title"));
		setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
		setDescription(CommonUtil.getProString(jsonObject, "description"));
		setStart_time(CommonUtil.getProString(jsonObject, "start_time"));
		setEnd_time(CommonUtil.getProString(jsonObject, "end_time"));
		setStatus(CommonUtil.getProString(jsonObject, "status"));
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
