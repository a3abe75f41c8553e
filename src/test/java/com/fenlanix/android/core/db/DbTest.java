package com.fenlanix.android.core.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlanix.android.cache.remote.CacheDBBean;
import com.fenlanix.android.cache.remote.CacheFileBean;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.db.DatabaseInitialization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DBConfig.setConfig(DatabaseInitialization.class);
    }

    @Test
    public void beansToRowsAndRowsToBeans() {
        SQLiteClient c = SQLiteClientFactory.getClient(app);
        CacheDBBean b = new CacheDBBean();
        b.setDataKey("k1");
        b.setExpire(1234567890123L);
        b.setData(null);
        c.insert("cache_data", b);
        b.setDataKey("k2");
        b.setData("{\"a\":1}");
        c.insert("cache_data", b);
        b.setData("v2");
        c.replace("cache_data", b);

        CacheDBBean r = (CacheDBBean) c.queryForObject("select " + b.toSelect() + " from cache_data where data_key='k2'", CacheDBBean.class);
        assertEquals(Long.valueOf(1234567890123L), r.getExpire());
        assertEquals("v2", r.getData());
        assertNull(((CacheDBBean) c.queryForObject("select " + b.toSelect() + " from cache_data where data_key='k1'", CacheDBBean.class)).getData());
        assertNull(c.queryForObject("select data_key as dataKey from cache_data where data_key='x'", CacheDBBean.class));
        // int 列读入 String 属性，忽略未知列名
        assertEquals("2", ((CacheDBBean) c.queryForObject("select count(1) as dataKey, 5 as other from cache_data", CacheDBBean.class)).getDataKey());
        assertEquals(1, c.queryForList("select data_key as dataKey from cache_data", CacheDBBean.class, 1).size());

        CacheFileBean f = new CacheFileBean();
        f.setFileKey("/a.txt");
        f.setExpire(99L);
        f.setType("txt");
        c.replace("cache_file", f);
        List<CacheFileBean> files = c.queryForList("select " + f.toSelect() + " from cache_file", CacheFileBean.class);
        assertEquals(99L, files.get(0).getExpire());
        assertEquals("txt", files.get(0).getType());

        c.delete("cache_data", "data_key='k1'");
        assertEquals(1, c.queryForList("select data_key as dataKey from cache_data", CacheDBBean.class).size());
    }

    @Test
    public void settingSurvivesRestart() {
        Setting.init(app);
        Setting.set(app, "token", "t1");
        Setting.set(app, "userid", "7");
        Setting.set(app, "userid", null);

        // 新进程：新的 Application、新的数据库连接
        Context restarted = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Setting.map.clear();
        Setting.init(restarted);
        assertEquals("t1", Setting.get("token"));
        assertFalse(Setting.containsKey("userid"));
    }

    /** A version-3 database (record without bgsounds/activity_id) upgrades when the app opens it. */
    @Test
    public void upgradesFromVersion3() {
        SQLiteDatabase old = app.openOrCreateDatabase("hahaertong", Context.MODE_PRIVATE, null);
        old.execSQL("create table record(add_time int(13) primary key,item_id varchar(10),course_id varchar(10) , item_name varchar(60),file_path text,duration int(10),status int(1) default 0,is_upload int(1),record_id varchar(10));");
        old.execSQL("create table cache_data (data_key varchar(60) primary key, expire int(13) not null, data text);");
        old.execSQL("create table listen_data (course_id varchar(10) primary key, course_name varchar(60), default_image text, data text, add_time int(13));");
        old.execSQL("create table listen_item_data (item_id varchar(10) primary key, course_id int(10), item_name varchar(60), file_path text, add_time int(13));");
        old.setVersion(3);
        old.close();
        SQLiteDatabase db = new DatabaseInitialization(app).getWritableDatabase();
        Cursor c = db.rawQuery("select * from record", null);
        assertTrue(c.getColumnIndex("bgsounds") >= 0);
        c.close();
        db.close();
    }
}
