/*
 * Key-value settings kept in a static in-memory map and mirrored to the setting table. init
 * reloads the map from the table, get and containsKey read only the map, and set updates both.
 * Call init before reading, or values saved earlier are not visible.
 */
package com.fenlanix.android.core.tools;

import android.content.Context;

import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用设置，保存在 setting 表中
 */
public class Setting {

	public static Map<String, String> map = new HashMap<String, String>();

	/**
	 * 从数据库读入全部设置
	 */
	public static void init(Context context) {
		map.clear();
		for (SettingBean bean : SQLiteClientFactory.getClient(context).queryForList(
				"select name,value from setting", SettingBean.class)) {
			map.put(bean.getName(), bean.getValue());
		}
	}

	public static String get(String key) {
		return map.get(key);
	}

	public static boolean containsKey(String key) {
		return map.containsKey(key);
	}

	/**
	 * value 为 null 时删除该设置
	 */
	public static void set(Context context, String key, String value) {
		SQLiteClient client = SQLiteClientFactory.getClient(context);
		if (value == null) {
			map.remove(key);
			client.delete("setting", "name='" + key + "'");
			return;
		}
		// The map is updated before the database write.
		map.put(key, value);
		SettingBean bean = new SettingBean();
		bean.setName(key);
		bean.setValue(value);
		client.replace("setting", bean);
	}

	/**
	 * Row bean for the setting table; its property and column names are the same.
	 */
	public static class SettingBean extends AbstractSqlMapBean {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public Map<String, String> sqlMap() {
			if (sqlMap == null) {
				sqlMap = new HashMap<String, String>();
				sqlMap.put("name", "name");
				sqlMap.put("value", "value");
			}
			return sqlMap;
		}
	}
}
