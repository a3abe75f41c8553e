/*
 * Represents one recording both for storage through the AbstractSqlMapBean base and as a server
 * JSON record. sqlMap supplies the field-to-storage names, while parseJson fills the bean from
 * JSON. The two cover different fields: addTime and isUpload have storage names but are not read
 * from JSON. nickname, kudos, plays, username, userId and comments come from JSON but have no
 * storage name.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDataBean extends AbstractSqlMapBean implements Serializable,
		JsonParser {

	/**
	 * Fields are package-private, so classes in this package can read them without the getters.
	 */
	String itemId;
	String itemName;
	String filePath;
	/**
	 * Stays 0 on a bean filled only by parseJson; set it through setAddTime.
	 */
	long addTime;
	String courseId;
	String bgsounds;
	String comments;
	// 时长
	int duration;
	int status;
	int plays;
	String recordId;

	String username;
	String userId;
	String nickname;
	int kudos;
	/**
	 * Like addTime, it has a storage name but is not read from JSON, so it stays 0 after
	 * parseJson.
	 */
	int isUpload;

	String activityId;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStatus() {
		return status;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getPlays() {
		return plays;
	}

	public void setPlays(int plays) {
		this.plays = plays;
	}

	@Override
	public Map<String, String> sqlMap() {
		// Built on the first call and kept in the inherited sqlMap field, so later calls return
		// the same map. Each key is a Java field name and each value the snake_case name it is
		// stored under.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("itemName", "item_name");
			sqlMap.put("courseId", "course_id");
			sqlMap.put("itemId", "item_id");
			sqlMap.put("addTime", "add_time");
			sqlMap.put("filePath", "file_path");
			sqlMap.put("isUpload", "is_upload");
			sqlMap.put("status", "status");
			sqlMap.put("duration", "duration");
			sqlMap.put("recordId", "record_id");
			sqlMap.put("bgsounds", "bgsounds");
			sqlMap.put("activityId", "activity_id");
		}
		return sqlMap;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.setCourseId(CommonUtil.getProString(json, "course_id"));
		this.setActivityId(CommonUtil.getProString(json, "activity_id"));
		this.setBgsounds(CommonUtil.getProString(json, "bgsounds"));
		// duration, status, kudos and plays are read through getProInt; all other values stay
		// strings.
		this.setDuration(CommonUtil.getProInt(json, "duration"));
		// The JSON value is a relative path with a fixed host prepended, so for file_path
		// "a/b.mp3" the bean holds the host followed by "a/b.mp3".
		this.setFilePath("http://learn.kidsapp.example/" + CommonUtil.getProString(json, "file_path"));
		this.setItemId(CommonUtil.getProString(json, "item_id"));
		this.setItemName(CommonUtil.getProString(json, "item_name"));
		this.setRecordId(CommonUtil.getProString(json, "record_id"));
		this.setStatus(CommonUtil.getProInt(json, "status"));
		this.setKudos(CommonUtil.getProInt(json, "kudos"));
		this.setPlays(CommonUtil.getProInt(json, "plays"));
		this.setNickname(CommonUtil.getProString(json, "nickname"));
		this.setUsername(CommonUtil.getProString(json, "user_name"));
		this.setUserId(CommonUtil.getProString(json, "user_id"));
		this.setComments(CommonUtil.getProString(json, "comments"));
	}

	public String getBgsounds() {
		return bgsounds;
	}

	public void setBgsounds(String bgsounds) {
		this.bgsounds = bgsounds;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getKudos() {
		return kudos;
	}

	public void setKudos(int kudos) {
		this.kudos = kudos;
	}

}
