/*
 * Holds one consultation message: the poster's user name, the message content, the reply and the
 * time it was added. parseJson copies each value from the JSON key of the same name through
 * CommonUtil.getProString and overwrites all four fields on every call. The setters allow building
 * an entry by hand.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询留言
 */
public class ZiXunModle {

	private String user_name;
	private String content;
	private String reply_content;
	private String add_time;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
		// The reply is read the same way as the other fields. What a message without a reply
		// stores here therefore depends on what getProString returns for that key.
		setReply_content(CommonUtil.getProString(jsonObject, "reply_content"));
		setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
