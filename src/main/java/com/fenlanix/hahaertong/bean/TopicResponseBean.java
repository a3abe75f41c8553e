package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题回复
 */
public class TopicResponseBean implements JsonParser {

	private String commentId;
	private String userId;
	private String username;
	private String content;
	private String replyUserName;
	private String addTime;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setCommentId(CommonUtil.getProString(jsonObject, "comment_id"));
		setUserId(CommonUtil.getProString(jsonObject, "user_id"));
		setUsername(CommonUtil.getProString(jsonObject, "user_name"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
		setReplyUserName(CommonUtil.getProString(jsonObject, "reply_user_name"));
		setAddTime(CommonUtil.getProString(jsonObject, "add_time"));
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
