/*
 * Static registry of the SQLiteOpenHelper subclass that SQLiteClientFactory creates by reflection;
 * set it before the first getClient call.
 */
package com.fenlanix.android.core.db;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * 指定应用的数据库 SQLiteOpenHelper 类（需有 (Context) 构造方法）
 */
public class DBConfig {

	static Class<? extends SQLiteOpenHelper> helperClass;

	public static void setConfig(Class<? extends SQLiteOpenHelper> helperClass) {
		DBConfig.helperClass = helperClass;
	}
}
