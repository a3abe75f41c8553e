/*
 * Fetches JSON and images by URL through a cache chosen at construction: a file cache under a
 * given directory, or a database cache. For JSON, an expire of zero goes straight to Http.get.
 * Otherwise, a cached string is parsed on a worker thread and handed back through a Handler. A
 * cache miss fetches over HTTP and stores the response text under the URL. Images share the same
 * cache through AsyncImageLoader.
 */
package com.fenlanix.android.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenlanix.android.cache.remote.DBCacheServer;
import com.fenlanix.android.cache.remote.FileCacheServer;
import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.ImageCallBack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.AsyncImageLoader;
import com.fenlanix.android.core.tools.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProvider {

    protected CacheServer cacheServer;
    protected AsyncImageLoader asyncImageLoader;

    public DataProvider(String cacheDir, Context context) {
        this.cacheServer = new FileCacheServer(cacheDir, context);
        this.asyncImageLoader = new AsyncImageLoader(this.cacheServer);
    }

    public DataProvider(Context context) {
        this.cacheServer = new DBCacheServer(context);
        this.asyncImageLoader = new AsyncImageLoader(this.cacheServer);
    }

    /**
     * Same as the five-argument form, with no finally callback.
     */
    public void getJson(final Activity context, String url, long expire, final JsonDataInvoker call) {
        getJson(context, url, expire, call, null);
    }

    public void getJson(final Activity context, final String url, final long expire,
            final JsonDataInvoker call, final FinallyInvoker finallyInvoker) {
        if (expire == 0) {
            Http.get(context, url, call, finallyInvoker);
            return;
        }

        final Object object = cacheServer.get(url, CacheServer.TXT);
        if (object != null) {
            // The Handler binds to the calling thread's looper, so the callbacks run on that
            // thread. A null msg.obj means the cached text did not parse, and then only the
            // finally callback runs.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj == null) {
                        if (finallyInvoker != null) {
                            finallyInvoker.invoke();
                        }
                        return;
                    }

                    // If the caller's invoke throws JSONException, a long toast is shown, and the
                    // finally callback still runs.
                    try {
                        JSONObject result = (JSONObject) msg.obj;
                        call.invoke(result);
                    } catch (JSONException e) {
                        ToastUtil.show(context, "对不起，数据异常", Toast.LENGTH_LONG);
                    } finally {
                        if (finallyInvoker != null) {
                            finallyInvoker.invoke();
                        }
                    }
                }
            };

            new Thread() {
                public void run() {
                    Message msg = new Message();
                    try {
                        // Parsing happens off the calling thread. On failure the message is still
                        // sent, with obj left null, so the handler can tell the two cases apart.
                        JSONObject jsonObject = new JSONObject((String) object);
                        msg.obj = jsonObject;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        handler.sendMessage(msg);
                    }
                };
            }.start();
        } else {
            // On a miss, the result text is stored under the URL before the caller's callback
            // runs. A later call within the expiry then reads from the cache instead of the
            // network. The finally callback is left to Http.get.
            Http.get(context, url, new JsonDataInvoker() {

                @Override
                public void invoke(JSONObject result) {
                    cacheServer.set(url, result.toString(), expire);

                    try {
                        call.invoke(result);
                    } catch (JSONException e) {
                        ToastUtil.show(context, "对不起，数据异常", Toast.LENGTH_LONG);
                        e.printStackTrace();
                    }
                }
            }, finallyInvoker);
        }
    }

    /**
     * Returns a cached bitmap at once when the cache holds one for the URL. Otherwise it returns
     * null and the loader delivers the image to back later. With an expire of zero the cache is
     * never read here.
     */
    public Bitmap getImage(String url, long expire, ImageCallBack back) {
        if (expire == 0) {
            this.asyncImageLoader.loadBitmap(url, expire, back);
            return null;
        }

        Object object = this.cacheServer.get(url, CacheServer.IMAGE);
        if (object == null) {
            this.asyncImageLoader.loadBitmap(url, expire, back);
            return null;
        }

        return (Bitmap) object;
    }

    /**
     * Delegates to the cache, which decides which entries count as expired.
     */
    public void clearExpire() {
        this.cacheServer.clearExpire();
    }

    public void clear() {
        this.cacheServer.clear();
    }
}
