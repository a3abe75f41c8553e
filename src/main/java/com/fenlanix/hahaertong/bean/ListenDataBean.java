/*
 * Serializable row model for a downloaded course in the listen_data table; sqlMap tells the
 * database layer which column each field maps to, such as courseId to course_id.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

/**
 * 下载的听听课程(listen_data 表)
 */
public class ListenDataBean extends AbstractSqlMapBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String courseId;
	private String courseName;
	private String defaultImage;
	private String data;
	private long addTime;
	private String items;

	public ListenDataBean() {
	}

	@Override
	public Map<String, String> sqlMap() {
		// Created once on the first call and kept in the inherited sqlMap field, so later calls
		// return the same map.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("courseId", "course_id");
			sqlMap.put("courseName", "course_name");
			sqlMap.put("defaultImage", "default_image");
			// items is not listed here, so it has no column entry; data has a setter but no getter
			// in this class.
			sqlMap.put("data", "data");
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}
}
