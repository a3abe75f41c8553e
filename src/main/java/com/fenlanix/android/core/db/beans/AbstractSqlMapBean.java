/*
 * Base for persistable beans: subclasses fill the protected sqlMap cache with property-to-column
 * pairs.
 */
package com.fenlanix.android.core.db.beans;

import java.util.Map;

/**
 * 可存入数据库的实体：sqlMap() 给出 属性名 -> 列名
 */
public abstract class AbstractSqlMapBean {

	protected Map<String, String> sqlMap;

	public abstract Map<String, String> sqlMap();

	/**
	 * 查询列：column as property, ...
	 */
	public String toSelect() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sqlMap().entrySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// For example, {fileKey to file_key} yields "file_key as fileKey"; the order follows
			// the map's iteration.
			sb.append(entry.getValue()).append(" as ").append(entry.getKey());
		}
		return sb.toString();
	}
}
