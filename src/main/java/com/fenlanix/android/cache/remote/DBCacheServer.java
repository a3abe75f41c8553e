/*
 * Implements the cache contract on a SQLite table named cache_data, with one row per key. Each
 * caller key is first replaced by MD5.to32MD5 of it. Each row stores its expiry as absolute epoch
 * milliseconds. The type argument is ignored throughout, so text and image entries share one key
 * space.
 */
package com.fenlanix.android.cache.remote;

import android.content.Context;

import com.fenlanix.android.cache.CacheServer;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.MD5;

public class DBCacheServer implements CacheServer {

    private final static String TAG = DBCacheServer.class.getSimpleName();

    private Context context;

    public DBCacheServer(Context context) {
        this.context = context;
    }

    /**
     * Expects a key that is already hashed. The key is placed inside quotes in the SQL text, and
     * callers treat a null result as no row.
     */
    public CacheDBBean getBean(String dataKey) {
        CacheDBBean bean = new CacheDBBean();
        String selectStr = bean.toSelect();

        String strSql = "select " + selectStr + " from " + "cache_data" + " where "
                + "data_key=" + "'" + dataKey + "'";

        bean = (CacheDBBean) SQLiteClientFactory.getClient(context).queryForObject(strSql, CacheDBBean.class);
        return bean;
    }

    @Override
    public void set(String dataKey, Object obj, long expire) {
        // obj must be a String, because any other type fails this cast.
        String data = (String) obj;
        String key = getKey(dataKey);
        CacheDBBean bean = this.getBean(key);

        if (bean != null) {
            // expire is in seconds: 60 gives now plus 60000 ms. An existing row is replaced, so a
            // key never gets a second row.
            bean.setExpire(System.currentTimeMillis() + expire * 1000);
            bean.setData(data);
            SQLiteClientFactory.getClient(context).replace("cache_data", bean);
        } else {
            bean = new CacheDBBean();
            bean.setDataKey(key);
            bean.setExpire(System.currentTimeMillis() + expire * 1000);
            bean.setData(data);
            SQLiteClientFactory.getClient(context).insert("cache_data", bean);
        }
    }

    private String getKey(String dataKey) {
        return MD5.to32MD5(dataKey);
    }

    @Override
    public Object get(String dataKey, String type) {
        CacheDBBean bean = this.getBean(this.getKey(dataKey));
        if (bean == null) {
            return null;
        }

        // An expired row counts as a miss here but stays in the table until clearExpire or clear
        // removes it.
        if (bean.getExpire() < System.currentTimeMillis()) {
            return null;
        }

        return bean.getData();
    }

    @Override
    public void clear() {
        // The always-true condition deletes every row.
        SQLiteClientFactory.getClient(context).delete("cache_data", "1=1");
    }

    @Override
    public void delete(String dataKey, String type) {
        String key = this.getKey(dataKey);
        SQLiteClientFactory.getClient(context).delete("cache_data",
                "data_key='" + key + "'");
    }

    @Override
    public void clearExpire() {
        long now = System.currentTimeMillis();
        // Deletes rows expiring at or before now. get rejects only rows strictly before now, so a
        // row expiring exactly now is still returned by get but removed here.
        SQLiteClientFactory.getClient(context).delete("cache_data",
                "expire <= " + now);
    }

}
