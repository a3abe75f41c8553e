/*
 * Creates and migrates the app's local SQLite schema through the SQLiteOpenHelper callbacks, and
 * stores and reads third-party login records in the three_login table. onCreate builds the whole
 * current schema on a fresh install, while onUpgrade runs only the steps that an older installed
 * version lacks. Each of the two login methods opens the helper's database into the shared
 * database field, uses it, and closes it before returning.
 */
package com.fenlanix.hahaertong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseInitialization extends SQLiteOpenHelper {
	/**
	 * Each login method reassigns this field and closes it before returning, so it keeps no open
	 * handle between calls.
	 */
	private SQLiteDatabase database;
	private static final String DATABASE_NAME = "hahaertong";
	/**
	 * Raising this number makes the framework call onUpgrade, passing the stored version as
	 * oldVersion.
	 */
	private static final int DATABASE_VERSION = 6;

	public DatabaseInitialization(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when no database file exists yet; the eleven statements below build the full
		// version 6 schema in one pass.
		String sql1 = "create table remote_message (message_id int(10) primary key,"
				+ "content  varchar(200),type varchar(20) not null,item_id varchar(20) not null);";

		String sql2 = "create table cache_file (file_key varchar(60) primary key  , expire int(13) not null,"
				+ "type varchar(20) not null);";
		String sql3 = "create table cache_data (data_key varchar(60) primary key  , expire int(13) not null,"
				+ "data text);";
		String sql4 = "create table listen_data (course_id varchar(10) primary key, course_name varchar(60), default_image text ,data text,"
				+ "add_time int(13));";
		String sql5 = "create table listen_item_data (item_id varchar(10) primary key,course_id int(10),item_name varchar(60),file_path text,"
				+ "add_time int(13));";
		String sql6 = "create table setting (name varchar(60) not null primary key  , value varchar(100) not null,shadow$_monitor_ int);";

		String sql8 = "create table history_keywords (name varchar(60) not null primary key  ,"
				+ "type varchar(20) not null , add_time int(13));";
		// 创建的录音库
		String sql9 = "create table record(add_time int(13) primary key,item_id varchar(10),course_id varchar(10) , item_name varchar(60),file_path text,duration int(10),status int(1) default 0,is_upload int(1),record_id varchar(10),bgsounds varchar(50),activity_id varchar(10));";
		// 创建浏览记录表
		String sql10 = "create table history_listen(course_id int(10) primary key,default_image text,course_name varchar(60),add_time int(13) ,item_id varchar(10), item_name varchar(60));";
		// 创建三方登陆
		String sql11 = "create table three_login (id int(13) primary key,login_name varchar(20),login_url varchar(200),type varchar(10))";
		
		String sql12 = "create table history_all_keywords (add_time varchar(60) not null primary key  ,type varchar(20) not null , name int(13));";
		
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql8);
		db.execSQL(sql9);
		db.execSQL(sql10);
		db.execSQL(sql11);
		db.execSQL(sql12);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// These version checks add up rather than exclude each other: an install at version 2 runs
		// all three blocks in order, while one at version 5 runs only the last.
		if (oldVersion < 3) {
			String sql3 = "create table cache_data (data_key varchar(60) primary key  , expire int(13) not null,"
					+ "data text);";
			String sql4 = "create table listen_data (course_id varchar(10) primary key, course_name varchar(60), default_image text ,data text,"
					+ "add_time int(13));";
			String sql5 = "create table listen_item_data (item_id varchar(10) primary key,course_id int(10),item_name varchar(60),file_path text,"
					+ "add_time int(13));";

			db.execSQL(sql3);
			db.execSQL(sql4);
			db.execSQL(sql5);
		}
		if (oldVersion < 4) {
			String sql1 = "ALTER TABLE record add  bgsounds varchar(50)";
			String sql2 = "ALTER TABLE record add  activity_id varchar(10);";
			
			// The record table is created first, without the two newer columns, so the ALTER
			// statements below always have a table to extend even when it was absent before.
			String sql3 = "create table if not exists record(add_time int(13) primary key,item_id varchar(10),course_id varchar(10) , item_name varchar(60),file_path text,duration int(10),status int(1) default 0,is_upload int(1),record_id varchar(10));";
			String sql4 = "create table if not exists history_listen(course_id int(10) primary key,default_image text,course_name varchar(60),add_time int(13) ,item_id varchar(10), item_name varchar(60));";
			db.execSQL(sql3);
			db.execSQL(sql4);
			// The two ALTER statements run after the CREATE statements, because adding a column to
			// a table that does not exist would throw and stop the upgrade.
			db.execSQL(sql1);
			db.execSQL(sql2);
		}
		
		// Moving from version 5 to version 6 only adds this keyword table.
		if (oldVersion < 6) {
			String sql5 = "create table history_all_keywords (add_time varchar(60) not null primary key  ,type varchar(20) not null , name int(13));";
			db.execSQL(sql5);
		}
	}

	// 三方登陆存入数据库的两个方法
	public boolean insertLogin(String login_name, String login_url, String type) {
		database = this.getWritableDatabase();
		// No value is given for the id column here, so the database decides what it holds.
		ContentValues values = new ContentValues();
		values.put("login_name", login_name);
		values.put("login_url", login_url);
		values.put("type", type);
		// SQLiteDatabase.insert returns -1 on failure, so the result is true only when a positive
		// row id comes back.
		boolean i = database.insert("three_login", null, values) > 0 ? true
				: false;
		database.close();
		return i;
	}

	public ArrayList<String> queryName(final String type) {
		database = this.getReadableDatabase();
		// Selects only the rows of the given type, highest id first.
		Cursor cursor = database.query("three_login", null, "type=?",
				new String[] { type }, null, null, "id DESC");
		// The list stays empty when no row matches the type.
		ArrayList<String> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// For type "QQ" the stored login name is returned; for any other type the stored
				// login URL is returned instead.
				String string = (type.equals("QQ")) ?
				cursor.getString(cursor.getColumnIndex("login_name")): cursor.getString(cursor.getColumnIndex("login_url"));
				list.add(string);
			}
		}
		cursor.close();
		database.close();
		return list;
	}

}
