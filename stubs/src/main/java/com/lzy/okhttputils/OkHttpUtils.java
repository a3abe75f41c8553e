// Replacement for com.lzy.okhttputils (OkHttpUtils 1.x), a library no registry serves: a small working
// version over okhttp3 3.12 with only the members the code calls: global timeouts and cache mode,
// the get/post/delete request entry points, and cancelling by tag.
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();
    private CacheMode cacheMode;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    // 取消带此 tag 的请求：排队的和在跑的都取消，之后不再回调
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Gives null before init in this stub, where the real library throws IllegalStateException;
     * BaseRequest then skips the cache.
     */
    public Context getContext() {
        return context;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public OkHttpUtils setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkHttpUtils setConnectTimeout(int ms) {
        client = client.newBuilder().connectTimeout(ms, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setReadTimeOut(int ms) {
        client = client.newBuilder().readTimeout(ms, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setWriteTimeOut(int ms) {
        client = client.newBuilder().writeTimeout(ms, TimeUnit.MILLISECONDS).build();
        return this;
    }
}
