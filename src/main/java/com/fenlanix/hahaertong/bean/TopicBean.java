/*
 * Serializable discussion topic read from JSON: id, title, comment count, time and author, all
 * kept as strings.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class TopicBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	private String topicId;
	private String title;
	/**
	 * comments holds the "comments" value as a string, so a count must be parsed before any
	 * arithmetic.
	 */
	private String comments;
	private String addTime;
	private String author;

	/**
	 * Each key maps to one setter, for example "topic_id" to topicId and "add_time" to addTime,
	 * and every field is written on each call.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setTopicId(CommonUtil.getProString(jsonObject, "topic_id"));
		setTitle(CommonUtil.getProString(jsonObject, "title"));
		setComments(CommonUtil.getProString(jsonObject, "comments"));
		setAddTime(CommonUtil.getProString(jsonObject, "add_time"));
		setAuthor(CommonUtil.getProString(jsonObject, "author"));
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
