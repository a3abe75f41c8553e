/*
 * Row model for one downloaded audio file in the listen_item_data table; sqlMap maps its five
 * fields to snake_case columns.
 */
package com.fenlanix.hahaertong.bean;

import java.util.HashMap;
import java.util.Map;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

/**
 * 下载的音频(listen_item_data 表)
 */
public class ListenItemDataBean extends AbstractSqlMapBean {

	private String itemId;
	private String courseId;
	private String itemName;
	private String filePath;
	/**
	 * addTime is a long and has only a setter here.
	 */
	private long addTime;

	public ListenItemDataBean() {
	}

	@Override
	public Map<String, String> sqlMap() {
		// Built on the first call and cached in the inherited sqlMap field, for example itemId to
		// item_id and filePath to file_path.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("itemId", "item_id");
			sqlMap.put("courseId", "course_id");
			sqlMap.put("itemName", "item_name");
			sqlMap.put("filePath", "file_path");
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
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

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
}
