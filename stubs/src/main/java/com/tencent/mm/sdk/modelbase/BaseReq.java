// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a sign-in, share and pay service that cannot run here.
// A request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
