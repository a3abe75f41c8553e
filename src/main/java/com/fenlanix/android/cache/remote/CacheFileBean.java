/*
 * Persistable record of a cached file, holding its key, expiry and type. sqlMap() maps fileKey to
 * column file_key and the other two to columns of the same name, so SQLiteClient can write it and
 * toSelect() can alias the columns back.
 */
package com.fenlanix.android.cache.remote;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.util.HashMap;
import java.util.Map;

public class CacheFileBean extends AbstractSqlMapBean {

	private String fileKey;

	private long expire;

	private String type;

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public Map<String, String> sqlMap() {
		// Built once per instance and reused on later calls.
		if (this.sqlMap == null) {
			this.sqlMap = new HashMap<String, String>();
			this.sqlMap.put("fileKey", "file_key");
			this.sqlMap.put("expire", "expire");
			this.sqlMap.put("type", "type");
		}
		return this.sqlMap;
	}
}
