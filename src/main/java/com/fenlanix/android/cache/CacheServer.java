/*
 * Contract for a string-keyed cache where each entry has an expiry. It also holds the IMAGE and
 * TXT type tags passed to get and delete, and MB, one megabyte in bytes (1048576).
 */
package com.fenlanix.android.cache;

public interface CacheServer {
    public static final long FREE_SD_SPACE_NEEDED_TO_CACHE = 300;
    public static final long MB = 1024 * 1024;
    public static final String IMAGE = "image";
    public static final String TXT = "txt";

    public void set(String dataKey, Object obj, long expire);

    public Object get(String dataKey, String type);

    public void clear();

    public void delete(String dataKey, String type);

    public void clearExpire();
}
