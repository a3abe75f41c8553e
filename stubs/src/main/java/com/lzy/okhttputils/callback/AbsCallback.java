// Replacement for com.lzy.okhttputils (see OkHttpUtils): a request callback. parseNetworkResponse runs
// on a worker thread, the other methods on the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();
    }

    public void onAfter(T t, Exception e) {
    }
}
