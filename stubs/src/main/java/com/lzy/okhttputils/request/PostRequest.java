// Replacement for com.lzy.okhttputils (see OkHttpUtils): a POST with the body the caller gives (a FormBody).
package com.lzy.okhttputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.post(requestBody).build();
    }
}
