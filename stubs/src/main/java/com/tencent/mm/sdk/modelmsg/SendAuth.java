// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a sign-in, share and pay service that cannot run here.
// Sign-in request and response.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1; // 登录
        }
    }
}
