/*
 * Keeps one search keyword record with its type and time added, maps its properties to database
 * columns for the SQL bean base, and can fill itself from JSON.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAllKeywordBean extends AbstractSqlMapBean implements JsonParser{
	private long addTime;
	private String name;
	private String type;

	public HistoryAllKeywordBean() {
	}

	@Override
	public Map<String, String> sqlMap() {
		// Built once on first call and reused; keys are property names and values are column
		// names, so addTime goes to the add_time column.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("name", "name");
			sqlMap.put("addTime", "add_time");
			sqlMap.put("type", "type");
		}
		return sqlMap;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setName(CommonUtil.getProString(jsonObject, "name"));
		String addTime = CommonUtil.getProString(jsonObject, "add_time");
		// The text is read as yyyy-MM-dd HH:mm:ss in the default time zone and stored as epoch
		// milliseconds; if parsing fails the error is only printed and addTime keeps its previous
		// value.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(addTime);
			setAddTime(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		setType(CommonUtil.getProString(jsonObject, "type"));
	}

}
