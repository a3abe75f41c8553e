// Replacement for com.lzy.okhttputils (see OkHttpUtils): a DELETE, what OkHttpUtils.delete returns (the code never executes it).
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.delete().build();
    }
}
