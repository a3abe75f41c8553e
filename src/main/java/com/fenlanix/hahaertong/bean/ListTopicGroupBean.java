/*
 * Groups dated topics under a group id, filling itself and its TopicBean list from one JSON
 * object.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTopicGroupBean implements Serializable,JsonParser {
	private static final long serialVersionUID = 3282434097338252537L;
	private String date;
	private String groupId;
	/**
	 * Starts empty and parseJson appends to it, so parsing twice into the same instance adds the
	 * topics again.
	 */
	List<TopicBean>topics=new ArrayList<>();
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<TopicBean> getTopics() {
		return topics;
	}
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setGroupId(CommonUtil.getProString(jsonObject, "group_id"));
		setDate(CommonUtil.getProString(jsonObject,"date"));
		// getJSONArray throws JSONException when topics is missing, ending the parse after group
		// id and date are already set.
		JSONArray jsonArray=jsonObject.getJSONArray("topics");
		int length=jsonArray.length();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				TopicBean topicBean=new TopicBean();
				topicBean.parseJson(jsonObject2);
				topics.add(topicBean);
			} catch (JSONException e) {
				// A bad element stops the loop; topics parsed before it are kept.
				e.printStackTrace();
				break;
			}
		}
	}
}
