/*
 * Row bean for the cache table: a key, an expiry time and the cached text. sqlMap maps each
 * property name to its column name.
 */
package com.fenlanix.android.cache.remote;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.util.HashMap;
import java.util.Map;

public class CacheDBBean extends AbstractSqlMapBean {

    private String dataKey;

    /**
     * Absolute expiry in epoch milliseconds, as DBCacheServer sets it.
     */
    private Long expire;

    private String data;


    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }

    @Override
    public Map<String, String> sqlMap() {
        // The map is built on the first call and kept in the inherited field. Later calls return
        // the same map.
        if (this.sqlMap == null) {
            this.sqlMap = new HashMap<String, String>();
            this.sqlMap.put("dataKey", "data_key");
            this.sqlMap.put("expire", "expire");
            this.sqlMap.put("data", "data");
        }

        return this.sqlMap;
    }

}
