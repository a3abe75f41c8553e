package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 已下载的音频课程(表 listen_data)
 */
public class ListenDataBean extends AbstractSqlMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseId;
	private String courseName;
	private String defaultImage;
	private String data;
	private long addTime;
	// 已下载的集数(查询时计算,不入库)
	private String items;

	@Override
	public Map<String, String> sqlMap() {
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("courseId", "course_id");
			sqlMap.put("courseName", "course_name");
			sqlMap.put("defaultImage", "default_image");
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
