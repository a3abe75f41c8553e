/*
 * Caches one SQLiteClient per application context. It opens a writable database through DBConfig's
 * helper class the first time, or again when a different application context arrives.
 * Synchronized, so concurrent first callers open it once.
 */
package com.fenlanix.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个应用（Application）一个数据库连接
 */
public class SQLiteClientFactory {

	private static Context application;
	private static SQLiteClient client;

	public static synchronized SQLiteClient getClient(Context context) {
		Context app = context.getApplicationContext();
		if (client == null || app != application) {
			try {
				// Any failure here, including an unset DBConfig, is rethrown unchecked.
				SQLiteOpenHelper helper = DBConfig.helperClass.getConstructor(Context.class).newInstance(app);
				client = new SQLiteClient(helper.getWritableDatabase());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			application = app;
		}
		return client;
	}
}
