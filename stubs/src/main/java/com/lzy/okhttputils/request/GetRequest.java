// Replacement for com.lzy.okhttputils (see OkHttpUtils): a GET of the URL exactly as given.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
