// Replacement for com.lzy.okhttputils (see OkHttpUtils): the three cache modes the callers use.
package com.lzy.okhttputils.cache;

public enum CacheMode {
    /** 有缓存先回调 onCacheSuccess，再请求网络 */
    FIRST_CACHE_THEN_REQUEST,
    /** 有缓存只用缓存，没有才请求网络 */
    IF_NONE_CACHE_REQUEST,
    /** 请求网络失败后读缓存 */
    REQUEST_FAILED_READ_CACHE
}
