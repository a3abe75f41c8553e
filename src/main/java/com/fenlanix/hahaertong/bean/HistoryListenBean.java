/*
 * Row model for the listen history table: sqlMap tells the database layer which column each field
 * maps to, and courseName and itemName also carry @UI view ids.
 */
package com.fenlanix.hahaertong.bean;

import java.util.HashMap;
import java.util.Map;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.ui.R;

/**
 * 听过的历史(history_listen 表)
 */
public class HistoryListenBean extends AbstractSqlMapBean {

	private String courseId;
	private String defaultImage;
	@UI(id = R.id.courseName)
	private String courseName;
	/**
	 * addTime is a long here, unlike the string times read by the JSON beans.
	 */
	private long addTime;
	private String itemId;
	@UI(id = R.id.itemName)
	private String itemName;

	public HistoryListenBean() {
	}

	/**
	 * Built on the first call into the inherited sqlMap field and returned unchanged after that;
	 * keys are field names and values are column names, for example addTime maps to add_time.
	 */
	@Override
	public Map<String, String> sqlMap() {
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("courseId", "course_id");
			sqlMap.put("defaultImage", "default_image");
			sqlMap.put("courseName", "course_name");
			sqlMap.put("addTime", "add_time");
			sqlMap.put("itemId", "item_id");
			sqlMap.put("itemName", "item_name");
		}
		return sqlMap;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
