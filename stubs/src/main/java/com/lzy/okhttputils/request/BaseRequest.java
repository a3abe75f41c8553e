// Replacement for com.lzy.okhttputils (see OkHttpUtils): what every request shares: tag, cache key and
// mode, execution on okhttp's threads, callbacks posted to the main thread; the cache is text files
// under the app's cache dir.
package com.lzy.okhttputils.request;

import android.content.Context;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private final String url;
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode = OkHttpUtils.getInstance().getCacheMode();

    public BaseRequest(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    protected abstract Request generateRequest(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        if (cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) {
            final T cache = readCache();
            if (cache != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(cache, null);
                        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                            callback.onAfter(cache, null);
                        }
                    }
                });
                if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                    return;
                }
            }
        }
        Call call;
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(generateRequest(new Request.Builder().url(url).tag(tag)));
        } catch (Exception e) {
            // URL 不合法等
            fail(callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (response.code() >= 400) {
                        throw new IOException("服务器错误 " + response.code());
                    }
                    final T data = callback.parseNetworkResponse(response);
                    writeCache(data);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) {
                                return;
                            }
                            callback.onSuccess(data, call, response);
                            callback.onAfter(data, null);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        if (call != null && call.isCanceled()) {
            return;
        }
        final T cache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? this.<T>readCache() : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                if (cache != null) {
                    callback.onCacheSuccess(cache, call);
                }
                callback.onAfter(cache, cache != null ? null : e);
            }
        });
    }

    private void post(Runnable r) {
        OkHttpUtils.getInstance().getDelivery().post(r);
    }

    private File cacheFile() {
        Context context = OkHttpUtils.getInstance().getContext();
        if (cacheMode == null || context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "okhttputils");
        dir.mkdirs();
        return new File(dir, ByteString.encodeUtf8(cacheKey).md5().hex());
    }

    private <T> T readCache() {
        File file = cacheFile();
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(file));
            try {
                return (T) source.readUtf8();
            } finally {
                source.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // 只缓存字符串结果（调用方都是 BeanCallBack<String>）
    private void writeCache(Object data) {
        File file = cacheFile();
        if (file == null || !(data instanceof String)) {
            return;
        }
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8((String) data);
            sink.close();
        } catch (IOException ignored) {
        }
    }
}
