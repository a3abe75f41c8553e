/*
 * Turns an OkHttp response into the type argument that a subclass gives to this callback: the raw
 * body text for String, or an object built by Gson from the body's JSON for any other type.
 */
package com.fenlanix.lgc.view;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class BeanCallBack<T> extends AbsCallback<T> {
    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The type argument is only found when the runtime class directly extends a parameterized
        // BeanCallBack, for example new BeanCallBack<Foo>(){}. Otherwise the Response itself is
        // returned, cast to T.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superclass).getActualTypeArguments();
            Type  type = types[0];
            if (type == String.class) {
                return (T) response.body().string();
            }
            Gson gson = new Gson();
            return gson.fromJson(response.body().string(), type);
        }
        return  (T)response;
    }
}
