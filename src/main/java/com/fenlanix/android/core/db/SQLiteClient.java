/*
 * Wraps one SQLiteDatabase. Queries turn each row into a new bean by passing every non-null
 * column, read as a string, to the Probe setter named after the column. Insert and replace build
 * ContentValues from the bean's sqlMap(). Query column names must therefore match property names,
 * as toSelect() aliases provide.
 */
package com.fenlanix.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.android.core.db.beans.Probe;
import com.fenlanix.android.core.db.beans.ProbeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询结果的列名即实体的属性名；写入时按实体的 sqlMap() 映射到列
 */
public class SQLiteClient {

	private final SQLiteDatabase db;

	/**
	 * Package-private; instances come from SQLiteClientFactory.
	 */
	SQLiteClient(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 第一行，没有结果时返回 null
	 */
	public Object queryForObject(String sql, Class<?> beanClass) {
		// Limits the read to one row, so the rest of the cursor is never mapped.
		List<?> list = queryForList(sql, beanClass, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> queryForList(String sql, Class<T> beanClass) {
		return queryForList(sql, beanClass, Integer.MAX_VALUE);
	}

	/**
	 * 最多读取 max 行
	 */
	public <T> List<T> queryForList(String sql, Class<T> beanClass, int max) {
		List<T> list = new ArrayList<T>();
		Probe probe = ProbeFactory.getProbe();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			// The size check comes first, so once max is reached the cursor is not advanced; a max
			// of 0 returns an empty list.
			while (list.size() < max && cursor.moveToNext()) {
				// Needs a public no-argument constructor; reflection failures are rethrown
				// unchecked.
				T bean = beanClass.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Null columns are skipped, so the bean keeps its default value, for example 0
					// for a long.
					if (!cursor.isNull(i)) {
						probe.setObject(bean, cursor.getColumnName(i), cursor.getString(i));
					}
				}
				list.add(bean);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			// Closed even when bean creation throws.
			cursor.close();
		}
		return list;
	}

	public void insert(String table, AbstractSqlMapBean bean) {
		db.insert(table, null, toValues(bean));
	}

	public void replace(String table, AbstractSqlMapBean bean) {
		db.replace(table, null, toValues(bean));
	}

	public void delete(String table, String where) {
		db.delete(table, where, null);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	/**
	 * Longs and Integers keep numeric types, a null becomes SQL NULL, and any other value is
	 * stored as its toString().
	 */
	private ContentValues toValues(AbstractSqlMapBean bean) {
		Probe probe = ProbeFactory.getProbe();
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : bean.sqlMap().entrySet()) {
			Object v = probe.getObject(bean, entry.getKey());
			if (v == null) {
				values.putNull(entry.getValue());
			} else if (v instanceof Long) {
				values.put(entry.getValue(), (Long) v);
			} else if (v instanceof Integer) {
				values.put(entry.getValue(), (Integer) v);
			} else {
				values.put(entry.getValue(), v.toString());
			}
		}
		return values;
	}
}
