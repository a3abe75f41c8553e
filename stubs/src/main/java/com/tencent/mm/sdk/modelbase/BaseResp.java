// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a sign-in, share and pay service that cannot run here.
// A response from WeChat (the stand-in never makes one).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
