/*
 * Holds one recorded item as strings: parseJson, the JsonParser method, copies seven keys from a
 * JSON object and the getters return them. Counters such as comments, plays, kudos and like remain
 * text, so arithmetic or sorting needs an explicit parse first; as strings "12" sorts before "9".
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝秀录音
 */
public class BabyDataBean implements JsonParser {

	private String itemName;
	private String recordId;
	private String userId;
	private String comments;
	private String plays;
	private String kudos;
	private String like;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// JSON keys are snake_case while fields are camelCase; these calls are the only mapping
		// between them, and each overwrites its field.
		setItemName(CommonUtil.getProString(jsonObject, "item_name"));
		setRecordId(CommonUtil.getProString(jsonObject, "record_id"));
		setUserId(CommonUtil.getProString(jsonObject, "user_id"));
		setComments(CommonUtil.getProString(jsonObject, "comments"));
		setPlays(CommonUtil.getProString(jsonObject, "plays"));
		setKudos(CommonUtil.getProString(jsonObject, "kudos"));
		setLike(CommonUtil.getProString(jsonObject, "like"));
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPlays() {
		return plays;
	}

	public void setPlays(String plays) {
		this.plays = plays;
	}

	public String getKudos() {
		return kudos;
	}

	public void setKudos(String kudos) {
		this.kudos = kudos;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}
}
