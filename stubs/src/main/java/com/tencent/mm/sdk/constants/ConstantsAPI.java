// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a sign-in, share and pay service that cannot run here.
// The response type of a payment.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
